/*
 * Checks the player alert settings that the singleton VAMPConfiguration gives under Robolectric.
 * The defaults follow the device locale, which each test sets through its qualifiers, and values
 * passed to setters must still come back from a later getInstance() call. Each test first clears
 * the static instance field, so the locale of that test decides the defaults.
 */
package jp.obnotia.vamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.setStatic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class VAMPConfigurationTest {

    @Before
    public void forgetTheInstance() throws Exception {
        // Putting the static field back to null keeps setter values from one test from being seen
        // by the next.
        setStatic(VAMPConfiguration.class, "instance", null);
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void englishDefaultsAndSettersThatLast() {
        VAMPConfiguration configuration = VAMPConfiguration.getInstance();
        assertFalse(configuration.isPlayerCancelable());
        assertEquals("Careful!", configuration.getPlayerAlertTitleText());
        assertEquals("Keep Watching", configuration.getPlayerAlertContinueButtonText());

        configuration.setPlayerCancelable(true);
        configuration.setPlayerAlertCloseButtonText("Quit");

        // This asks getInstance() again rather than reusing configuration, so the check proves
        // that the values are held by the one shared instance.
        assertTrue(VAMPConfiguration.getInstance().isPlayerCancelable());
        assertEquals("Quit", VAMPConfiguration.getInstance().getPlayerAlertCloseButtonText());
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void japaneseDefaultsForJapan() {
        // The ja-rJP qualifier switches the same getters to their Japanese defaults.
        assertEquals("動画を終了しますか？", VAMPConfiguration.getInstance().getPlayerAlertTitleText());
        assertEquals("動画を再開", VAMPConfiguration.getInstance().getPlayerAlertContinueButtonText());
    }
}
