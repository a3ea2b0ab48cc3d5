/*
 * Stand-in for the Tapjoy SDK's video listener (the ad SDK is not served by any registry).
 */
package com.tapjoy;

public interface TJPlacementVideoListener {
    void onVideoStart(TJPlacement placement);

    void onVideoComplete(TJPlacement placement);

    void onVideoError(TJPlacement placement, String message);
}
