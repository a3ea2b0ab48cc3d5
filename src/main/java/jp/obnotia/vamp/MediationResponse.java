package jp.obnotia.vamp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ad server's answer to a request: {"mediation": true, "adnetworks": [entries]}, or a response
 * that isn't mediation.
 */
class MediationResponse {

    private final JSONObject response;

    private final ArrayList<AdNetworkAdapter> adNetworks = new ArrayList<>();

    MediationResponse(JSONObject response) {
        this.response = response;
        // A null response or a missing "adnetworks" array leaves the list empty. Entries that
        // aren't objects are skipped, and the others keep the server's order.
        JSONArray entries = (response != null) ? response.optJSONArray("adnetworks") : null;
        if (entries != null) {
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                if (entry != null) {
                    adNetworks.add(new AdNetworkAdapter(entry));
                }
            }
        }
    }

    /**
     * True for a null response, and also when "mediation" is absent or false, even if ad networks
     * are listed.
     */
    boolean isNotMediation() {
        return response == null || !response.optBoolean("mediation");
    }

    boolean isNoAd() {
        return adNetworks.isEmpty();
    }

    /**
     * The same list on every call, so a caller may sort it in place.
     */
    ArrayList<AdNetworkAdapter> getAdNetworks() {
        return adNetworks;
    }
}
