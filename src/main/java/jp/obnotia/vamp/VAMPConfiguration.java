/*
 * Holds process-wide settings for the rewarded video player: whether the player can be cancelled,
 * and the four texts of the alert shown when it is. One lazily created instance, reached through
 * getInstance, carries the values. Setters overwrite them in place, so every later reader of that
 * instance sees the change. Defaults are picked once, at construction, from the device locale.
 */
package jp.obnotia.vamp;

import java.util.Locale;

public class VAMPConfiguration {
   
    //---------------------------------------------------------------------------------------
    // Variables

    private static VAMPConfiguration instance = null;

    /**
     * Starts false; only setPlayerCancelable changes it.
     */
    private boolean playerCancelable = false;

    /**
     * Title, body and two button labels of the close-confirmation alert; each setter can replace
     * its text with any value, including null.
     */
    private String playerAlertTitleText;
    private String playerAlertBodyText;
    private String playerAlertCloseButtonText;
    private String playerAlertContinueButtonText;

    //---------------------------------------------------------------------------------------
    // Constructor

    private VAMPConfiguration() {

        // Japanese texts are chosen only when the default locale equals Locale.JAPAN exactly
        // (language ja, country JP). A locale such as plain ja, with no country, gets the English
        // texts.
        if (Locale.getDefault().equals(Locale.JAPAN)) {
            playerAlertTitleText = "動画を終了しますか？";
            playerAlertBodyText = "報酬は得られなくなります";
            playerAlertCloseButtonText = "動画を終了";
            playerAlertContinueButtonText = "動画を再開";
        } else {
            playerAlertTitleText = "Careful!";
            playerAlertBodyText = "If the video isn't completed you won't get your reward! Are you sure you want to close early?";
            playerAlertCloseButtonText = "Close";
            playerAlertContinueButtonText = "Keep Watching";
        }
    }

    //---------------------------------------------------------------------------------------
    // Public Methods

    public static VAMPConfiguration getInstance() {
        // The instance is created on the first call with the locale current at that moment; later
        // locale changes don't alter the stored texts.
        if (instance == null) {
            instance = new VAMPConfiguration();
        }
        return instance;
    }

    public String getPlayerAlertBodyText() {
        return playerAlertBodyText;
    }

    public String getPlayerAlertCloseButtonText() {
        return playerAlertCloseButtonText;
    }

    public String getPlayerAlertContinueButtonText() {
        return playerAlertContinueButtonText;
    }

    public String getPlayerAlertTitleText() {
        return playerAlertTitleText;
    }

    public boolean isPlayerCancelable() {
        return this.playerCancelable;
    }

    public void setPlayerAlertBodyText(String playerAlertBodyText) {
        this.playerAlertBodyText = playerAlertBodyText;
    }

    public void setPlayerAlertCloseButtonText(String playerAlertCloseButtonText) {
        this.playerAlertCloseButtonText = playerAlertCloseButtonText;
    }

    public void setPlayerAlertContinueButtonText(String playerAlertContinueButtonText) {
        this.playerAlertContinueButtonText = playerAlertContinueButtonText;
    }

    public void setPlayerAlertTitleText(String playerAlertTitleText) {
        this.playerAlertTitleText = playerAlertTitleText;
    }

    public void setPlayerCancelable(boolean playerCancelable) {
        this.playerCancelable = playerCancelable;
    }
    
}
