/*
 * Robolectric tests of the maio interstitial adapter, driven as its host would drive it. Each
 * adapter is made with handIn from a media id, a JSON param holding the zone, and a recording
 * listener, and runUntil waits for listener calls. The tests check the receive, show, close order;
 * that a missing media id or zone makes loadProcess return false with no callback; that zone
 * nostock-zone yields a single failure; and that events go to the adapter shown rather than the
 * one loaded last.
 */
package com.socdm.d.adgeneration.adapter.maio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.handIn;
import static support.TestSupport.runUntil;

import android.app.Activity;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.TestSupport.RecordingListener;

@RunWith(RobolectricTestRunner.class)
public class MaioInterstitialMediationTest {

    /**
     * A fresh Activity for each test, since JUnit builds a new instance of the class per test
     * method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private MaioInterstitialMediation adapter(String mediaId, String param, RecordingListener listener) {
        return handIn(new MaioInterstitialMediation(), activity, mediaId, param, listener);
    }

    @Test
    public void loadsThenShowsAndCloses() throws Exception {
        RecordingListener listener = new RecordingListener();
        MaioInterstitialMediation adapter = adapter("media", "{\"zone\":\"zone-show\"}", listener);

        // True only means the load started; the receipt comes later, hence runUntil.
        assertTrue(adapter.loadProcess());
        runUntil(() -> listener.calls.contains("onReceiveAd"));
        adapter.startProcess();
        runUntil(() -> listener.calls.contains("onCloseInterstitial"));

        assertEquals(Arrays.asList("onReceiveAd", "onShowInterstitial", "onCloseInterstitial"), listener.calls);
    }

    @Test
    public void refusesAMissingMediaIdOrZone() {
        RecordingListener listener = new RecordingListener();

        assertFalse(adapter(null, "{\"zone\":\"zone-refused\"}", listener).loadProcess());
        assertFalse(adapter("media", "{}", listener).loadProcess());
        // Both refusals happen synchronously, so the listener shared by the two adapters stays
        // empty.
        assertTrue(listener.calls.isEmpty());
    }

    @Test
    public void failsOnceWhenTheSdkFails() throws Exception {
        RecordingListener listener = new RecordingListener();

        assertTrue(adapter("media", "{\"zone\":\"nostock-zone\"}", listener).loadProcess());
        runUntil(() -> listener.calls.contains("onFailedToReceiveAd"));

        // singletonList checks that the failure came once and nothing else followed.
        assertEquals(Collections.singletonList("onFailedToReceiveAd"), listener.calls);
    }

    @Test
    public void reportsTheShownZoneAloneAfterAnotherLoads() throws Exception {
        RecordingListener first = new RecordingListener();
        RecordingListener second = new RecordingListener();
        MaioInterstitialMediation firstAdapter = adapter("media", "{\"zone\":\"zone-first\"}", first);
        firstAdapter.loadProcess();
        runUntil(() -> first.calls.contains("onReceiveAd"));
        adapter("media", "{\"zone\":\"zone-second\"}", second).loadProcess();
        runUntil(() -> second.calls.contains("onReceiveAd"));

        // The SDK reported to the second adapter last; showing the first takes the events back.
        firstAdapter.startProcess();
        // Running the queued main-looper tasks delivers the show and the close before the
        // assertions, without waiting on a condition.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("onReceiveAd", "onShowInterstitial", "onCloseInterstitial"), first.calls);
        assertEquals(Collections.singletonList("onReceiveAd"), second.calls);
    }
}
