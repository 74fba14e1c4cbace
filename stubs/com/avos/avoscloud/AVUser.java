// Stand-in for LeanCloud's com.avos.avoscloud.AVUser: a _User object that signs up and logs in
// against the password kept by LocalServer, the current user, follows (_Followee/_Follower rows),
// password resets by SMS code and by e-mail, and third-party log-in.
package com.avos.avoscloud;

/**
 * Keeps the signed-in user only in a static field for the life of the process. Each InBackground
 * call goes through LocalServer.inBackground, where a log-in assigns current only when it
 * succeeds.
 */
public class AVUser extends AVObject {
    static AVUser current;
    private String password;

    public AVUser() {
        super("_User");
    }

    public static AVUser getCurrentUser() {
        return current;
    }

    public static void logOut() {
        current = null;
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        put("mobilePhoneNumber", mobilePhoneNumber);
    }

    public void signUpInBackground(final SignUpCallback callback) {
        LocalServer.inBackground(callback, () -> {
            LocalServer.signUp(this, password);
            password = null;
            current = this;
            return null;
        }, (r, e) -> callback.done(e));
    }

    public static void logInInBackground(final String username, final String password, final LogInCallback<AVUser> callback) {
        LocalServer.inBackground(callback, () -> current = LocalServer.logIn(username, password), (r, e) -> callback.done(r, e));
    }

    public static void loginWithAuthData(final AVThirdPartyUserAuth auth, final LogInCallback<AVUser> callback) {
        LocalServer.inBackground(callback, () -> current = LocalServer.logInWithAuth(auth.snsType, auth.userId), (r, e) -> callback.done(r, e));
    }

    public void followInBackground(final String userObjectId, final FollowCallback callback) {
        LocalServer.inBackground(callback, () -> LocalServer.follow(this, userObjectId), (r, e) -> callback.done(r, e));
    }

    public static void requestPasswordResetInBackground(final String email, final RequestPasswordResetCallback callback) {
        LocalServer.inBackground(callback, () -> {
            LocalServer.requestResetByEmail(email);
            return null;
        }, (r, e) -> callback.done(e));
    }

    public static void requestPasswordResetBySmsCodeInBackground(final String phone, final RequestMobileCodeCallback callback) {
        LocalServer.inBackground(callback, () -> {
            LocalServer.requestResetBySms(phone);
            return null;
        }, (r, e) -> callback.done(e));
    }

    public static void resetPasswordBySmsCodeInBackground(final String code, final String newPassword, final UpdatePasswordCallback callback) {
        LocalServer.inBackground(callback, () -> {
            LocalServer.resetBySms(code, newPassword);
            return null;
        }, (r, e) -> callback.done(e));
    }

    /** Token and ids that a QQ, WeChat or Weibo sign-in hands back. */
    public static class AVThirdPartyUserAuth {
        final String snsType, userId;

        /**
         * In this stub accessToken and expiredAt are ignored, unlike the LeanCloud class, which
         * keeps them in the auth data it sends.
         */
        public AVThirdPartyUserAuth(String accessToken, String expiredAt, String snsType, String userId) {
            this.snsType = snsType;
            this.userId = userId;
        }
    }
}
