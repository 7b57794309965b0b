// Stand-in for the Amazon Pay (PWAIN) SDK's internal Logger (not served by any registry): writes to logcat.
package pwain.internal.core.common.util;

import android.util.Log;

public final class Logger {

    public enum Level {
        DEBUG,
        ERROR
    }

    private Logger() {
    }

    public static void log(Level level, String tag, String message, Throwable throwable) {
        if (level == Level.ERROR) {
            Log.e(tag, message, throwable);
        } else {
            Log.d(tag, message, throwable);
        }
    }
}
