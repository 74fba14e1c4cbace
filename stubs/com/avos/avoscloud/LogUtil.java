// Stand-in for LeanCloud's com.avos.avoscloud.LogUtil: log.e/avlog.e to logcat, log.d only with
// AVOSCloud.setDebugLogEnabled(true).
package com.avos.avoscloud;

import android.util.Log;

/**
 * avlog.e forwards to log.e, logging under tag LeanCloud.
 */
public class LogUtil {
    public static class log {
        public static void e(String message) {
            Log.e("LeanCloud", message);
        }

        public static void d(String tag, String message) {
            if (AVOSCloud.debugLog) {
                Log.d(tag, message);
            }
        }
    }

    public static class avlog {
        public static void e(String message) {
            log.e(message);
        }
    }
}
