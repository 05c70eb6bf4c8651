/*
 * Holds the debug flag passed to init in a static field.
 */
package com.bradeno.utils;

public class AppHelper {
    private static boolean debug;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }
}
