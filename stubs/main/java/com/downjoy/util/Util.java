/*
 * Stand-in for the Downjoy channel SDK's utilities: a second tap within half a second of the
 * last one counts as a double click.
 */
package com.downjoy.util;

public class Util {
    private static long lastClick;

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
