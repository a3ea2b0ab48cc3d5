/*
 * Runs a Unity Ads interstitial as a mediation child: loadProcess reads the placement from the
 * "zone" JSON param, initializes or re-points the Unity Ads SDK, and schedules a CheckStatusTask
 * as a fallback. The first of onUnityAdsReady, onUnityAdsError or the timer task reports the load
 * result, and the shared loadFinished flag keeps any later one silent. Show, click and close
 * events come through the same listener after startProcess calls UnityAds.show.
 */
package com.socdm.d.adgeneration.adapter.unityads;

import android.app.Activity;
import android.os.Handler;

import com.socdm.d.adgeneration.mediation.ADGNativeInterfaceChild;
import com.socdm.d.adgeneration.mediation.ADGNativeInterfaceChildListener;
import com.socdm.d.adgeneration.utils.JsonUtils;
import com.socdm.d.adgeneration.utils.LogUtils;
import com.socdm.d.adgeneration.utils.TimerUtils;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAdsInterstitialMediation extends ADGNativeInterfaceChild {

    private final UnityAdsListener unityAdsListener = new UnityAdsListener();
    private String zoneId = null;
    private Timer timer = null;
    /**
     * Becomes true once a load result has been reported, so the listener callbacks and the timer
     * task report at most one between them.
     */
    private Boolean loadFinished = false;

    public UnityAdsInterstitialMediation() {
        isOriginInterstitial = true;
    }

    private void stopTimer() {
        TimerUtils.stopTimer(this.timer);
        timer = null;
    }

    @Override
    public boolean checkOSVersion() {
        // Defers to the SDK's own device support check.
        return UnityAds.isSupported();
    }

    @Override
    public boolean loadProcess() {
        if (adId == null) {
            LogUtils.w("gameId is not found.");
            return false;
        }

        try {
            JSONObject params = JsonUtils.fromJson(this.param);
            zoneId = params.getString("zone");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.w("not found zoneId.");
            return false;
        }

        // Initializes only once per process, passing the inherited enableTestMode. On later loads
        // it only swaps in this instance's listener. ct must be an Activity for the cast.
        if(!UnityAds.isInitialized()) {
            UnityAds.initialize((Activity) ct, adId, unityAdsListener, enableTestMode);
        } else {
            UnityAds.setListener(unityAdsListener);
        }

        this.stopTimer();
        timer = new Timer();
        // A ready placement is confirmed after 1 ms; otherwise the task runs after 5000 ms and
        // reports failure if the placement is still not ready.
        if(UnityAds.isReady(zoneId)){
            timer.schedule(new CheckStatusTask(listener, zoneId), 1);
        } else {
            timer.schedule(new CheckStatusTask(listener, zoneId), 5000);
        }

        return true;
    }

    @Override
    public void startProcess() {
        // Shows only when the placement is ready; otherwise the call does nothing and reports
        // nothing.
        if(UnityAds.isReady(zoneId)){
            UnityAds.setListener(unityAdsListener);
            UnityAds.show((Activity) ct, zoneId);
        }
    }

    @Override
    public void stopProcess() {

    }

    @Override
    public void finishProcess() {
        this.stopTimer();
    }

    private class UnityAdsListener implements IUnityAdsExtendedListener {

        @Override
        public void onUnityAdsClick(String placementId) {
            // The click, finish and start callbacks are forwarded for any placement id, without
            // comparing it to zoneId.
            listener.onClickAd();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            LogUtils.d(message);
            // An error settles the load as failed only if nothing has settled it yet; after that
            // the error is only logged.
            if(!loadFinished){
                loadFinished = true;
                listener.onFailedToReceiveAd();
            }
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
            // The close is reported whatever the finish state.
            listener.onCloseInterstitial();
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

        }

        @Override
        public void onUnityAdsReady(String placementId) {
            // Only readiness of this instance's placement counts, and only once; stopping the
            // timer here lets the fallback check go with it.
            if (placementId.equals(zoneId) && !loadFinished) {
                LogUtils.d("Interstitial Loaded");
                stopTimer();
                loadFinished = true;
                listener.onReceiveAd();
            }
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            // The show event is reported when the SDK starts playback, not when show is called.
            listener.onShowInterstitial();
        }

    }

    private class CheckStatusTask extends TimerTask {
        /**
         * Bound to the thread that builds the task in loadProcess; the posted Runnable runs the
         * check there rather than on the Timer thread.
         */
        Handler handler = new Handler();
        WeakReference<ADGNativeInterfaceChildListener> listenerRef;
        WeakReference<String> zoneIdRef;
        CheckStatusTask(ADGNativeInterfaceChildListener listener, String zoneId){
            this.listenerRef = new WeakReference<>(listener);
            this.zoneIdRef = new WeakReference<>(zoneId);
        }

        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("CheckStatusTask is running.");
                    if(listenerRef != null && listenerRef.get() != null && zoneIdRef != null && zoneIdRef.get() != null){
                        ADGNativeInterfaceChildListener listener = listenerRef.get();
                        // Example: after 5000 ms, a placement that is not ready and an unsettled
                        // load lead to onFailedToReceiveAd; a load already settled by
                        // onUnityAdsReady skips both branches.
                        if(UnityAds.isReady(zoneIdRef.get()) && !loadFinished){
                            loadFinished = true;
                            listener.onReceiveAd();
                        }else if(!loadFinished){
                            loadFinished = true;
                            listener.onFailedToReceiveAd();
                        }
                    }else{
                        LogUtils.d("Canceled CheckStatusTask.");
                    }
                }
            });
        }
    }

}
