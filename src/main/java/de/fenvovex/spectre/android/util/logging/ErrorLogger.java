/*
 * Passes only error messages, with or without a Throwable, to android.util.Log; debug, info,
 * verbose and warning calls are dropped by empty method bodies.
 */
package de.fenvovex.spectre.android.util.logging;

import android.util.Log;

class ErrorLogger implements Logger {

    @Override
    public void d(String tag, String msg) {}

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg) {}

    @Override
    public void v(String tag, String msg) {}

    @Override
    public void w(String tag, String msg) {}

    @Override
    public void w(String tag, String msg, Throwable tr) {}
}
