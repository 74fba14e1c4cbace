/*
 * Sends a GET to Weibo's users/show endpoint with the app key and a user id, through the request
 * helper it extends, and passes the reply to the caller's listener.
 */
package com.galnoria.app.util;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Reads a Weibo user's profile (users/show) for the sign-in.
 */
public class WeiboLoginHelper extends BaseWeiboRequest {

    private static final String USERS_SHOW_URL = "https://api.weibo.com/2/users/show.json";

    public WeiboLoginHelper(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    public void fetchUserInfo(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        // The numeric uid is sent as its decimal string, e.g. 1001 as "1001".
        params.put("uid", String.valueOf(uid));
        executeRequest(USERS_SHOW_URL, params, "GET", listener);
    }
}
