// Stand-in for LeanCloud's com.avos.avoscloud.AVOSCloud: initialize starts the in-process
// LocalServer empty (app id and key are not checked); SMS codes are requested and verified there.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static Context applicationContext;
    static boolean debugLog;

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context;
        AVUser.current = null;
        LocalServer.reset();
    }

    public static void setDebugLogEnabled(boolean enable) {
        debugLog = enable;
    }

    public static void requestSMSCodeInBackground(final String phone, final RequestMobileCodeCallback callback) {
        LocalServer.inBackground(callback, () -> {
            LocalServer.requestSmsCode(phone);
            return null;
        }, (r, e) -> callback.done(e));
    }

    public static void verifySMSCodeInBackground(final String code, final String phone, final AVMobilePhoneVerifyCallback callback) {
        LocalServer.inBackground(callback, () -> {
            LocalServer.verifySmsCode(code, phone);
            return null;
        }, (r, e) -> callback.done(e));
    }
}
