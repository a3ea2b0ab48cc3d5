/*
 * Stand-in for the Unity Ads SDK (the ad SDK is not served by any registry). It answers on the
 * main looper, as the SDK does, to the listener set last:
 * - initialize reports nothing by itself, then loads every placement asked about so far;
 * - a placement asked about (isReady) after initialize is loaded then;
 * - loading a placement makes it ready and reports onUnityAdsReady, except that an empty
 *   placement id reports onUnityAdsError(INVALID_ARGUMENT, ...);
 * - show reports start, then finish (COMPLETED). Clicks come only from a person.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashMap;
import java.util.Map;

public class UnityAds {
    public enum UnityAdsError { INVALID_ARGUMENT }

    public enum FinishState { COMPLETED }

    public enum PlacementState { READY }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, Boolean> placements = new HashMap<>();
    private static IUnityAdsExtendedListener listener;
    private static boolean initialized = false;

    public static boolean isSupported() {
        return true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsExtendedListener listener, boolean testMode) {
        UnityAds.listener = listener;
        initialized = true;
        for (String placementId : placements.keySet()) {
            load(placementId);
        }
    }

    public static void setListener(IUnityAdsExtendedListener listener) {
        UnityAds.listener = listener;
    }

    public static boolean isReady(String placementId) {
        if (!placements.containsKey(placementId)) {
            placements.put(placementId, false);
            if (initialized) {
                load(placementId);
            }
        }
        return placements.get(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    private static void load(final String placementId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId.isEmpty()) {
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Placement id is empty.");
                } else {
                    placements.put(placementId, true);
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }
}
