/*
 * Each helper takes any object only for the simple name of its class, which becomes the log tag,
 * so activities, fragments and helpers call it the same way. logException writes the whole stack
 * trace as one error entry.
 */
package com.alrovan.vpn.core;

import android.util.Log;

// Logcat output tagged with the caller's class name.
public class Logger {

    public static void log(Object obj, String msg) {
        Log.d(obj.getClass().getSimpleName(), msg);
    }

    public static void logError(Object obj, String msg) {
        Log.e(obj.getClass().getSimpleName(), msg);
    }

    public static void logException(Object obj, Exception e) {
        Log.e(obj.getClass().getSimpleName(), Log.getStackTraceString(e));
    }
}
