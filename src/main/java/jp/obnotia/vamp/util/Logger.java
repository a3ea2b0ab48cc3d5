/*
 * Writes SDK messages to the Android log under the tag "VAMP": warnings and errors always, and
 * debug lines only while VAMP's debug mode is on, checked at each call.
 */
package jp.obnotia.vamp.util;

import android.util.Log;

import jp.obnotia.vamp.VAMP;

/**
 * The SDK's log. Debug lines are written only in debug mode.
 */
public class Logger {

    private static final String TAG = "VAMP";

    public static void debug(String message) {
        if (VAMP.isDebugMode()) {
            Log.d(TAG, message);
        }
    }

    public static void debugWithParams(String message, ParamBuilder params) {
        // The message is built even with debug mode off, and null params print as "null".
        debug(message + " " + params);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, ParamBuilder params) {
        error((params != null) ? message + " " + params : message);
    }

    public static void errorWithException(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
