/*
 * Drives RewardedAd over the Tapjoy stub the way an app would: it builds an ad from one mediation
 * entry, then initializes, shows and refreshes it. It checks the events the ad reports and the
 * calls the stub records. Each event is kept as its numeric type plus the error name, if any, so
 * that sequences compare as plain strings. Tapjoy's static state is reset before each test and
 * consent after it. The stub answers on the main looper, so each step waits in runUntil before the
 * checks.
 */
package jp.obnotia.vamp.mediation.adnw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.runUntil;
import static support.TestSupport.setStatic;

import android.app.Activity;

import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.obnotia.vamp.AdNetworkAdapter;
import jp.obnotia.vamp.VAMPPrivacySettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TapjoyMediationTest {

    /**
     * One activity controller serves each test instance, and the stop test drives its lifecycle to
     * reach Tapjoy's activity callbacks.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();

    /**
     * Every ad built in a test reports into this one list, so later tests wait on its size rather
     * than on a particular event.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void disconnectTapjoy() throws Exception {
        setStatic(Tapjoy.class, "connected", false);
        Tapjoy.calls.clear();
    }

    @After
    public void forgetConsent() {
        VAMPPrivacySettings.setConsentStatus(VAMPPrivacySettings.ConsentStatus.UNKNOWN);
    }

    /** As the app does: builds the ad of one mediation entry and listens to its events. */
    private RewardedAd build(String entry) throws Exception {
        RewardedAd ad = new RewardedAd.Builder(controller.get(), new AdNetworkAdapter(new JSONObject(entry))).build();
        // An event becomes, for example, "128" when it has no error or "256 NO_ADSTOCK" when it
        // has one.
        ad.setAdEventListener(event -> events.add(event.getType() + (event.getError() != null ? " " + event.getError() : "")));
        return ad;
    }

    @Test
    public void loadsShowsAndRefreshes() throws Exception {
        RewardedAd ad = build("{\"adnw\":\"Tapjoy\",\"key\":\"sdk-key\",\"params\":{\"placement\":\"video\"}}");

        ad.initialize();
        runUntil(() -> events.contains("128"));
        assertTrue(ad.isReady());
        ad.show();
        runUntil(() -> events.contains("8"));
        // Initialize yields 128. Show then adds three events, ending with 8, which is why the test
        // waits for 8.
        assertEquals(Arrays.asList("128", "64", "4", "8"), events);

        // refresh returns true and requests content again, giving a fifth event of 128 and a
        // second "requestContent video" call with no second connect.
        assertTrue(ad.refresh());
        runUntil(() -> events.size() == 5);
        assertEquals("128", events.get(4));
        assertEquals(Arrays.asList("connect sdk-key", "requestContent video", "requestContent video"),
                Tapjoy.calls.stream().filter(call -> call.startsWith("connect") || call.startsWith("requestContent")).toList());
    }

    @Test
    public void reportsLoadAndVideoFailures() throws Exception {
        // With an empty key the stub's connect fails, which appears as 256 ADNETWORK_ERROR.
        build("{\"adnw\":\"Tapjoy\",\"key\":\"\",\"params\":{\"placement\":\"video\"}}").initialize();
        runUntil(() -> events.size() == 1);
        // An entry without params has no placement, and it ends in 256 NO_ADSTOCK.
        build("{\"adnw\":\"Tapjoy\",\"key\":\"sdk-key\"}").initialize();
        runUntil(() -> events.size() == 2);
        // A placement name starting with "videoerror" loads (128), but during show the stub
        // reports a video error, so the events run 64, 16 ADNETWORK_ERROR, 8.
        RewardedAd ad = build("{\"adnw\":\"Tapjoy\",\"key\":\"sdk-key\",\"params\":{\"placement\":\"videoerror\"}}");
        ad.initialize();
        runUntil(() -> events.size() == 3);
        ad.show();
        runUntil(() -> events.size() == 6);

        assertEquals(Arrays.asList("256 ADNETWORK_ERROR", "256 NO_ADSTOCK", "128", "64", "16 ADNETWORK_ERROR", "8"), events);
    }

    @Test
    public void passesTheAppsConsentToTapjoy() throws Exception {
        String entry = "{\"adnw\":\"Tapjoy\",\"key\":\"sdk-key\",\"params\":{\"placement\":\"video\"}}";
        // One ad is built per ConsentStatus in values() order. Only two setUserConsent calls, 1
        // then 0, are expected across all of them, so any other status leaves Tapjoy's consent
        // unset.
        for (VAMPPrivacySettings.ConsentStatus status : VAMPPrivacySettings.ConsentStatus.values()) {
            VAMPPrivacySettings.setConsentStatus(status);
            build(entry).initialize();
        }

        assertEquals(Arrays.asList("setUserConsent 1", "setUserConsent 0"),
                Tapjoy.calls.stream().filter(call -> call.startsWith("setUserConsent")).toList());
    }

    @Test
    public void stoppingTheActivityEndsTapjoysActivitySession() throws Exception {
        build("{\"adnw\":\"Tapjoy\",\"key\":\"sdk-key\",\"params\":{\"placement\":\"video\"}}");
        // Building alone records onActivityStart, and stopping the host activity records
        // onActivityStop. The list is compared whole, so build must make no other Tapjoy call.
        controller.pause().stop();

        assertEquals(Arrays.asList("onActivityStart", "onActivityStop"), Tapjoy.calls);
    }

    @Test(expected = RewardedAd.BuildErrorException.class)
    public void anUnknownAdNetworkFailsTheBuild() throws Exception {
        // The builder throws BuildErrorException for a network name it does not know, so no
        // listener is ever set.
        build("{\"adnw\":\"Unknown\",\"key\":\"sdk-key\"}");
    }
}
