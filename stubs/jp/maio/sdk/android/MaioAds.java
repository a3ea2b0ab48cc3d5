/*
 * Stand-in for the maio SDK (the ad SDK is not served by any registry). It answers on the main
 * looper, as the SDK does, to the listener set last:
 * - init reports onInitialized, then loads every zone asked about so far;
 * - a zone asked about (canShow) after init is loaded then;
 * - loading a zone makes it showable and reports onChangedCanShow(zone, true), except that a zone
 *   whose id starts with "nostock" has no ads and reports onFailed(AD_STOCK_OUT, zone);
 * - show reports open, started, finished and closed for that zone. Clicks come only from a person.
 */
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MaioAds {
    private static final int DURATION = 15;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, Boolean> zones = new HashMap<>();
    private static MaioAdsListenerInterface listener;
    private static boolean initialized = false;

    public static void init(Activity activity, String mediaId, MaioAdsListenerInterface listener) {
        MaioAds.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                MaioAds.listener.onInitialized();
                for (String zoneId : zones.keySet()) {
                    load(zoneId);
                }
            }
        });
    }

    public static void setMaioAdsListener(MaioAdsListenerInterface listener) {
        MaioAds.listener = listener;
    }

    public static boolean canShow(String zoneId) {
        if (!zones.containsKey(zoneId)) {
            zones.put(zoneId, false);
            if (initialized) {
                load(zoneId);
            }
        }
        return zones.get(zoneId);
    }

    public static void show(final String zoneId) {
        if (!canShow(zoneId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpenAd(zoneId);
                listener.onStartedAd(zoneId);
                listener.onFinishedAd(DURATION, false, DURATION, zoneId);
                listener.onClosedAd(zoneId);
            }
        });
    }

    private static void load(final String zoneId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (zoneId.startsWith("nostock")) {
                    listener.onFailed(FailNotificationReason.AD_STOCK_OUT, zoneId);
                } else {
                    zones.put(zoneId, true);
                    listener.onChangedCanShow(zoneId, true);
                }
            }
        });
    }
}
