/*
 * Robolectric tests that drive the log-in screen and the forms it opens: e-mail and SMS sign-up,
 * password log-in, password reset by SMS and by e-mail, and Weibo and QQ sign-in. They check the
 * toasts, the users stored by the back end and which screens finish. SMS and e-mail codes are read
 * from AVOutbox.sent, and third-party accounts are set on static fields before each sign-in tap.
 * Several tests also leave a form before its replies arrive and then idle, so the late replies run
 * against a destroyed screen.
 */
package com.galnoria.app.ui.activity;

import static com.galnoria.app.Screens.click;
import static com.galnoria.app.Screens.idle;
import static com.galnoria.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.avos.avoscloud.AVOutbox;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.ImClientManager;
import com.galnoria.app.R;
import com.galnoria.app.Screens;
import com.galnoria.app.ui.fragment.RegisterFragment;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The account jobs, each run from the log-in screen against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Clears the database helpers before each test; after each test it closes every screen it
     * opened, logs out and drops sticky events.
     */
    @Rule
    public final Screens screens = new Screens();

    /**
     * The account fields are static and outlive a test, so they are cleared to keep one test's
     * sign-in from leaking into the next.
     */
    @After
    public void forgetAccounts() {
        WeiboShareSDK.account = null;
        Tencent.account = null;
        UserInfo.user = null;
    }

    /** Taps a view that opens another screen and returns that screen. */
    private Activity open(Activity from, int id) throws Exception {
        // The tap records the next intent, and next starts it as a real screen.
        click(from, id);
        return screens.next(from);
    }

    private static AVUser user(String key, String value) throws Exception {
        // Returns null when no user matches, and the first user when several do.
        List<AVUser> users = new AVQuery<AVUser>("_User").whereEqualTo(key, value).find();
        return users.isEmpty() ? null : users.get(0);
    }

    private static void signUp(String name, String email, String phone) {
        AVUser u = new AVUser();
        u.setUsername(name);
        // Every account uses this password, which the log-in tests type back in.
        u.setPassword("secret1");
        if (email != null) u.setEmail(email);
        if (phone != null) u.setMobilePhoneNumber(phone);
        u.signUpInBackground(null);
        // Signing up leaves the new user signed in; logging out lets the test start from the
        // signed-out log-in screen.
        AVUser.logOut();
    }

    private static String lastCode(String to) {
        String code = null;
        // Later messages overwrite earlier ones, so the most recent code wins; returns null when
        // nothing was sent to that address.
        for (AVOutbox m : AVOutbox.sent) if (m.to.equals(to)) code = m.code;
        return code;
    }

    @Test
    public void signUpByEmailClosesTheFormsThatLedThere() throws Exception {
        Activity login = screens.start(LoginActivity.class);
        click(login, R.id.register_text);
        // The register link opens a container screen whose type extra names the sign-up fragment.
        assertEquals(RegisterFragment.class.getName(), shadowOf(login).getNextStartedActivity().getStringExtra("type"));
        // the phone form links to the e-mail form too; a sign-up there closes both
        Activity phoneForm = open(login, R.id.phone_register_text);
        Activity form = open(phoneForm, R.id.item_login);
        type(form, R.id.tv_email, "rider@");
        type(form, R.id.tv_password, "secret1");
        click(form, R.id.tv_submit);
        // An address without a domain fails the e-mail check first.
        assertEquals(form.getString(R.string.validate_email), ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_email, "rider@example.com");
        type(form, R.id.tv_password, "");
        click(form, R.id.tv_submit);
        assertEquals(form.getString(R.string.validate_password_not_empty), ShadowToast.getTextOfLatestToast());

        type(form, R.id.tv_password, "secret1");
        click(form, R.id.tv_submit);
        assertEquals("rider@example.com", user("email", "rider@example.com").getUsername());
        // Signing up does not sign the new user in.
        assertNull(AVUser.getCurrentUser());
        assertTrue(form.isFinishing());
        assertTrue(phoneForm.isFinishing());
    }

    @Test
    public void signUpByPhoneWithAFreshSmsCodeAfterAFailure() throws Exception {
        // An existing account named by this number makes the first sign-up fail with the
        // username-taken toast.
        signUp("13800000002", null, null);
        Activity form = open(screens.start(LoginActivity.class), R.id.phone_register_text);
        type(form, R.id.tv_phone, "13800000002");
        click(form, R.id.retrieve_button);
        // The code the back end has just sent to this number.
        type(form, R.id.tv_code, lastCode("13800000002"));
        type(form, R.id.tv_password, "secret1");
        click(form, R.id.tv_submit);
        assertEquals("用户名已经被占用", ShadowToast.getTextOfLatestToast());

        // a new code replaces the one verified before
        user("username", "13800000002").deleteInBackground(null);
        // Lets a minute of main-looper time pass, running any delayed work the form posted, before
        // asking for a second code; deleting the user above frees the name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(form, R.id.retrieve_button);
        type(form, R.id.tv_code, lastCode("13800000002"));
        click(form, R.id.tv_submit);
        // The new user is found by phone number and has the number as its username.
        assertEquals("13800000002", user("mobilePhoneNumber", "13800000002").getUsername());
        assertTrue(form.isFinishing());
    }

    @Test
    public void logInSetsTheUserAndOpensIm() throws Exception {
        signUp("rider_login", null, null);
        Activity screen = screens.start(LoginActivity.class);
        type(screen, R.id.login_account, "rider_login");
        type(screen, R.id.login_password, "wrong1");
        click(screen, R.id.login_button);
        // A wrong password shows the mismatch toast and signs no one in.
        assertEquals("用户名和密码不匹配", ShadowToast.getTextOfLatestToast());
        assertNull(AVUser.getCurrentUser());

        type(screen, R.id.login_password, "secret1");
        click(screen, R.id.login_button);
        String id = user("username", "rider_login").getObjectId();
        assertEquals(id, AVUser.getCurrentUser().getObjectId());
        // The IM client is opened with the user's object id as its client id.
        assertEquals(id, ImClientManager.getInstance().getClient().getClientId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resetPasswordBySms() throws Exception {
        signUp("13800000003", null, "13800000003");
        Activity screen = screens.start(LoginActivity.class);
        Activity form = open(screen, R.id.forgot_pwd_text);
        // No account has this number, so sending the code fails.
        type(form, R.id.tv_phone, "13800000009");
        click(form, R.id.retrieve_button);
        assertEquals("网络错误，发送失败", ShadowToast.getTextOfLatestToast());
        // After the failure the button is enabled again so the user can retry.
        assertTrue(form.findViewById(R.id.retrieve_button).isEnabled());
        type(form, R.id.tv_phone, "13800000003");
        click(form, R.id.retrieve_button);
        type(form, R.id.tv_code, lastCode("13800000003"));
        type(form, R.id.tv_password, "secret2");
        type(form, R.id.tv_password_again, "secret2");
        click(form, R.id.tv_submit);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        type(screen, R.id.login_account, "13800000003");
        type(screen, R.id.login_password, "secret1");
        click(screen, R.id.login_button);
        // The old password no longer works after the reset.
        assertNull(AVUser.getCurrentUser());
        type(screen, R.id.login_password, "secret2");
        click(screen, R.id.login_button);
        assertEquals("13800000003", AVUser.getCurrentUser().getUsername());

        // left before the code request's and the reset's replies came
        form = open(screen, R.id.forgot_pwd_text);
        type(form, R.id.tv_phone, "13800000003");
        // performClick without idle leaves the reply queued; back then destroys the form, and idle
        // delivers the reply to the closed screen, which must not throw.
        form.findViewById(R.id.retrieve_button).performClick();
        screens.back(form);
        idle();
        form = open(screen, R.id.forgot_pwd_text);
        type(form, R.id.tv_phone, "13800000003");
        // Uses the code sent by the request made on the closed form.
        type(form, R.id.tv_code, lastCode("13800000003"));
        type(form, R.id.tv_password, "secret3");
        type(form, R.id.tv_password_again, "secret3");
        // The reset reply likewise arrives after this form is gone; the test only requires that
        // nothing throws.
        form.findViewById(R.id.tv_submit).performClick();
        screens.back(form);
        idle();
    }

    @Test
    public void resetPasswordByEmail() throws Exception {
        signUp("rider_mail", "mail@example.com", null);
        Activity form = open(screens.start(LoginActivity.class), R.id.email_find_text);
        type(form, R.id.find_email_input, "nobody@example.com");
        click(form, R.id.send_btn);
        // An unknown address shows the not-found toast and keeps the form open.
        assertEquals("找不到电子邮箱地址对应的用户", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        type(form, R.id.find_email_input, "mail@example.com");
        // The same late-reply case as in the SMS test: the send reply arrives after the form has
        // been left.
        form.findViewById(R.id.send_btn).performClick();
        screens.back(form);
        idle();
        form = open(screens.start(LoginActivity.class), R.id.email_find_text);
        type(form, R.id.find_email_input, "mail@example.com");
        click(form, R.id.send_btn);
        // The last outbox entry is the mail produced by this send.
        AVOutbox mail = AVOutbox.sent.get(AVOutbox.sent.size() - 1);
        assertEquals("email", mail.channel);
        assertEquals("mail@example.com", mail.to);
        assertTrue(form.isFinishing());
    }

    @Test
    public void thirdPartySignIn() throws Exception {
        Activity screen = screens.start(LoginActivity.class);
        Bundle weibo = new Bundle();
        weibo.putString("uid", "1001");
        weibo.putString("access_token", "wb-token");
        weibo.putString("expires_in", "3600");
        // Profile fields for the account; the app's sign-in takes the nickname and gender from
        // them, as the asserts below check.
        weibo.putString("user", "{\"screen_name\":\"风\",\"gender\":\"m\",\"avatar_large\":\"http://a/1.png\"}");
        WeiboShareSDK.account = weibo;
        click(screen, R.id.weibo_login);
        assertEquals("风", AVUser.getCurrentUser().getString("nickname"));
        // Gender "m" is stored as 1.
        assertEquals(1, AVUser.getCurrentUser().getInt("gender"));
        assertTrue(screen.isFinishing());

        // Signed out again so the QQ sign-in does not start from the Weibo user.
        AVUser.logOut();
        Tencent.account = "qq-open-1";
        // QQ reports gender as the Chinese word for female; only the nickname is checked.
        UserInfo.user = "{\"nickname\":\"云\",\"gender\":\"女\",\"figureurl_qq_2\":\"http://q/1.png\"}";
        screen = screens.start(LoginActivity.class);
        click(screen, R.id.qq_login);
        assertEquals("云", AVUser.getCurrentUser().getString("nickname"));
        assertTrue(screen.isFinishing());
    }
}
