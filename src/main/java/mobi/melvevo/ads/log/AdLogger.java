/*
 * Writes ad messages to logcat under the fixed tag "Ads", at debug level for log and at error
 * level for logError.
 */
package mobi.melvevo.ads.log;

import android.util.Log;

public class AdLogger {
    private static final String TAG = "Ads";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
