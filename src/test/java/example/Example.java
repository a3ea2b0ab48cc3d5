/*
 * Runs the SDK end to end under Robolectric against a local ad server, printing each step. The
 * server address reaches the request builder through a system property; player settings are read
 * and changed on the VAMPConfiguration singleton; initializeAdnet is driven until Tapjoy.calls
 * shows a content request for placement video; then a Tapjoy ad is built from the same entry,
 * loaded, and shown until it closes; last, the maio and Unity Ads interstitial adapters are hosted
 * in turn. Each wait is a runUntil on a recorded call or event.
 */
package example;

import static support.TestSupport.handIn;
import static support.TestSupport.runUntil;

import android.app.Activity;

import com.socdm.d.adgeneration.adapter.maio.MaioInterstitialMediation;
import com.socdm.d.adgeneration.adapter.unityads.UnityAdsInterstitialMediation;
import com.socdm.d.adgeneration.mediation.ADGNativeInterfaceChild;
import com.socdm.d.adgeneration.mediation.ADGNativeInterfaceChildListener;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adserver.AdServer;
import jp.obnotia.vamp.AdNetworkAdapter;
import jp.obnotia.vamp.VAMP;
import jp.obnotia.vamp.VAMPConfiguration;
import jp.obnotia.vamp.mediation.adnw.RewardedAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Under Robolectric, with one Activity, does the app's and the host's part for each adapter, the
 * settings and the ad network initialization, and prints what comes back.
 * Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * One mediation entry: its name resolves to TapjoyMediation, and its params carry placement
     * "video", which the initialization wait below looks for.
     */
    private static final String TAPJOY = "{\"adnw\":\"Tapjoy\",\"weight\":10,\"key\":\"sdk-key\",\"params\":{\"placement\":\"video\"}}";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void run() throws Exception {
        // The server answers placement "rewarded" with an array holding only that entry.
        AdServer server = new AdServer(Collections.singletonMap("rewarded", new JSONArray("[" + TAPJOY + "]")));
        // Set before any request, since createRequestUrl reads the property each time; unset,
        // requests go to the default host.
        System.setProperty(AdNetworkAdapter.SERVER_PROPERTY, server.getUrl());

        System.out.println("== Player settings");
        VAMPConfiguration configuration = VAMPConfiguration.getInstance();
        System.out.println("default: cancelable=" + configuration.isPlayerCancelable() + ", title=" + configuration.getPlayerAlertTitleText()
                + ", body=" + configuration.getPlayerAlertBodyText() + ", buttons=" + configuration.getPlayerAlertCloseButtonText()
                + "/" + configuration.getPlayerAlertContinueButtonText());
        configuration.setPlayerCancelable(true);
        configuration.setPlayerAlertTitleText("Stop the video?");
        System.out.println("set: cancelable=" + VAMPConfiguration.getInstance().isPlayerCancelable()
                + ", title=" + VAMPConfiguration.getInstance().getPlayerAlertTitleText());

        System.out.println("== Ad network initialization for placement \"rewarded\"");
        VAMP.initializeAdnet(activity, "rewarded");
        runUntil(() -> Tapjoy.calls.contains("requestContent video"));
        System.out.println("ad server was asked: " + server.requests);
        System.out.println("Tapjoy was told: " + Tapjoy.calls + ", connected=" + Tapjoy.isConnected());
        server.stop();

        System.out.println("== Tapjoy rewarded video");
        final List<Integer> events = new ArrayList<>();
        RewardedAd ad = new RewardedAd.Builder(activity, new AdNetworkAdapter(new JSONObject(TAPJOY))).build();
        // Set before initialize, since dispatchEvent drops events while no listener is set, and
        // the 128 would be lost.
        ad.setAdEventListener(event -> {
            events.add(event.getType());
            System.out.println("event " + event.getType() + " from " + event.getAdnwName()
                    + (event.getError() != null ? " " + event.getError() : ""));
        });
        ad.initialize();
        runUntil(() -> events.contains(128));
        System.out.println("isReady=" + ad.isReady());
        ad.show();
        // Only a close (8) meets this condition; a show failure (16) does not.
        runUntil(() -> events.contains(8));

        host("maio", new MaioInterstitialMediation(), "media-id");
        host("Unity Ads", new UnityAdsInterstitialMediation(), "game-id");
    }

    /** Does the host's part for an interstitial plug-in: hands its values in, loads, shows on receipt. */
    private void host(final String name, final ADGNativeInterfaceChild adapter, String adId) throws Exception {
        System.out.println("== " + name + " interstitial");
        final List<String> calls = new ArrayList<>();
        handIn(adapter, activity, adId, "{\"zone\":\"interstitial\"}", new ADGNativeInterfaceChildListener() {
            private void print(String call) {
                calls.add(call);
                System.out.println(name + ": " + call);
            }

            @Override
            public void onReceiveAd() {
                print("onReceiveAd");
                // The host shows the ad as soon as it is received, from inside the callback.
                adapter.startProcess();
            }

            @Override
            public void onFailedToReceiveAd() {
                print("onFailedToReceiveAd");
            }

            @Override
            public void onShowInterstitial() {
                print("onShowInterstitial");
            }

            @Override
            public void onClickAd() {
                print("onClickAd");
            }

            @Override
            public void onCloseInterstitial() {
                print("onCloseInterstitial");
            }
        });
        System.out.println(name + ": loadProcess=" + adapter.loadProcess());
        // Either a close or a load failure ends the wait.
        runUntil(() -> calls.contains("onCloseInterstitial") || calls.contains("onFailedToReceiveAd"));
    }
}
