/*
 * Holds the context, app key and OAuth token that Weibo API requests share, and sends one request
 * asynchronously through the Weibo SDK after adding the token to its parameters.
 */
package com.galnoria.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class BaseWeiboRequest {
    private static final String tag = BaseWeiboRequest.class.getName();
    protected Context context;
    protected String appKey;
    protected Oauth2AccessToken accessToken;

    public BaseWeiboRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    protected void executeRequest(String url, WeiboParameters params, String method, RequestListener listener) {
        // Any missing argument only logs and returns, so in that case the listener is never
        // called.
        if (accessToken == null || TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(method) || listener == null) {
            LogUtil.e(tag, "Argument error!");
            return;
        }

        // The token is written into the caller's own params object, so it is still there after
        // this call.
        params.put("access_token", accessToken.getToken());
        new AsyncWeiboRunner(context).requestAsync(url, params, method, listener);
    }
}
