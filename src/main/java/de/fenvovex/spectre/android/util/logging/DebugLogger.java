/*
 * Sends debug messages to Log.d and inherits all other behaviour from InfoLogger.
 */
package de.fenvovex.spectre.android.util.logging;

import android.util.Log;

class DebugLogger extends InfoLogger {
    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
