/*
 * Robolectric tests of the Unity Ads interstitial adapter, built by handIn from a game id, a zone
 * param and a recording listener. A missing game id or zone must make loadProcess false at once
 * with no callback, and a complete load must run receive, show and close in order.
 */
package com.socdm.d.adgeneration.adapter.unityads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.handIn;
import static support.TestSupport.runUntil;

import android.app.Activity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.TestSupport.RecordingListener;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsInterstitialMediationTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private UnityAdsInterstitialMediation adapter(String gameId, String param, RecordingListener listener) {
        return handIn(new UnityAdsInterstitialMediation(), activity, gameId, param, listener);
    }

    @Test
    public void loadsThenShowsAndCloses() throws Exception {
        RecordingListener listener = new RecordingListener();
        UnityAdsInterstitialMediation adapter = adapter("game", "{\"zone\":\"video\"}", listener);

        assertTrue(adapter.loadProcess());
        runUntil(() -> listener.calls.contains("onReceiveAd"));
        adapter.startProcess();
        runUntil(() -> listener.calls.contains("onCloseInterstitial"));

        assertEquals(Arrays.asList("onReceiveAd", "onShowInterstitial", "onCloseInterstitial"), listener.calls);
    }

    @Test
    public void refusesAMissingGameIdOrZone() {
        RecordingListener listener = new RecordingListener();

        // A null game id and a param without "zone" are each refused synchronously; the shared
        // listener must stay empty after both.
        assertFalse(adapter(null, "{\"zone\":\"video\"}", listener).loadProcess());
        assertFalse(adapter("game", "{}", listener).loadProcess());
        assertTrue(listener.calls.isEmpty());
    }

    @Test
    public void failsOnceWhenTheSdkReportsAnError() throws Exception {
        RecordingListener listener = new RecordingListener();

        // An empty zone string passes the up-front check, so loadProcess returns true, and the
        // failure arrives later as exactly one onFailedToReceiveAd.
        assertTrue(adapter("game", "{\"zone\":\"\"}", listener).loadProcess());
        runUntil(() -> listener.calls.contains("onFailedToReceiveAd"));

        assertEquals(Collections.singletonList("onFailedToReceiveAd"), listener.calls);
    }
}
