package jp.obnotia.vamp;

import android.app.Activity;
import android.net.Uri;

import java.util.Timer;

import jp.obnotia.vamp.util.AdvertisingIds;
import jp.obnotia.vamp.util.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad network of a mediation response, read from its entry: {"adnw": name, "weight": n,
 * "key": SDK key, "params": {...}}. Also holds the helpers of the ad request.
 */
public class AdNetworkAdapter {

    /**
     * The system property that holds the ad server's address. Unset, the release address is used:
     * it isn't known here, so the default names a host under .invalid, which never resolves.
     */
    public static final String SERVER_PROPERTY = "jp.obnotia.vamp.server";

    private static final String DEFAULT_SERVER = "https://ad.vamp.invalid/v1/ad";

    private final String adnwName;

    private final int weight;

    private final String configKey;

    private final JSONObject mediationTable;

    /**
     * A missing field reads as "" for adnw and key and as 0 for weight, never null. A missing or
     * non-object params becomes an empty object, so getMediationTable never returns null.
     */
    public AdNetworkAdapter(JSONObject entry) {
        this.adnwName = entry.optString("adnw");
        this.weight = entry.optInt("weight");
        this.configKey = entry.optString("key");
        JSONObject params = entry.optJSONObject("params");
        this.mediationTable = (params != null) ? params : new JSONObject();
    }

    public String getAdnwName() {
        return adnwName;
    }

    public int getWeight() {
        return weight;
    }

    public String getConfigKey() {
        return configKey;
    }

    public JSONObject getMediationTable() {
        return mediationTable;
    }

    /**
     * The GET address of an ad request. userId and adnwName are added only when not null.
     */
    static String createRequestUrl(Activity activity, String placementId, String userId, String adnwName,
                                   boolean init, VAMPPrivacySettings.ConsentStatus consentStatus,
                                   int width, int height, String orientation) {
        // When set, the system property replaces the whole base address, which lets a test point
        // requests at a local server. consentStatus must not be null, because its name is sent as
        // "consent".
        Uri.Builder builder = Uri.parse(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER)).buildUpon()
                .appendQueryParameter("placement_id", placementId)
                .appendQueryParameter("init", init ? "1" : "0")
                .appendQueryParameter("consent", consentStatus.toString())
                .appendQueryParameter("width", Integer.toString(width))
                .appendQueryParameter("height", Integer.toString(height))
                .appendQueryParameter("orientation", orientation)
                .appendQueryParameter("test", VAMP.isTestMode() ? "1" : "0")
                .appendQueryParameter("ver", VAMP.SDKVersion());
        if (userId != null) {
            builder.appendQueryParameter("uid", userId);
        }
        if (adnwName != null) {
            builder.appendQueryParameter("adnw", adnwName);
        }
        // The id is present only after AdvertisingIds.load has succeeded. Requests made before
        // then go out without adid.
        if (AdvertisingIds.getAdvertisingId() != null) {
            builder.appendQueryParameter("adid", AdvertisingIds.getAdvertisingId());
        }
        return builder.build().toString();
    }

    /**
     * AsyncTask allows each task instance to be executed only once, so every request needs a new
     * task.
     */
    static void execute(HttpRequestTask task, String[] params) {
        task.execute(params);
    }

    /**
     * The response body as JSON, or null when it isn't JSON.
     */
    static JSONObject parseResponse(String body) {
        // A null body, as from an error answer that carried none, also gives null.
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Cancels the old timer, if any, and returns a new one.
     */
    static Timer renewTimer(Timer timer) {
        // A cancelled java.util.Timer can't take new tasks, so a fresh one is always returned.
        // Cancelling drops the old timer's pending tasks.
        if (timer != null) {
            timer.cancel();
        }
        return new Timer();
    }
}
