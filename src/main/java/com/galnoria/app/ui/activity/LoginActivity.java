package com.galnoria.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.MTApplication;
import com.galnoria.app.R;
import com.galnoria.app.model.LoginService;
import com.galnoria.app.model.event.LoginEvent;
import com.galnoria.app.ui.fragment.BaseFragment;
import com.galnoria.app.util.ActivityNavigator;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Logs in with an account (username, e-mail or phone) and password, or through QQ or Weibo. The links under the form (forgot password, register, ...) are LoginOptionsFragment's.
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    public Oauth2AccessToken accessToken;
    EditText accountEdit, passwordEdit;
    LoginService loginService = new LoginService();
    SsoHandler ssoHandler;
    Tencent tencent;

    /**
     * Receives the Weibo user (users/show) that LoginAuthListener asks for.
     */
    public RequestListener weiboListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            try {
                JSONObject user = new JSONObject(response);
                authLogin("weibo", accessToken.getToken(), String.valueOf(accessToken.getExpiresTime()), accessToken.getUid(),
                        user.getString("screen_name"), "m".equals(user.optString("gender")) ? 1 : 0, user.optString("avatar_large"));
            } catch (JSONException e) {
                onWeiboException(new WeiboException(e.getMessage()));
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ActivityNavigator.showToast(context, "登录失败");
        }
    };

    /**
     * First receives the QQ log-in (it carries the open id), then the QQ user info it asks for.
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            if (json.has("openid")) {
                new UserInfo(context, tencent.getQQToken()).getUserInfo(this);
            } else {
                authLogin("qq", tencent.getAccessToken(), String.valueOf(tencent.getExpiresIn()), tencent.getOpenId(),
                        json.optString("nickname"), "男".equals(json.optString("gender")) ? 1 : 0, json.optString("figureurl_qq_2"));
            }
        }

        @Override
        public void onError(UiError error) {
            ActivityNavigator.showToast(context, "登录失败");
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.qq_login).setOnClickListener(this);
        findViewById(R.id.weibo_login).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The form is this activity's own layout, so the base creates no fragment.
     */
    @Override
    public BaseFragment createFragment() {
        return null;
    }

    @Override
    public String getFragmentTag() {
        return getClass().getName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                loginService.login(accountEdit.getText().toString(), passwordEdit.getText().toString(), new LoginEvent(LoginEvent.LOGIN));
                break;
            case R.id.qq_login:
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                tencent.login(this, "all", qqListener);
                break;
            case R.id.weibo_login:
                ssoHandler = new SsoHandler(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://redirect.example", "all"));
                ssoHandler.authorize(new LoginAuthListener(this));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    /**
     * Logs in through AVUser's auth data with a platform's token and user.
     */
    void authLogin(String platform, String token, String expiresAt, String uid, String nickname, int sex, String url) {
        LoginEvent event = new LoginEvent(LoginEvent.AUTH);
        event.auth = new AVUser.AVThirdPartyUserAuth(token, expiresAt, platform, uid);
        event.nickname = nickname;
        event.sex = sex;
        event.url = url;
        loginService.login(event);
    }

    /**
     * 1001 opens IM for the user and closes the screen; 1002 shows the error.
     */
    public void onEvent(LoginEvent event) {
        switch (event.type) {
            case 1001:
                MTApplication.instance.initImConnection();
                ActivityNavigator.showToast(context, "登录成功");
                finish();
                break;
            case 1002:
                ActivityNavigator.showToast(context, event.errMsg);
                break;
        }
    }
}
