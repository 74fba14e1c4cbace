/*
 * Weibo OAuth callback for LoginActivity. On completion it parses the returned bundle into the
 * activity's accessToken. If the session is valid, it fetches the user's info by uid and delivers
 * the result to the activity's weiboListener; otherwise it toasts the bundle's "code" value. An
 * SDK exception shows a fixed failure toast, and a cancel does nothing.
 */
package com.galnoria.app.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.WeiboLoginHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class LoginAuthListener implements WeiboAuthListener {

    final LoginActivity activity;

    LoginAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        // The token is stored on the activity so that it stays available after this callback
        // returns.
        activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (activity.accessToken.isSessionValid()) {
            String uid = activity.accessToken.getUid();
            WeiboLoginHelper helper = new WeiboLoginHelper(activity, "YOUR_WEIBO_APP_KEY", activity.accessToken);
            // uid must be a decimal number, or Long.parseLong throws.
            helper.fetchUserInfo(Long.parseLong(uid), activity.weiboListener);

        } else {
            // An invalid session reports its "code" entry straight to the user.
            String code = values.getString("code");
            Toast.makeText(activity, code, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onWeiboException(WeiboException e) {
        ActivityNavigator.showToast(activity, "登录失败");
        e.printStackTrace();
    }

    @Override
    public void onCancel() {

    }
}
