/*
 * Tests how VAMPInitAdnetManager gets a placement's ad networks from the mediation server and
 * starts their SDKs. setUp starts the loopback AdServer with one Tapjoy entry for placement
 * "rewarded" and points AdNetworkAdapter at it through a system property. It also resets the
 * static initialized flag and Tapjoy's stub state. tearDown stops the server and puts the
 * process-wide consent back to UNKNOWN. runTask skips the server: it builds a MediationResponse
 * from literal JSON and runs one ADNWInitTask directly, so a test can pick the initialize state.
 */
package jp.obnotia.vamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.runUntil;
import static support.TestSupport.setStatic;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tapjoy.Tapjoy;

import java.util.Collections;
import java.util.Timer;

import adserver.AdServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VAMPInitAdnetManagerTest {

    /**
     * This is one mediation entry in the server's format. The stub Tapjoy connects with any
     * non-empty key and gives content for the non-empty placement name "video".
     */
    private static final String TAPJOY = "{\"adnw\":\"Tapjoy\",\"weight\":10,\"key\":\"sdk-key\",\"params\":{\"placement\":\"video\"}}";

    /**
     * setup() takes the activity through create, start and resume before it is handed to the ad
     * networks.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = new AdServer(Collections.singletonMap("rewarded", new JSONArray("[" + TAPJOY + "]")));
        // The server binds port 0 and so gets a new port each time it starts, which is why the URL
        // is set again before each test.
        System.setProperty(AdNetworkAdapter.SERVER_PROPERTY, server.getUrl());
        // Static state outlives a test within the process, so these three resets make each test
        // start as if no initialization had run and Tapjoy had recorded nothing.
        setStatic(VAMPInitAdnetManager.class, "initialized", false);
        setStatic(Tapjoy.class, "connected", false);
        Tapjoy.calls.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        VAMPPrivacySettings.setConsentStatus(VAMPPrivacySettings.ConsentStatus.UNKNOWN);
    }

    private void runTask(String adNetworks, VAMP.VAMPInitializeState state) throws Exception {
        // The literal adnetworks array is wrapped in the same envelope the server sends, so
        // parseResponse treats it as a server answer.
        MediationResponse response = new MediationResponse(
                AdNetworkAdapter.parseResponse("{\"mediation\":true,\"adnetworks\":" + adNetworks + "}"));
        new VAMPInitAdnetManager.ADNWInitTask(activity, response, state, new Timer()).run();
        // Idling the main looper lets the callbacks the Tapjoy stub posted there, such as the
        // connect result, run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initializesThePlacementsAdNetworksFromTheServer() throws Exception {
        VAMPPrivacySettings.setConsentStatus(VAMPPrivacySettings.ConsentStatus.DENIED);

        // initializeAdnet answers asynchronously, so the test polls with runUntil until the stub
        // records the placement's content request.
        VAMP.initializeAdnet(activity, "rewarded");
        runUntil(() -> Tapjoy.calls.contains("requestContent video"));

        // Exactly one request reached the server, and it carried the placement id and the DENIED
        // consent set above. Tapjoy then receives that DENIED status as setUserConsent 0.
        assertEquals(1, server.requests.size());
        assertTrue(server.requests.get(0).contains("placement_id=rewarded"));
        assertTrue(server.requests.get(0).contains("consent=DENIED"));
        assertTrue(Tapjoy.calls.contains("connect sdk-key"));
        assertTrue(Tapjoy.calls.contains("setUserConsent 0"));
    }

    @Test
    public void wifiOnlyOffWifiInitializesNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, and so not on Wi-Fi.
        shadowOf(manager).setActiveNetworkInfo(null);

        runTask("[" + TAPJOY + "]", VAMP.VAMPInitializeState.WIFIONLY);

        // The list is empty only if the WIFIONLY task did not even call connect.
        assertTrue(Tapjoy.calls.isEmpty());
    }

    @Test
    public void skipsAnAdNetworkThatCannotBeBuilt() throws Exception {
        // The Unknown entry comes first and has the larger weight (90 against 10). Its failure to
        // build must still not stop the Tapjoy entry after it from being connected.
        runTask("[{\"adnw\":\"Unknown\",\"weight\":90}," + TAPJOY + "]", VAMP.VAMPInitializeState.WEIGHT);

        assertTrue(Tapjoy.calls.contains("connect sdk-key"));
    }

    @Test
    public void noAdAndNonMediationResponsesHaveNothingToInitialize() {
        // An empty adnetworks list is a no-ad answer. Mediation false, and a body that is not JSON
        // at all, such as HTML, are both non-mediation answers.
        assertTrue(new MediationResponse(AdNetworkAdapter.parseResponse("{\"mediation\":true,\"adnetworks\":[]}")).isNoAd());
        assertTrue(new MediationResponse(AdNetworkAdapter.parseResponse("{\"mediation\":false}")).isNotMediation());
        assertTrue(new MediationResponse(AdNetworkAdapter.parseResponse("<html></html>")).isNotMediation());
    }
}
