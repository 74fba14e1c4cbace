// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler: no Weibo app or web
// page to authorize in, so it answers as a share request does (WeiboShareSDK): with the account a
// test has set, else cancelled. Callbacks run on the main looper.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    final Activity activity;
    final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        WeiboShareSDK.createWeiboAPI(activity, null).sendRequest(activity, null, authInfo, null, listener);
    }

    /** The SDK reads the Weibo app's answer here; the stand-in has answered in authorize. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
