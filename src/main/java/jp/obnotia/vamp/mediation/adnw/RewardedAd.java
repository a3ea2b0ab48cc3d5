/*
 * The abstract base of a rewarded video ad for one ad network. Builder picks the concrete adapter
 * by reflection from the network name in a mediation entry, sets its context and logging flag,
 * calls configure, and ties its onActivityStopped hook to the Activity's lifecycle. The public
 * methods wrap the package-private hooks (requestAd, isAdReady, showAd, refreshAd) and log any
 * exception, turning it into false or, for show, a show-failed event. Adapters report through
 * dispatchEvent, which clears the showing flag on close (8) or show failure (16) and then hands
 * the event to the listener, if one is set.
 */
package jp.obnotia.vamp.mediation.adnw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import jp.obnotia.vamp.AdEvent;
import jp.obnotia.vamp.AdNetworkAdapter;
import jp.obnotia.vamp.VAMP;
import jp.obnotia.vamp.VAMPError;
import jp.obnotia.vamp.util.Logger;
import jp.obnotia.vamp.util.ParamBuilder;

import org.json.JSONObject;

/**
 * A rewarded video ad of one ad network. Each network's adapter in this package, named after the
 * network ("Tapjoy": TapjoyMediation), implements the hooks; the app reaches them through the
 * public side and hears back through AdEvents.
 */
public abstract class RewardedAd {

    /**
     * The app's sink for events: one listener per ad, replaced by each setAdEventListener call and
     * dropped from nothing if never set.
     */
    public interface AdEventListener {
        void onEvent(AdEvent event);
    }

    /**
     * The Activity the ad was built for.
     */
    Context context;

    /**
     * Copied from VAMP.isDebugMode() at build time, so switching debug mode later doesn't change
     * an ad already built.
     */
    boolean loggingEnabled;

    /**
     * Armed by show(), so an adapter reports the start and the completion of each show once.
     */
    boolean canNotifyStart;

    boolean canNotifyComplete;

    /**
     * True from show() until an event 8 or 16 passes through dispatchEvent; a completion (4) alone
     * leaves it set.
     */
    private boolean showing = false;

    private AdEventListener adEventListener;

    /**
     * Called once by Builder.build, after context and loggingEnabled are set, with the entry's key
     * and params (an empty object when the entry had none).
     */
    abstract void configure(String configKey, JSONObject mediationTable);

    abstract boolean isSdkAvailable();

    abstract boolean isOsSupported();

    abstract void requestAd() throws Exception;

    abstract boolean refreshAd() throws Exception;

    abstract boolean isAdReady() throws Exception;

    abstract void showAd() throws Exception;

    abstract void onActivityStopped();

    public abstract String getNetworkName();

    public abstract boolean isVideoSupported();

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public String getAdNetworkName() {
        return getNetworkName();
    }

    public boolean canInitialize() {
        // isOsSupported isn't asked when the SDK is unavailable, thanks to the short-circuit.
        return isSdkAvailable() && isOsSupported();
    }

    /**
     * Requests the ad; the outcome comes as an event (128 loaded, 256 failed).
     */
    public void initialize() {
        try {
            requestAd();
        } catch (Exception e) {
            // An exception from requestAd is only logged; no failure event (256) is sent here, so
            // the listener hears nothing of it.
            Logger.errorWithException(formatLog("Failed to request an ad.", null), e);
        }
    }

    public boolean isReady() {
        try {
            return isAdReady();
        } catch (Exception e) {
            Logger.errorWithException(formatLog("Failed to check the ad.", null), e);
            return false;
        }
    }

    /**
     * Shows the ad; the events follow (64 started, 4 completed, 8 closed, 16 failed).
     */
    public void show() {
        // The flags are armed before showAd, so an adapter that reports from inside showAd already
        // sees them set.
        canNotifyStart = true;
        canNotifyComplete = true;
        showing = true;
        try {
            showAd();
        } catch (Exception e) {
            Logger.errorWithException(formatLog("Failed to show the ad.", null), e);
            // A thrown showAd becomes event 16 with ADNETWORK_ERROR, which also clears showing
            // through dispatchEvent.
            dispatchEvent(new AdEvent(16, getNetworkName(), VAMPError.ADNETWORK_ERROR));
        }
    }

    public boolean refresh() {
        try {
            return refreshAd();
        } catch (Exception e) {
            Logger.errorWithException(formatLog("Failed to refresh the ad.", null), e);
            return false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    void dispatchEvent(AdEvent event) {
        // Only a close or a show failure ends a show; with no listener the flag still changes and
        // the event is dropped.
        if (event.getType() == 8 || event.getType() == 16) {
            showing = false;
        }
        if (adEventListener != null) {
            adEventListener.onEvent(event);
        }
    }

    String formatLog(String message, ParamBuilder params) {
        // For example network "Tapjoy", message "Loaded." and params {zone=video} give "[Tapjoy]
        // Loaded. {zone=video}"; null params add nothing.
        return "[" + getNetworkName() + "] " + message + ((params != null) ? " " + params : "");
    }

    Object createProxy(Class<?> listenerInterface, InvocationHandler handler) {
        // The proxy implements only the given interface, is defined by that interface's class
        // loader, and sends every call to handler.
        return Proxy.newProxyInstance(listenerInterface.getClassLoader(), new Class<?>[] {listenerInterface}, handler);
    }

    public static class BuildErrorException extends Exception {
        BuildErrorException(String message) {
            super(message);
        }
    }

    /**
     * Builds the ad of one ad network of a mediation response for an Activity, and tells the ad
     * when that Activity stops.
     */
    public static class Builder {

        private final Activity activity;

        private final AdNetworkAdapter adapter;

        public Builder(Activity activity, AdNetworkAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        public RewardedAd build() throws BuildErrorException {
            // For example adnw "Tapjoy" gives jp.obnotia.vamp.mediation.adnw.TapjoyMediation,
            // which needs a public no-argument constructor.
            String className = RewardedAd.class.getPackage().getName() + "." + adapter.getAdnwName() + "Mediation";
            final RewardedAd ad;
            try {
                // Any failure here, whether a missing class, no such constructor or a class that
                // isn't a RewardedAd, becomes a BuildErrorException carrying the cause's text.
                ad = (RewardedAd) Class.forName(className).getConstructor().newInstance();
            } catch (Exception e) {
                throw new BuildErrorException("Can't build an ad of " + adapter.getAdnwName() + ": " + e);
            }
            ad.context = activity;
            ad.loggingEnabled = VAMP.isDebugMode();
            ad.configure(adapter.getConfigKey(), adapter.getMediationTable());

            // The callbacks compare by identity, so other Activities' stops are ignored, and the
            // callback unregisters itself when its Activity is destroyed.
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStopped(Activity stopped) {
                    if (stopped == activity) {
                        ad.onActivityStopped();
                    }
                }

                @Override
                public void onActivityDestroyed(Activity destroyed) {
                    if (destroyed == activity) {
                        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }

                @Override
                public void onActivityCreated(Activity created, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity started) {
                }

                @Override
                public void onActivityResumed(Activity resumed) {
                }

                @Override
                public void onActivityPaused(Activity paused) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
                }
            });
            return ad;
        }
    }
}
