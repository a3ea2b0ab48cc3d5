/*
 * Connects a rewarded-ad mediation slot to the Tapjoy SDK, reaching every Tapjoy class and method
 * by name through reflection; isSdkAvailable reports whether those classes can be loaded. Both
 * requestAd and refreshAd run initTapjoy. If Tapjoy is not yet connected, it connects, and a
 * successful connect requests placement content. If it is connected, it requests content only when
 * none is available. The one TJPlacement is created lazily, cached in a field, and shared by the
 * load, readiness and show paths. Tapjoy callbacks reach inner InvocationHandlers through proxies,
 * and these turn them into AdEvent dispatches, filtered by placement name. The activityStarted
 * flag pairs the Activity start and stop notices, and when loading is set, a stop is sent once a
 * load ends.
 */
package jp.obnotia.vamp.mediation.adnw;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import jp.obnotia.vamp.AdEvent;
import jp.obnotia.vamp.VAMP;
import jp.obnotia.vamp.VAMPError;
import jp.obnotia.vamp.VAMPPrivacySettings;
import jp.obnotia.vamp.util.Logger;
import jp.obnotia.vamp.util.ParamBuilder;

import org.json.JSONObject;

public class TapjoyMediation extends RewardedAd {
    /**
     * Config key trimmed by configure and passed to Tapjoy.connect as the SDK key; it stays null
     * if configure got null.
     */
    private String sdkKey;
    /**
     * Trimmed "placement" value from the mediation table. It names the placement to create, and
     * every listener callback whose placement getName differs from it is ignored.
     */
    private String placementName;
    /**
     * Cached TJPlacement, assigned only in getOrCreatePlacement, so a single placement and a
     * single listener proxy serve every later request. showAd reads this field directly, so it
     * must already be set when showAd runs.
     */
    private Object placement;
    /**
     * requestAd sets it and refreshAd clears it, and the listener callbacks read it to decide
     * whether to send onActivityStop after a load ends.
     */
    private volatile boolean loading = false;
    /**
     * Pairs notifyActivityStart with notifyActivityStop, so a start is followed by at most one
     * stop even when several load callbacks each ask for one.
     */
    private boolean activityStarted = false;

    /**
     * Formats a TJError object as "(code)message".
     *
     * @param error the error object
     * @return the formatted error, or an empty string if it is not a TJError
     */
    private String formatError(final Object error) {
        try {
            Class<?> TJError = Class.forName("com.tapjoy.TJError");
            // For a TJError instance, both classes are the same, so the check passes. For example,
            // code 3 with message "timeout" is formatted as "(3)timeout".
            if (error.getClass().isAssignableFrom(TJError)) {
                Field codeField = TJError.getField("code");
                Field messageField = TJError.getField("message");
                return "(" + codeField.getInt(error) + ")" + messageField.get(error);
            }
        } catch (Exception e) {
            // Any reflection failure ends up here, and so does a null error, because getClass
            // throws. The caller then gets an empty string as the parameter.
            Logger.warn(formatLog(e.getMessage(), null));
        }
        return "";
    }

    /**
     * Sends the consent state first on every call, then either connects or requests content. When
     * connecting, the content request waits for the connect listener, so this method returns
     * before any ad is loaded.
     */
    @SuppressWarnings("unchecked")
    private void initTapjoy() throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Class<?> Tapjoy = Class.forName("com.tapjoy.Tapjoy");

        // Pass the user's consent status to Tapjoy
        if (VAMPPrivacySettings.getConsentStatus() != VAMPPrivacySettings.ConsentStatus.UNKNOWN) {
            // Consent ACCEPTED sends "1" and any other known status sends "0", while UNKNOWN skips
            // the call. A failure here is only logged, so loading goes on without consent being
            // set.
            try {
                Method setUserConsent = Tapjoy.getMethod("setUserConsent", String.class);
                if (VAMPPrivacySettings.getConsentStatus() == VAMPPrivacySettings.ConsentStatus.ACCEPTED) {
                    setUserConsent.invoke(null, "1");
                } else {
                    setUserConsent.invoke(null, "0");
                }
            } catch (Exception e) {
                Logger.warn(formatLog(e.getMessage(), null));
            }
        }

        // When already connected and content is available, nothing is requested, and readiness
        // must then be checked through isAdReady.
        if (isTapjoyConnected()) {
            // 接続済みの場合
            if (!isPlacementContentAvailable()) {
                requestPlacementContent();
            }
        } else {
            // デバッグログを出すフラグ
            Class<?> TapjoyConnectFlag = Class.forName("com.tapjoy.TapjoyConnectFlag");
            Class<?> TJConnectListener = Class.forName("com.tapjoy.TJConnectListener");
            // ENABLE_LOGGING is read as a static field whose value is the key for the connect
            // flags table. The value stored under it is the string "true" or "false" taken from
            // loggingEnabled.
            String debugProperty = (String) TapjoyConnectFlag.getField("ENABLE_LOGGING").get(null);

            // getMethod matches the exact parameter types, so the flags must be a Hashtable to fit
            // the connect signature looked up below.
            Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
            connectFlags.put(debugProperty, Boolean.toString(loggingEnabled));

            Method connectMethod =
                    Tapjoy.getMethod("connect", Context.class, String.class, Hashtable.class, TJConnectListener);
            // Static call with a null receiver. Connect success or failure arrives later through
            // TJConnectListenerHandler.
            connectMethod.invoke(null, context, sdkKey, connectFlags,
                                 createProxy(TJConnectListener, new TJConnectListenerHandler()));
        }
    }

    /**
     * Called from configure and again when the placement is first created. Because the flag is
     * already set, the second call does nothing.
     */
    private void notifyActivityStart() {
        if (!activityStarted) {
            // The flag is set before the Activity check, so a non-Activity context still counts as
            // started, and a later stop only clears the flag without calling Tapjoy.
            activityStarted = true;

            if (context == null || !(context instanceof Activity)) {
                return;
            }

            try {
                Class<?> TapjoyClass = Class.forName("com.tapjoy.Tapjoy");
                Method onStart = TapjoyClass.getMethod("onActivityStart", Activity.class);

                // Runs on the calling thread, unlike the stop notice, which is posted to the UI
                // thread.
                onStart.invoke(null, context);
            } catch (Exception e) {
                Logger.warn(formatLog(e.getMessage(), null));
            }
        }
    }

    private void notifyActivityStop() {
        if (activityStarted) {
            // Cleared before posting, so the stop requests from several load-end callbacks produce
            // a single onActivityStop.
            activityStarted = false;

            if (context == null || !(context instanceof Activity)) {
                return;
            }

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the UI thread, so a reflection failure here is only logged and
                    // never reaches the caller of notifyActivityStop.
                    try {
                        Class<?> TapjoyClass = Class.forName("com.tapjoy.Tapjoy");
                        Method onStop = TapjoyClass.getMethod("onActivityStop", Activity.class);

                        onStop.invoke(null, context);
                    } catch (Exception e) {
                        Logger.warn(formatLog(e.getMessage(), null));
                    }
                }
            });
        }
    }

    private static boolean isTapjoyConnected()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                    InvocationTargetException {
        Class<?> Tapjoy = Class.forName("com.tapjoy.Tapjoy");
        Method isConnected = Tapjoy.getMethod("isConnected");
        // The boxed Boolean returned by the static isConnected is unboxed to give the result.
        return (Boolean) isConnected.invoke(null);
    }

    private boolean isPlacementContentAvailable()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                    InvocationTargetException {
        // Creates the placement as a side effect the first time. The result is false whenever the
        // placement is null.
        Object placement = getOrCreatePlacement();
        boolean ret = false;
        if (placement != null) {
            Class<?> TJPlacement = Class.forName("com.tapjoy.TJPlacement");
            Method isContentAvailable = TJPlacement.getMethod("isContentAvailable");
            ret = ((Boolean) isContentAvailable.invoke(placement));
        }
        return ret;
    }

    private Object getOrCreatePlacement() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class<?> Tapjoy = Class.forName("com.tapjoy.Tapjoy");
        // On first creation, this sends the Activity start notice, builds the placement with a
        // proxied TJPlacementListener, and then tags it with the mediation name and the VAMP SDK
        // version.
        if (placement == null) {
            notifyActivityStart();

            Class<?> TJPlacementListener = Class.forName("com.tapjoy.TJPlacementListener");
            Method getPlacement =
                    Tapjoy.getMethod("getPlacement", String.class, TJPlacementListener);
            placement = getPlacement.invoke(
                    null, placementName,
                    createProxy(TJPlacementListener, new TJPlacementListenerHandler()));

            Class<?> TJPlacementClass = Class.forName("com.tapjoy.TJPlacement");
            Method setMediationName = TJPlacementClass.getMethod("setMediationName", String.class);
            setMediationName.invoke(placement, "ad-generation");

            Method setAdapterVersion = TJPlacementClass.getMethod("setAdapterVersion", String.class);
            setAdapterVersion.invoke(placement, VAMP.SDKVersion());
        }
        return placement;
    }

    /**
     * Only starts the request. The outcome comes back through the TJPlacementListenerHandler
     * callbacks.
     */
    private void requestPlacementContent()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                    InvocationTargetException {
        Object placement = getOrCreatePlacement();
        if (placement != null) {
            Class<?> TJPlacement = Class.forName("com.tapjoy.TJPlacement");
            Method requestContent = TJPlacement.getMethod("requestContent");
            // Uses the field, which is the same object as the local placement because
            // getOrCreatePlacement returns the field.
            requestContent.invoke(this.placement);
        } else {
            // Only logged, and no AdEvent is dispatched, so the caller gets no load result on this
            // path.
            Logger.error("request error. placement is null.", null);
        }
    }

    @Override
    final void configure(String configKey, JSONObject mediationTable) {
        this.sdkKey = configKey;
        // optString returns an empty string when the key is absent, so placementName is never null
        // here, but sdkKey can be.
        this.placementName = mediationTable.optString("placement");

        if (this.sdkKey != null) {
            this.sdkKey = this.sdkKey.trim();
        }

        if (this.placementName != null) {
            this.placementName = this.placementName.trim();
        }

        // Sends the Activity start notice as soon as the adapter is configured, before any ad
        // request.
        notifyActivityStart();
    }

    @Override
    final boolean isSdkAvailable() {
        // Loads every Tapjoy class that this adapter reaches by reflection. The first one missing
        // makes the result false.
        try {
            Class.forName("com.tapjoy.Tapjoy");
            Class.forName("com.tapjoy.TJPlacementVideoListener");
            Class.forName("com.tapjoy.TJConnectListener");
            Class.forName("com.tapjoy.TJPlacement");
            Class.forName("com.tapjoy.TJPlacementListener");
            Class.forName("com.tapjoy.TapjoyConnectFlag");
            Class.forName("com.tapjoy.TJError");
            return true;
        } catch (ClassNotFoundException cnfe) {
            return false;
        }
    }

    @Override
    final boolean isOsSupported() {
        // Requires API level 11 (Honeycomb) or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @Override
    final void requestAd() throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Set before initTapjoy so that the load-end callbacks, which may fire later on another
        // thread, send onActivityStop. The field is volatile for that cross-thread read.
        loading = true;
        initTapjoy();
    }

    @Override
    final boolean refreshAd() throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Cleared so that callbacks from a refresh leave the Activity start notice in place. The
        // method always reports true because the outcome arrives asynchronously.
        loading = false;
        initTapjoy();
        return true;
    }

    @Override
    final boolean isAdReady() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // The connection is checked first, so the placement is not touched while disconnected.
        // Content must be both available and ready for the ad to count as ready.
        if (isTapjoyConnected() && isPlacementContentAvailable()) {
            boolean ret = false;
            Object placement = getOrCreatePlacement();
            if (placement != null) {
                Class<?> tJPlacement = Class.forName("com.tapjoy.TJPlacement");
                Method isContentReady = tJPlacement.getMethod("isContentReady");
                ret = ((Boolean) isContentReady.invoke(placement));
            }
            return ret;
        }
        return false;
    }

    /**
     * Installs a new video listener proxy right before each show, then calls showContent on the
     * cached placement.
     */
    @Override
    final void showAd() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class<?> TJPlacementClass = Class.forName("com.tapjoy.TJPlacement");
        Class<?> TJPlacementVideoListener = Class.forName("com.tapjoy.TJPlacementVideoListener");

        Method setVideoListener = TJPlacementClass.getMethod(
                "setVideoListener", TJPlacementVideoListener);
        setVideoListener.invoke(placement, createProxy(TJPlacementVideoListener,
                new TJPlacementVideoListenerHandler()));
        Method showContent = TJPlacementClass.getMethod("showContent");
        showContent.invoke(placement);
    }

    @Override
    final void onActivityStopped() {
        // Forwards the host's stop to Tapjoy through the paired notice, which does nothing if no
        // start is outstanding.
        notifyActivityStop();
    }

    @Override
    public final String getNetworkName() {
        return "Tapjoy";
    }

    @Override
    public final boolean isVideoSupported() {
        return true;
    }

    /**
     * Receives TJPlacementListener calls through a proxy. Only request success or failure, content
     * ready and content dismiss produce events. Show, purchase and reward callbacks are only
     * logged.
     */
    class TJPlacementListenerHandler implements InvocationHandler {
        private TapjoyMediation mediation;

        private TJPlacementListenerHandler() {
            mediation = TapjoyMediation.this;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws ClassNotFoundException, IllegalAccessException,
                        NoSuchMethodException, InvocationTargetException {
            String methodName = method.getName();
            Logger.debug(formatLog(String.format("%s called.", methodName), null));

            // Unknown method names keep id -1 and match no case in the second switch. The handler
            // then only logs and returns null.
            int id = -1;
            switch (methodName) {
            case "onRequestSuccess":
                id = 0;
                break;
            case "onRequestFailure":
                id = 1;
                break;
            case "onContentReady":
                id = 2;
                break;
            case "onContentShow":
                id = 3;
                break;
            case "onContentDismiss":
                id = 4;
                break;
            case "onPurchaseRequest":
                id = 5;
                break;
            case "onRewardRequest":
                id = 6;
                break;
            }

            String pName = null;
            switch (id) {
                case 0:
                    // Each handled case first reads the placement name from args[0]. A callback
                    // for another placement, or a reflection failure, ends the case without
                    // dispatching an event.
                    try {
                        Class<?> TJPlacement = Class.forName("com.tapjoy.TJPlacement");
                        Method getPlacementName = TJPlacement.getMethod("getName");
                        pName = (String) getPlacementName.invoke(args[0]);
                        if (!pName.equals(mediation.placementName)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("pName:").append(pName)
                                    .append(" placementName:").append(mediation.placementName)
                                    .append("not equal.");
                            break;
                        }
                    } catch (Exception e) {
                        Logger.warn(formatLog(e.getMessage(), null));
                        break;
                    }

                    // A successful request is not an ad yet. With no content available it reports
                    // event 256 with NO_ADSTOCK. Otherwise nothing is sent here, and
                    // onContentReady reports the load.
                    if (!mediation.isPlacementContentAvailable()) {
                        mediation.dispatchEvent(new AdEvent(256, "Tapjoy", VAMPError.NO_ADSTOCK));
                        // Reads the outer loading field, so a request started by refreshAd ends
                        // without a stop notice.
                        if (loading) {
                            mediation.notifyActivityStop();
                        }
                    }
                    break;
                case 1:
                    try {
                        Class<?> TJPlacement = Class.forName("com.tapjoy.TJPlacement");
                        Method getPlacementName = TJPlacement.getMethod("getName");
                        pName = (String) getPlacementName.invoke(args[0]);
                        if (!pName.equals(mediation.placementName)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("pName:").append(pName)
                                    .append(" placementName:").append(mediation.placementName)
                                    .append("not equal.");
                            break;
                        }
                    } catch (Exception e) {
                        Logger.warn(formatLog(e.getMessage(), null));
                        break;
                    }

                    // args[1] holds the error, which is formatted as "(code)message" into the
                    // event parameters.
                    mediation.dispatchEvent(new AdEvent(256, "Tapjoy",
                            VAMPError.ADNETWORK_ERROR, new ParamBuilder().addValue(formatError(args[1]))));
                    if (loading) {
                        mediation.notifyActivityStop();
                    }
                    break;
                case 2:
                    try {
                        Class<?> TJPlacement = Class.forName("com.tapjoy.TJPlacement");
                        Method getPlacementName = TJPlacement.getMethod("getName");
                        pName = (String) getPlacementName.invoke(args[0]);
                        if (!pName.equals(mediation.placementName)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("pName:").append(pName)
                                    .append(" placementName:").append(mediation.placementName)
                                    .append("not equal.");
                            break;
                        }
                    } catch (Exception e) {
                        Logger.warn(formatLog(e.getMessage(), null));
                        break;
                    }
                    // Event 128 reports the loaded ad, after which a load from requestAd sends the
                    // stop notice.
                    mediation.dispatchEvent(new AdEvent(128, "Tapjoy"));
                    if (loading) {
                        mediation.notifyActivityStop();
                    }
                    break;
                case 4:
                    try {
                        Class<?> TJPlacement = Class.forName("com.tapjoy.TJPlacement");
                        Method getPlacementName = TJPlacement.getMethod("getName");
                        pName = (String) getPlacementName.invoke(args[0]);
                        if (!pName.equals(mediation.placementName)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("pName:").append(pName)
                                    .append(" placementName:").append(mediation.placementName)
                                    .append("not equal.");
                            break;
                        }
                    } catch (Exception e) {
                        Logger.warn(formatLog(e.getMessage(), null));
                        break;
                    }
                    // Dismissal dispatches event 8 without touching the Activity start and stop
                    // notices.
                    mediation.dispatchEvent(new AdEvent(8, "Tapjoy"));
                    break;
            }
            return null;
        }
    }

    /**
     * Receives the TJPlacementVideoListener calls installed by showAd. It compares against the
     * outer placementName field directly.
     */
    class TJPlacementVideoListenerHandler implements InvocationHandler {
        private TapjoyMediation mediation;

        private TJPlacementVideoListenerHandler() {
            mediation = TapjoyMediation.this;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String methodName = method.getName();
            Logger.debug(formatLog(String.format("%s called.", methodName), null));

            String pName;
            switch (methodName) {
                case "onVideoStart":
                    try {
                        Class<?> TJPlacement = Class.forName("com.tapjoy.TJPlacement");
                        Method getPlacementName = TJPlacement.getMethod("getName");
                        pName = (String) getPlacementName.invoke(args[0]);
                        if (!pName.equals(placementName)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("pName:").append(pName)
                                    .append(" placementName:").append(placementName)
                                    .append("not equal.");
                            break;
                        }
                    } catch (Exception e) {
                        Logger.warn(formatLog(e.getMessage(), null));
                        break;
                    }
                    // One-shot gate: only the first onVideoStart while the flag is true dispatches
                    // event 64, and repeats are dropped while it stays false.
                    if (canNotifyStart) {
                        canNotifyStart = false;
                        mediation.dispatchEvent(new AdEvent(64, "Tapjoy"));
                    }
                    break;
                case "onVideoComplete":
                    try {
                        Class<?> TJPlacement = Class.forName("com.tapjoy.TJPlacement");
                        Method getPlacementName = TJPlacement.getMethod("getName");
                        pName = (String) getPlacementName.invoke(args[0]);
                        if (!pName.equals(placementName)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("pName:").append(pName)
                                    .append(" placementName:").append(placementName)
                                    .append("not equal.");
                            break;
                        }
                    } catch (Exception e) {
                        Logger.warn(formatLog(e.getMessage(), null));
                        break;
                    }
                    // Same one-shot gate for completion, so event 4 is dispatched once per armed
                    // flag.
                    if (canNotifyComplete) {
                        canNotifyComplete = false;
                        mediation.dispatchEvent(new AdEvent(4, "Tapjoy"));
                    }
                    break;
                case "onVideoError":
                    try {
                        Class<?> TJPlacement = Class.forName("com.tapjoy.TJPlacement");
                        Method getPlacementName = TJPlacement.getMethod("getName");
                        pName = (String) getPlacementName.invoke(args[0]);
                        if (!pName.equals(placementName)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("pName:").append(pName)
                                    .append(" placementName:").append(placementName)
                                    .append("not equal.");
                            break;
                        }
                    } catch (Exception e) {
                        Logger.warn(formatLog(e.getMessage(), null));
                        break;
                    }
                    // Reported as event 16 while the ad is showing, and otherwise as event 256.
                    int eventType = 256;
                    if (isShowing()) {
                        eventType = 16;
                    }
                    mediation.dispatchEvent(new AdEvent(eventType, "Tapjoy", VAMPError.ADNETWORK_ERROR));
                    break;
            }
            return null;
        }
    }

    /**
     * Receives the outcome of Tapjoy.connect started in initTapjoy. Other method names are logged
     * and ignored.
     */
    class TJConnectListenerHandler implements InvocationHandler {
        private TapjoyMediation mediation;

        private TJConnectListenerHandler() {
            mediation = TapjoyMediation.this;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws ClassNotFoundException, IllegalAccessException,
                        NoSuchMethodException, InvocationTargetException {
            String methodName = method.getName();
            Logger.debug(formatLog(String.format("%s called.", methodName), null));

            int id = -1;
            switch (methodName) {
            case "onConnectSuccess":
                id = 0;
                break;
            case "onConnectFailure":
                id = 1;
                break;
            }

            switch (id) {
            case 0:
                // A successful connect continues the load by requesting placement content, whose
                // result comes back through the placement listener.
                mediation.requestPlacementContent();
                break;
            case 1:
                // A connect failure is reported as event 16 while showing, and otherwise as event
                // 256, and a requestAd load then sends the stop notice.
                int eventType = 256;
                if (mediation.isShowing()) {
                    eventType = 16;
                }
                mediation.dispatchEvent(new AdEvent(eventType, "Tapjoy", VAMPError.ADNETWORK_ERROR));
                if (loading) {
                    mediation.notifyActivityStop();
                }
                break;
            }
            return null;
        }
    }
}
