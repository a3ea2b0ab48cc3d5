/*
 * Stand-in for the mediation host's listener, through which a plug-in reports to the host.
 */
package com.socdm.d.adgeneration.mediation;

public interface ADGNativeInterfaceChildListener {
    void onReceiveAd();

    void onFailedToReceiveAd();

    void onShowInterstitial();

    void onClickAd();

    void onCloseInterstitial();
}
