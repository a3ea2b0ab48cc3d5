package jp.obnotia.vamp;

/**
 * Why an ad network reported a failure.
 */
public enum VAMPError {
    /**
     * RewardedAd.show reports ADNETWORK_ERROR when the adapter's showAd throws.
     */
    NO_ADSTOCK,
    ADNETWORK_ERROR
}
