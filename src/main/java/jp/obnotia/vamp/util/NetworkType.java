package jp.obnotia.vamp.util;

/**
 * The kind of network the device is connected to.
 */
public enum NetworkType {
    WIFI,
    MOBILE,
    NONE
}
