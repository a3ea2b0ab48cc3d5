package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.socdm.d.adgeneration.mediation.ADGNativeInterfaceChild;
import com.socdm.d.adgeneration.mediation.ADGNativeInterfaceChildListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the example share: running the main looper while the SDKs' threads and
 * timers work, putting process-wide state back, and a host listener that keeps what it heard.
 */
public final class TestSupport {

    /** Runs the main looper until done holds, for 10 seconds at the most. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The stubs post their answers to the main looper, which runs only when idled here. Each
        // round drains it before checking, then sleeps so other threads and timers can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // This is checked after done, so a condition met on the last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out.");
            }
            Thread.sleep(10);
        }
    }

    /** Sets a static field, such as a once-per-process flag, back before a test. */
    public static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on owner itself, not inherited ones. Setting
        // with a null target works only for a static field.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** As the host does: hands an interstitial plug-in its values in. */
    public static <T extends ADGNativeInterfaceChild> T handIn(T adapter, Activity activity, String adId, String param,
                                                               ADGNativeInterfaceChildListener listener) {
        // All values are handed in before the host would call loadProcess.
        adapter.setContext(activity);
        adapter.setAdId(adId);
        adapter.setParam(param);
        adapter.setListener(listener);
        return adapter;
    }

    /**
     * Keeps callback names in arrival order, so a test can compare the whole sequence.
     */
    public static class RecordingListener implements ADGNativeInterfaceChildListener {
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onReceiveAd() {
            calls.add("onReceiveAd");
        }

        @Override
        public void onFailedToReceiveAd() {
            calls.add("onFailedToReceiveAd");
        }

        @Override
        public void onShowInterstitial() {
            calls.add("onShowInterstitial");
        }

        @Override
        public void onClickAd() {
            calls.add("onClickAd");
        }

        @Override
        public void onCloseInterstitial() {
            calls.add("onCloseInterstitial");
        }
    }
}
