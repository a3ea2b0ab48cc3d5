/*
 * Runs a maio interstitial as a mediation child: loadProcess reads the zone from the JSON params,
 * initializes or re-points the maio SDK, and schedules a CheckStatusTask as a fallback. The load
 * result (onReceiveAd or onFailedToReceiveAd) is reported once, by whichever comes first: the
 * SDK's onChangedCanShow or onFailed callback, or the timer task. The shared loadFinished flag
 * enforces this. startProcess shows the ad only when the zone can show. finishProcess stops the
 * timer.
 */
package com.socdm.d.adgeneration.adapter.maio;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.socdm.d.adgeneration.mediation.ADGNativeInterfaceChild;
import com.socdm.d.adgeneration.mediation.ADGNativeInterfaceChildListener;
import com.socdm.d.adgeneration.utils.JsonUtils;
import com.socdm.d.adgeneration.utils.LogUtils;
import com.socdm.d.adgeneration.utils.TimerUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListenerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MaioInterstitialMediation extends ADGNativeInterfaceChild {
    private String zoneId;
    /**
     * Static, so all instances share it, and only onInitialized sets it; until that callback
     * arrives, every loadProcess calls MaioAds.init again.
     */
    private static boolean initialized = false;
    private Timer timer = null;
    /**
     * Set by the first of onChangedCanShow, onFailed or the timer task to settle the load, so
     * later callers see true and skip reporting a second result.
     */
    private Boolean loadFinished = false;
    private final MaioListener maioListener = new MaioListener();

    public MaioInterstitialMediation() {
        isOriginInterstitial = true;
    }

    @Override
    public boolean checkOSVersion() {
        // True on API level 16 (Jelly Bean) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public boolean loadProcess() {
        // adId is the media id that MaioAds.init receives; without it the load fails at once.
        if (adId == null) {
            LogUtils.w("mediaId is not found.");
            return false;
        }

        try {
            // The params must hold a "zone" string; getString throws JSONException when the key is
            // missing, and that fails the load.
            JSONObject params = JsonUtils.fromJson(this.param);
            zoneId = params.getString("zone");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.w("not found zoneId.");
            return false;
        }

        if(!initialized){
            // ct must be an Activity here, or the cast throws ClassCastException.
            MaioAds.init((Activity) ct, adId, maioListener);
        }else {
            MaioAds.setMaioAdsListener(maioListener);
        }

        // The previous timer is dropped first so one instance has only one pending status check.
        this.stopTimer();
        timer = new Timer();
        // If the zone can already show, the check runs after 1 ms and reports receive almost at
        // once; otherwise it waits 7500 ms and reports failure unless a callback has settled the
        // load by then.
        if(MaioAds.canShow(zoneId)){
            timer.schedule(new CheckStatusTask(listener,zoneId), 1);
        } else {
            timer.schedule(new CheckStatusTask(listener,zoneId), 7500);
        }
        return true;
    }

    @Override
    public void startProcess() {
        // If the zone cannot show, nothing happens and no callback fires.
        if(MaioAds.canShow(zoneId)){
            // Re-registers this instance's listener so the play callbacks (click, close) reach it;
            // onShowInterstitial fires before MaioAds.show is called.
            MaioAds.setMaioAdsListener(maioListener);
            listener.onShowInterstitial();
            MaioAds.show(zoneId);
        }
    }

    @Override
    public void stopProcess() {

    }

    @Override
    public void finishProcess() {
        this.stopTimer();
    }

    private class MaioListener implements MaioAdsListenerInterface {
        @Override
        public void onChangedCanShow(String zoneId, boolean newValue) {
            // Only the first change to showable for this instance's own zone counts; stopping the
            // timer here lets the fallback check go with it.
            if(!loadFinished && getZoneId() != null && getZoneId().equals(zoneId) && newValue){
                LogUtils.d("Interstitial Loaded");
                stopTimer();
                loadFinished = true;
                listener.onReceiveAd();
            }
        }

        @Override
        public void onClickedAd(String zoneId) {
            String tempZoneId = (zoneId != null) ? zoneId : "";
            LogUtils.d("onClickedAd zoneId=" + tempZoneId);
            // A null zone or a different zone is only logged and not forwarded.
            if(zoneId != null && getZoneId() != null && zoneId.equals(getZoneId())){
                listener.onClickAd();
            }
        }

        @Override
        public void onClosedAd(String zoneId) {
            String tempZoneId = (zoneId != null) ? zoneId : "";
            LogUtils.d("onClosedAd zoneId=" + tempZoneId);
            if(zoneId != null && getZoneId() != null && zoneId.equals(getZoneId())) {
                listener.onCloseInterstitial();
            }
        }

        @Override
        public void onFailed(FailNotificationReason reason, String zoneId) {
            // Load-type reasons end the load as failed only while it is still unsettled, and the
            // zone is not checked. VIDEO, a playback error, is only logged.
            switch (reason) {
                case AD_STOCK_OUT:
                case RESPONSE:
                case NETWORK_NOT_READY:
                case NETWORK:
                case UNKNOWN:
                    if(!loadFinished){
                        LogUtils.d("Interstitial failed to load with error code " + reason);
                        loadFinished = true;
                        listener.onFailedToReceiveAd();
                    }
                    break;
                case VIDEO:
                    LogUtils.d("Interstitial failed to play with error code " + reason);
                    break;
            }
        }

        @Override
        public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
            String tempZoneId = (zoneId != null) ? zoneId : "";
            LogUtils.d("onFinishedAd playtime=" + playtime + ", skipped=" + skipped + ", duration=" + duration + ", zoneId=" + tempZoneId);
        }

        @Override
        public void onInitialized() {
            // Sets the static flag, so later loads in any instance take the setMaioAdsListener
            // branch instead of init.
            MaioInterstitialMediation.initialized = true;
        }

        @Override
        public void onOpenAd(String zoneId) {
            String tempZoneId = (zoneId != null) ? zoneId : "";
            LogUtils.d("onOpenAd zoneId=" + tempZoneId);
        }

        @Override
        public void onStartedAd(String zoneId) {
            String tempZoneId = (zoneId != null) ? zoneId : "";
            LogUtils.d("onStartedAd zoneId=" + tempZoneId);
        }
    }

    private String getZoneId() {
        return this.zoneId;
    }

    private class CheckStatusTask extends TimerTask {
        /**
         * A no-argument Handler binds to the Looper of the thread that builds the task, here the
         * thread calling loadProcess. run executes on the Timer thread, so posting moves the check
         * back to that thread.
         */
        Handler handler = new Handler();
        WeakReference<ADGNativeInterfaceChildListener> listenerRef;
        WeakReference<String> zoneIdRef;
        CheckStatusTask(ADGNativeInterfaceChildListener listener,String zoneId){
            this.listenerRef = new WeakReference<>(listener);
            this.zoneIdRef = new WeakReference<>(zoneId);
        }

        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("CheckStatusTask is running.");
                    // If either weak reference has been cleared, the check only logs and reports
                    // nothing.
                    if(listenerRef != null && listenerRef.get() != null && zoneIdRef != null && zoneIdRef.get() != null){
                        ADGNativeInterfaceChildListener listener = listenerRef.get();
                        // Example: a zone still not showable after 7500 ms with loadFinished false
                        // leads to onFailedToReceiveAd; if onChangedCanShow already ran, both
                        // branches are skipped.
                        if(MaioAds.canShow(zoneIdRef.get()) && !loadFinished){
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

    private void stopTimer() {
        // Clears the field after handing the timer to TimerUtils, so a later stopTimer call gets
        // null.
        TimerUtils.stopTimer(this.timer);
        timer = null;
    }
}
