package jp.obnotia.vamp;

import android.app.Activity;

/**
 * Process-wide switches of the SDK and its public entry for ad network initialization.
 */
public class VAMP {

    /**
     * How the ad networks of a mediation response are initialized: ALL one after another, WEIGHT
     * only the heaviest that can be, WIFIONLY all of them on Wi-Fi and none elsewhere, AUTO as ALL
     * on Wi-Fi and as WEIGHT elsewhere.
     */
    public enum VAMPInitializeState {
        ALL, AUTO, WEIGHT, WIFIONLY
    }

    /**
     * Sent as "ver" with every ad request.
     */
    private static final String SDK_VERSION = "1.0.0";

    /**
     * Read each time a request address is built, so a change applies from the next request on.
     */
    private static boolean testMode = false;

    /**
     * RewardedAd.Builder copies this value into each ad when it is built, so ads built earlier
     * keep the old value. Logger reads it on every debug call.
     */
    private static boolean debugMode = false;

    public static String SDKVersion() {
        return SDK_VERSION;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean testMode) {
        VAMP.testMode = testMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        VAMP.debugMode = debugMode;
    }

    /**
     * Starts ad network initialization for the placement, once per process, under AUTO with a 20
     * second interval.
     */
    public static void initializeAdnet(Activity activity, String placementId) {
        VAMPInitAdnetManager.initialize(activity, placementId);
    }

    /**
     * Starts ad network initialization for the placement, once per process, under the given state
     * with initWaitingTime seconds (4 to 60) between two ad networks.
     */
    public static void initializeAdnet(Activity activity, String placementId, VAMPInitializeState state, int initWaitingTime) {
        VAMPInitAdnetManager.initializeAdnet(activity, placementId, state, initWaitingTime);
    }
}
