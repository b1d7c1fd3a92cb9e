package de.fenvovex.spectre.android.util.logging;

import android.util.Log;

/**
 * Adds warning output on top of the error output it inherits.
 */
class WarningLogger extends ErrorLogger {
    @Override
    public void w(String tag, String msg) {
        // Both w variants pass their arguments straight to android.util.Log.
        Log.w(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
