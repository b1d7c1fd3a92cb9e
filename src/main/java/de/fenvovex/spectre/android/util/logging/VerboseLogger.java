/*
 * Sends verbose messages to Log.v and inherits the rest from DebugLogger, so debug messages reach
 * Log.d as well.
 */
package de.fenvovex.spectre.android.util.logging;

import android.util.Log;

class VerboseLogger extends DebugLogger {
    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
