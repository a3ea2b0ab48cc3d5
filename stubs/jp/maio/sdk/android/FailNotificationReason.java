/*
 * Stand-in for the maio SDK's failure reasons (the ad SDK is not served by any registry).
 */
package jp.maio.sdk.android;

public enum FailNotificationReason {
    AD_STOCK_OUT, RESPONSE, NETWORK_NOT_READY, NETWORK, UNKNOWN, VIDEO
}
