/*
 * Stand-in for the Tapjoy SDK's connect flags (the ad SDK is not served by any registry).
 */
package com.tapjoy;

public class TapjoyConnectFlag {
    public static final String ENABLE_LOGGING = "enable_logging";
}
