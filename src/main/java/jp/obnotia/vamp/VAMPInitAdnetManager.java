/*
 * Starts up the mediated ad networks ahead of any ad request, once per process. initializeAdnet
 * checks consent, validates the placement and loads advertising ids. It then builds a request URL
 * carrying the screen size in dp and the orientation, and sends it. A mediation response that
 * carries ads is handed to an ADNWInitTask on a timer; the task runs at once and then every
 * clamped interval, posting its work to its Handler. Each run initializes adapters from the
 * response's list, resuming where the previous run stopped, and the resolved state decides whether
 * it stops after one adapter, walks the whole list or does nothing.
 */
package jp.obnotia.vamp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import jp.obnotia.vamp.mediation.adnw.RewardedAd;
import jp.obnotia.vamp.util.AdvertisingIds;
import jp.obnotia.vamp.util.HttpRequestTask;
import jp.obnotia.vamp.util.Logger;
import jp.obnotia.vamp.util.NetworkType;
import jp.obnotia.vamp.util.ParamBuilder;

/**
 * The constructor is private, so instances are made only inside initializeAdnet, one per first
 * call, with no listener passed to VAMPManager.
 */
class VAMPInitAdnetManager extends VAMPManager {

    /**
     * Set before any asynchronous work starts, so a second call returns at once even if the first
     * attempt later stops on validation, a request error or a NoAd answer.
     */
    private static boolean initialized = false;

    /**
     * Written by the consent callback and read when the request URL is built, where true maps to
     * DENIED and false to UNKNOWN.
     */
    static boolean consentDenied = false;

    /**
     * Holds the timer returned by AdNetworkAdapter.renewTimer; the same timer is handed to the
     * task, which cancels it when it finishes.
     */
    Timer timer = null;

    private VAMPInitAdnetManager(final Activity activity) {
        super(activity, null);
    }

    /**
     * Same as initializeAdnet in AUTO state with a 20-second wait, which the clamp keeps at 20000
     * ms.
     */
    static void initialize(Activity activity, String placementId) {
        VAMPInitAdnetManager.initializeAdnet(activity, placementId, VAMP.VAMPInitializeState.AUTO, 20);
    }

    /**
     * Example of the interval: an initWaitingTime of 2 gives 4000 ms, 20 gives 20000 ms and 100
     * gives 60000 ms. The consent answer, id loading, request, parsing and scheduling all happen
     * inside nested callbacks.
     */
    static void initializeAdnet(final Activity activity,
                                final String placementId,
                                final VAMP.VAMPInitializeState state,
                                final int initWaitingTime) {
        if (!initialized) {
            initialized = true;

            VAMPPrivacySettings.checkConsentRequired(new VAMPPrivacySettings.UserConsentListener() {

                @Override
                public final void onRequired(boolean consentDenied) {
                    // Stored statically before the manager exists, so the URL build inside a later
                    // callback can read the answer.
                    VAMPInitAdnetManager.consentDenied = consentDenied;
                    final VAMPInitAdnetManager vampInitAdnetManager = new VAMPInitAdnetManager(activity);
                    vampInitAdnetManager.setPlacementId(placementId);
                    // Interval between initializations, clamped to 4-60 seconds
                    final long duration = Math.min(Math.max(4, initWaitingTime), 60) * 1000L;

                    // A failed check ends this attempt; nothing is retried because initialized is
                    // already true.
                    if (!vampInitAdnetManager.validateRequirements(vampInitAdnetManager.activity, vampInitAdnetManager.placementId)) {
                        return;
                    }

                    AdvertisingIds.load(vampInitAdnetManager.activity, new AdvertisingIds.AdvertisingIdListener() {

                        @Override
                        public void onLoaded(@Nullable AdvertisingIdClient.Info info) {
                            Logger.debug("Start requestAd. (state:" + state.toString() + ", duration:" + duration + "msec)");

                            // Zero sizes and an empty orientation are sent when the activity is
                            // null; the orientation also stays empty when it is neither landscape
                            // nor portrait.
                            int display_width = 0;
                            int display_height = 0;
                            String orientation = "";
                            if (vampInitAdnetManager.activity != null) {
                                Resources res = vampInitAdnetManager.activity.getResources();
                                DisplayMetrics metrics = res.getDisplayMetrics();
                                // Pixels become density-independent units rounded to nearest: 1080
                                // px at density 2.625 gives 411.43 + 0.5, cast to 411.
                                display_width = (int) ((metrics.widthPixels / metrics.density) + 0.5f);
                                display_height = (int) ((metrics.heightPixels / metrics.density) + 0.5f);

                                int display_orientation = res.getConfiguration().orientation;
                                if (display_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    orientation = "landscape";
                                } else if (display_orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    orientation = "portrait";
                                }
                            }

                            final String urlString;
                            // Any exception while building the URL is logged and ends the attempt
                            // before a request is sent.
                            try {
                                VAMPPrivacySettings.ConsentStatus consentStatus = VAMPInitAdnetManager.consentDenied ?
                                        VAMPPrivacySettings.ConsentStatus.DENIED : VAMPPrivacySettings.ConsentStatus.UNKNOWN;
                                urlString = AdNetworkAdapter.createRequestUrl(vampInitAdnetManager.activity, vampInitAdnetManager.placementId, null, null, true, consentStatus, display_width, display_height, orientation);
                            } catch (Exception e) {
                                Logger.errorWithException("Failed to create request.", e);
                                return;
                            }

                            Logger.debugWithParams("[LOAD]", new ParamBuilder()
                                    .addParameter("placementId", vampInitAdnetManager.placementId)
                                    .addParameter("testmode", Boolean.toString(VAMP.isTestMode()))
                                    .addParameter("ver", VAMP.SDKVersion())
                            );

                            new StringBuilder("requestAd() ").append(urlString);

                            AdNetworkAdapter.execute(new HttpRequestTask(urlString, new HttpRequestTask.HttpCallback() {
                                @Override
                                public void onSuccess(int statusCode, String body) {
                                    Logger.debug("HTTP request succeeded.");

                                    // The body is parsed into the adapter list that the init task
                                    // later walks.
                                    MediationResponse response = new MediationResponse(AdNetworkAdapter.parseResponse(body));

                                    // Only a mediation response with ads leads to scheduling; the
                                    // other two cases just log, and no timer is scheduled.
                                    if (response.isNotMediation()) {
                                        Logger.warn("Received response is not mediation. [PlacementId:" + vampInitAdnetManager.placementId + "]");
                                    } else {
                                        if (response.isNoAd()) {
                                            Logger.debug("Received NoAd.");
                                        } else {

                                            // The timer stored here is the one the task receives
                                            // and cancels.
                                            vampInitAdnetManager.timer = AdNetworkAdapter.renewTimer(vampInitAdnetManager.timer);
                                            // Runs at once, then every duration ms until the task
                                            // cancels itself and the timer.
                                            vampInitAdnetManager.timer.scheduleAtFixedRate(new ADNWInitTask(vampInitAdnetManager.activity, response, state, vampInitAdnetManager.timer), 0, duration);
                                        }
                                    }                                }

                                @Override
                                public void onError(Exception e, int code, String body) {
                                    // Failures are only logged; since initialized is set, no later
                                    // call sends the request again.
                                    Logger.error("HTTP request failed.");
                                }

                                @Override
                                public void onCancelled() {

                                }

                            }), new String[0]);
                        }

                    });
                }
            });
        }
    }

    /**
     * Each run starts at most one adapter. The index field keeps the position across runs, so in
     * ALL state the list is spread over successive timer ticks, one started adapter per tick.
     */
    static class ADNWInitTask extends TimerTask {

        /**
         * Held weakly so the timer does not keep the activity alive; once it is cleared, the next
         * run cancels the task.
         */
        private WeakReference<Activity> activityRef;

        private MediationResponse mediationResponse;

        private VAMP.VAMPInitializeState initializeState;

        /**
         * Created on the thread that builds the task, which must have a Looper. Each run posts its
         * work there, so adapter initialization happens on that thread, not on the timer thread.
         */
        private Handler handler = new Handler();
        /**
         * Position in the adapter list of the next adapter to try; it only grows.
         */
        private int index = 0;

        /**
         * The timer that runs this task alone, cancelled with it so that its thread ends.
         */
        private Timer timer;

        /**
         * AUTO becomes ALL on Wi-Fi and WEIGHT otherwise. WIFIONLY becomes ALL on Wi-Fi and
         * otherwise stays WIFIONLY, which makes the first run cancel; other states pass through
         * unchanged. The network is checked once here, not on each run.
         */
        ADNWInitTask(Activity activity, MediationResponse mediationResponse, VAMP.VAMPInitializeState initializeState, Timer timer) {
            this.activityRef = new WeakReference<>(activity);
            this.timer = timer;
            this.mediationResponse = mediationResponse;

            if (initializeState == VAMP.VAMPInitializeState.AUTO) {
                if (this.isWifiConnected(activity)) {
                    initializeState = VAMP.VAMPInitializeState.ALL;
                }
                else {
                    initializeState = VAMP.VAMPInitializeState.WEIGHT;
                }
            }
            else if (initializeState == VAMP.VAMPInitializeState.WIFIONLY) {
                if (this.isWifiConnected(activity)) {
                    initializeState = VAMP.VAMPInitializeState.ALL;
                }
            }
            this.initializeState = initializeState;
        }

        /**
         * True only for an active, connected network of type Wi-Fi; no active network, a
         * disconnected one or a mobile one all give false.
         */
        private static boolean isWifiConnected(Activity activity) {
            ConnectivityManager manager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkType networkType;
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {

                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = NetworkType.WIFI;
                } else {
                    networkType = NetworkType.MOBILE;
                }
            } else {
                networkType = NetworkType.NONE;
            }

            return (networkType == NetworkType.WIFI);
        }

        /**
         * Cancelling the timer as well stops its thread, rather than leaving a timer with no task
         * to run.
         */
        @Override
        public boolean cancel() {
            timer.cancel();
            return super.cancel();
        }

        /**
         * Runs on the timer thread and only posts to the handler; all checks and initialization
         * happen in the posted Runnable.
         */
        public void run() {

            final ADNWInitTask task = this;

            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = task.activityRef.get();
                    // A missing response or a collected activity ends the task and its timer.
                    if (task.mediationResponse == null || activity == null) {
                        task.cancel();
                        return;
                    }
                    if (task.initializeState == VAMP.VAMPInitializeState.WIFIONLY) {
                        Logger.debug("[WIFIONLY] Canceled. Current network isn't Wi-Fi.");
                        task.cancel();
                        return;
                    }

                    ArrayList<AdNetworkAdapter> list = task.mediationResponse.getAdNetworks();

                    // Sorts by descending weight: the comparator places a after b whenever a's
                    // weight is not higher, so weights 1, 5, 3 become 5, 3, 1. WEIGHT ends after
                    // this run either way, so only the heaviest adapter that can initialize is
                    // started.
                    if (task.initializeState == VAMP.VAMPInitializeState.WEIGHT) {
                        Collections.sort(list, new Comparator<AdNetworkAdapter>() {
                            @Override
                            public int compare(AdNetworkAdapter a, AdNetworkAdapter b) {
                                return (a.getWeight() <= b.getWeight()) ? 1 : -1;
                            }
                        });
                    }

                    // Resume from the adapter after the one tried on the previous run
                    for (int i = task.index, length = list.size(); i < length; i++) {
                        AdNetworkAdapter adapter = list.get(task.index);
                        task.index++;

                        RewardedAd ad;
                        try {
                            // An adapter whose ad can't be built is skipped, and the loop moves to
                            // the next one within the same run.
                            ad = new RewardedAd.Builder(task.activityRef.get(), adapter).build();
                        } catch (RewardedAd.BuildErrorException e) {
                            Logger.warn(e.getMessage());
                            continue;
                        }

                        // The first adapter that can initialize is started and the run ends. In
                        // ALL state the timer stays alive, and the next tick continues from index.
                        if (ad.canInitialize()) {
                            Logger.debug("Start to initialize " + ad.getAdNetworkName() + '.');
                            ad.initialize();
                            if (task.initializeState != VAMP.VAMPInitializeState.ALL) {
                                task.cancel();
                            }
                            return;
                        } else {
                            Logger.debug("Not supported to initialize " + ad.getAdNetworkName() + '.');
                        }
                    }
                    // Reached once the list is exhausted with nothing started in this run, which
                    // ends the task in every state.
                    task.cancel();
                }
            });
        }
    }
}
