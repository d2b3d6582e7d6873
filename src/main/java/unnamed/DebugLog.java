package unnamed;

import android.util.Log;

/**
 * Warnings about unexpected content met while rendering, written to the Android log.
 */
public final class DebugLog {

    private static final String TAG = "Quickpoint";

    private DebugLog() {
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
