/*
 * Turns seconds into milliseconds, truncating toward zero: 1.5 gives 1500, and 0.0009 gives 0.
 */
package com.nortarix.global_module.utils;

public class Interval {
    public static long getMillisecondsFromSeconds(float seconds) {
        return (long) (seconds * 1000L);
    }
}
