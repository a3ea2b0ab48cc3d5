/*
 * Stand-in for the Tapjoy SDK (the ad SDK is not served by any registry). It answers on the main
 * looper, as the SDK does:
 * - connect fails (onConnectFailure) for an empty key, and connects (onConnectSuccess) otherwise;
 * - a placement with a name gets content on request, one without gets none (TJPlacement);
 * - calls keeps what the SDK was told, for the example and the tests to see.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Tapjoy {
    public static final List<String> calls = new ArrayList<>();
    static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean connected = false;

    public static void connect(Context context, final String sdkKey, Hashtable<String, Object> flags, final TJConnectListener listener) {
        calls.add("connect " + sdkKey);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (sdkKey == null || sdkKey.isEmpty()) {
                    listener.onConnectFailure();
                } else {
                    connected = true;
                    listener.onConnectSuccess();
                }
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    public static void onActivityStart(Activity activity) {
        calls.add("onActivityStart");
    }

    public static void onActivityStop(Activity activity) {
        calls.add("onActivityStop");
    }

    public static void setUserConsent(String consent) {
        calls.add("setUserConsent " + consent);
    }
}
