package de.fenvovex.spectre.android.util.logging;

/**
 * One link of the level chain that BaseLog swaps: each level logs its own calls and inherits the
 * ones above it.
 */
interface Logger {
    /**
     * Call shapes follow android.util.Log: a tag and a message, with a Throwable overload only for
     * e and w.
     */
    void d(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);
}
