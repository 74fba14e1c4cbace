// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent: no QQ app, so a share or log-in is cancelled
// unless a test has set an account; then it is sent as that account ({"ret":0,"openid":...}).
// Callbacks run on the main looper, whichever thread shares.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** The signed-in QQ account (its open id), for tests only. Null signs in nobody. */
    public static String account;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(listener);
    }

    /** A log-in is answered as a share is: as the account a test has set, else cancelled. */
    public int login(Activity activity, String scope, IUiListener listener) {
        share(listener);
        return 0;
    }

    /** The SDK reads the QQ app's answer here; the stand-in has answered in login. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public QQToken getQQToken() {
        return new QQToken();
    }

    public String getOpenId() {
        return account;
    }

    public String getAccessToken() {
        return "qq-token-" + account;
    }

    public long getExpiresIn() {
        return 7776000;
    }

    void share(final IUiListener listener) {
        final String openId = account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (openId == null) {
                listener.onCancel();
                return;
            }
            try {
                listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
