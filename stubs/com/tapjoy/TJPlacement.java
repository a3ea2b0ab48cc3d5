/*
 * Stand-in for the Tapjoy SDK's placement: requestContent gives content to a placement with a name
 * (onRequestSuccess, then onContentReady) and none to one without (onRequestSuccess alone), and
 * fails (onRequestFailure) while Tapjoy is not connected; showContent reports show, video start,
 * video complete (video error for a placement whose name starts with "videoerror"), then dismiss,
 * and uses the content up.
 */
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentAvailable = false;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentAvailable;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setMediationName(String mediationName) {
        Tapjoy.calls.add("setMediationName " + mediationName);
    }

    public void setAdapterVersion(String adapterVersion) {
        Tapjoy.calls.add("setAdapterVersion " + adapterVersion);
    }

    public void requestContent() {
        Tapjoy.calls.add("requestContent " + name);
        final TJPlacement placement = this;
        Tapjoy.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.isConnected()) {
                    listener.onRequestFailure(placement, new TJError(-1, "Tapjoy is not connected."));
                    return;
                }
                contentAvailable = !name.isEmpty();
                listener.onRequestSuccess(placement);
                if (contentAvailable) {
                    listener.onContentReady(placement);
                }
            }
        });
    }

    public void showContent() {
        if (!contentAvailable) {
            return;
        }
        contentAvailable = false;
        final TJPlacement placement = this;
        Tapjoy.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(placement);
                if (videoListener != null) {
                    videoListener.onVideoStart(placement);
                    if (name.startsWith("videoerror")) {
                        videoListener.onVideoError(placement, "The video can't be played.");
                    } else {
                        videoListener.onVideoComplete(placement);
                    }
                }
                listener.onContentDismiss(placement);
            }
        });
    }
}
