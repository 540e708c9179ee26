package pelretia.popularfreeringtones.bestfreeringtones.libs.utils;

import android.util.Log;

/**
 * Logcat output that can be switched off; off, nothing is logged.
 */
public class AppLog {
    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
