// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK: no Weibo app and
// no network, so a share is cancelled unless a test has set an account; then it is sent as that
// account and the listener gets the account's authorization. Callbacks run on the main looper.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {
    /**
     * The signed-in Weibo account, for tests only: the OAuth values ("uid", "access_token",
     * "expires_in" in seconds) and "user", the user's JSON that requests with its token answer.
     * Null signs in nobody.
     */
    public static Bundle account;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, final WeiboAuthListener listener) {
                final Bundle values = account;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (values == null) listener.onCancel();
                    else listener.onComplete(new Bundle(values));
                });
                return values != null;
            }
        };
    }
}
