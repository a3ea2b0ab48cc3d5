package jp.obnotia.vamp;

import jp.obnotia.vamp.util.ParamBuilder;

/**
 * An event of a rewarded ad: its type (128 loaded, 256 load failed, 64 video started, 4 video
 * completed, 16 show failed, 8 closed), the ad network that sent it and, for a failure, the error
 * with any details.
 */
public class AdEvent {

    /**
     * One of the type codes listed above. RewardedAd.dispatchEvent treats 8 and 16 as the end of a
     * show.
     */
    private final int type;

    private final String adnwName;

    private final VAMPError error;

    private final ParamBuilder params;

    public AdEvent(int type, String adnwName) {
        this(type, adnwName, null, null);
    }

    public AdEvent(int type, String adnwName, VAMPError error) {
        this(type, adnwName, error, null);
    }

    /**
     * The shorter constructors pass null for error and params, so a listener must expect null from
     * getError and getParams.
     */
    public AdEvent(int type, String adnwName, VAMPError error, ParamBuilder params) {
        this.type = type;
        this.adnwName = adnwName;
        this.error = error;
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public String getAdnwName() {
        return adnwName;
    }

    public VAMPError getError() {
        return error;
    }

    public ParamBuilder getParams() {
        return params;
    }
}
