/*
 * Stand-in for the mediation host's timer helper.
 */
package com.socdm.d.adgeneration.utils;

import java.util.Timer;

public class TimerUtils {
    public static void stopTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }
}
