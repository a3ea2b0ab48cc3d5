/*
 * Fetches the advertising id on a new thread, keeps its string in a static field that the ad
 * request builder reads, and posts the result to the listener through a main-looper Handler. Until
 * a load succeeds getAdvertisingId returns null, and a later failed load leaves an earlier id in
 * place.
 */
package jp.obnotia.vamp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Loads the advertising id off the main thread and keeps it for the ad requests.
 */
public class AdvertisingIds {

    public interface AdvertisingIdListener {
        /**
         * Called on the main thread, with null when the id could not be had.
         */
        void onLoaded(@Nullable AdvertisingIdClient.Info info);
    }

    private static String advertisingId = null;

    @Nullable
    public static String getAdvertisingId() {
        return advertisingId;
    }

    public static void load(final Context context, final AdvertisingIdListener listener) {
        // Built on the calling thread but bound to the main looper, so the post below runs on the
        // main thread whichever thread calls load.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info info = null;
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    advertisingId = info.getId();
                } catch (Exception e) {
                    Logger.warn("Failed to get the advertising id: " + e);
                }
                final AdvertisingIdClient.Info result = info;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(result);
                    }
                });
            }
        }).start();
    }
}
