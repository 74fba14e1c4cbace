// Stand-in for LeanCloud's com.avos.avoscloud.AVAnalytics: there is no analytics server here, so
// crash reports stay with the platform's own handler.
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {
    public static void enableCrashReport(Context context, boolean enable) {
    }
}
