package jp.obnotia.vamp;

/**
 * The app's record of the user's consent to personalized ads, for the process.
 */
public class VAMPPrivacySettings {

    public enum ConsentStatus {
        ACCEPTED, DENIED, UNKNOWN
    }

    public interface UserConsentListener {
        void onRequired(boolean consentDenied);
    }

    /**
     * Stays UNKNOWN until the app sets a status. It is kept only in memory, for the process, and
     * is sent as "consent" with each ad request.
     */
    private static ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public static ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public static void setConsentStatus(ConsentStatus consentStatus) {
        VAMPPrivacySettings.consentStatus = consentStatus;
    }

    /**
     * Tells the listener whether the app has recorded that the user denied consent.
     */
    public static void checkConsentRequired(UserConsentListener listener) {
        // UNKNOWN and ACCEPTED both give false. The listener is called at once, on the caller's
        // thread.
        listener.onRequired(consentStatus == ConsentStatus.DENIED);
    }
}
