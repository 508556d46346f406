/*
 * A debug logging helper that writes the caller's stack frame under the tag Analytics.
 */
package app.logging;

import android.util.Log;

public final class Analytics {
    private Analytics() { }

    /**
     * Logs the place of its caller.
     */
    public static void log() {
        // Index 0 is log itself, so index 1 is the method that called it.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d("Analytics", caller.toString());
    }
}
