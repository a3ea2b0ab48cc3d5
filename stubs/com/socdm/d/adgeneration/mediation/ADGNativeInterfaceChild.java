/*
 * Stand-in for the mediation host's base class of its ad-network plug-ins. The host creates a
 * plug-in by class, hands its values in through the setters, calls loadProcess() and, on
 * onReceiveAd, startProcess().
 */
package com.socdm.d.adgeneration.mediation;

import android.content.Context;

public abstract class ADGNativeInterfaceChild {
    protected Context ct;
    protected String adId;
    protected String param;
    protected boolean enableTestMode = false;
    protected boolean isOriginInterstitial = false;
    protected ADGNativeInterfaceChildListener listener;

    public void setContext(Context ct) {
        this.ct = ct;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setEnableTestMode(boolean enableTestMode) {
        this.enableTestMode = enableTestMode;
    }

    public void setListener(ADGNativeInterfaceChildListener listener) {
        this.listener = listener;
    }

    public abstract boolean checkOSVersion();

    public abstract boolean loadProcess();

    public abstract void startProcess();

    public abstract void stopProcess();

    public abstract void finishProcess();
}
