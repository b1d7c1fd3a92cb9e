/*
 * Routes every logging call through one swappable Logger held in a static field, so callers only
 * use these static methods and never hold a logger themselves. setLogLevel replaces that logger
 * with one chosen by an android.util.Log level constant, and all later calls go to the new one.
 */
package de.fenvovex.spectre.android.util.logging;

import android.util.Log;

public final class BaseLog {

    /**
     * Volatile so a logger swapped in by setLogLevel on one thread is seen by calls made on other
     * threads; starts as an InfoLogger.
     */
    private static volatile Logger instance = new InfoLogger();

    public static void d(String tag, String msg) {
        instance.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        instance.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        instance.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        instance.i(tag, msg);
    }

    /**
     * Log.ASSERT and any value outside the listed levels return early and keep the current logger;
     * for example setLogLevel(Log.DEBUG) installs a DebugLogger.
     */
    public static void setLogLevel(int logLevel) {
        Logger newInstance;
        switch (logLevel) {
            case Log.ASSERT:
                return;
            case Log.ERROR:
                newInstance = new ErrorLogger();
                break;
            case Log.WARN:
                newInstance = new WarningLogger();
                break;
            case Log.INFO:
                newInstance = new InfoLogger();
                break;
            case Log.DEBUG:
                newInstance = new DebugLogger();
                break;
            case Log.VERBOSE:
                newInstance = new VerboseLogger();
                break;
            default:
                return;
        }
        instance = newInstance;
    }

    public static void v(String tag, String msg) {
        instance.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        instance.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        instance.w(tag, msg, tr);
    }
}
