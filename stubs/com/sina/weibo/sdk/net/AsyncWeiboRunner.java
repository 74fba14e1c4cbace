// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.net.AsyncWeiboRunner: no Weibo server, so a
// request fails unless it carries the token of the account a test has set
// (WeiboShareSDK.account); then it is answered with that account's "user" JSON. Callbacks run on
// the main looper.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(final String url, WeiboParameters params, String method, final RequestListener listener) {
        final Bundle account = WeiboShareSDK.account;
        final boolean signedIn = account != null && params.values.getString("access_token", "").equals(account.getString("access_token"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (signedIn) listener.onComplete(account.getString("user"));
            else listener.onWeiboException(new WeiboException("not signed in to Weibo: " + url));
        });
    }
}
