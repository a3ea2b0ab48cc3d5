package jp.obnotia.vamp;

import android.app.Activity;

import jp.obnotia.vamp.util.Logger;

/**
 * Holds the Activity and the placement that a manager works for.
 */
class VAMPManager {

    Activity activity;

    String placementId;

    VAMPManager(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * False, with an error logged, when the Activity is null or the placement id null or empty.
     */
    boolean validateRequirements(Activity activity, String placementId) {
        // Checks its arguments rather than the fields, so values can be validated before they are
        // stored. An empty placement id is refused like null.
        if (activity == null) {
            Logger.error("Activity is null.");
            return false;
        }
        if (placementId == null || placementId.isEmpty()) {
            Logger.error("PlacementId is not set.");
            return false;
        }
        return true;
    }
}
