/*
 * Stand-in for the Tapjoy SDK's connect listener (the ad SDK is not served by any registry).
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
