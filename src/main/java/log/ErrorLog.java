/*
 * Logs a throwable's message and stack trace at error level.
 */
package log;

import android.util.Log;

public class ErrorLog {

    public static final String TAG = "ErrorLog";

    public static void report(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }

}
