// Stand-in for the QQ open SDK's com.tencent.connect.UserInfo: no QQ server, so getUserInfo
// answers with the user a test has set for the signed-in account (Tencent.account), else with an
// error. Callbacks run on the main looper.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    /** The signed-in QQ account's user info JSON ("nickname", "gender", "figureurl_qq_2"), for tests only. */
    public static String user;

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        final String json = Tencent.account == null ? null : user;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (json == null) listener.onError(new UiError());
                else listener.onComplete(new JSONObject(json));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
