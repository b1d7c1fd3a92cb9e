/*
 * Sends info messages to Log.i and inherits all other behaviour from WarningLogger.
 */
package de.fenvovex.spectre.android.util.logging;

import android.util.Log;

class InfoLogger extends WarningLogger {
    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
