/*
 * Logs a user in, either with account and password or with third-party auth data carried on the
 * event. Both paths share one callback. For a third-party user who has no nickname yet, it copies
 * the event's profile fields, starts a refresh of the user's moto fields, and posts 1001 or 1002
 * through EventPoster.
 */
package com.galnoria.app.model;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.galnoria.app.model.event.LoginEvent;
import com.galnoria.app.util.EventPoster;

public class LoginService {

    public void login(String account, String password, final LoginEvent event) {
        AVUser.logInInBackground(account, password, callback(event));
    }

    /**
     * Logs in with the event's third-party auth data.
     */
    public void login(final LoginEvent event) {
        AVUser.loginWithAuthData(event.auth, callback(event));
    }

    /**
     * Builds a fresh callback for each call, bound to that call's event.
     */
    private LogInCallback<AVUser> callback(final LoginEvent event) {
        return new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
              // A null user skips the profile work, but the result is still posted below.
              if(avUser != null){
                  // A new third-party user takes the platform's nickname, gender and avatar.
                  if (event.auth != null && avUser.get("nickname") == null) {
                      avUser.put("nickname", event.nickname);
                      avUser.put("gender", event.sex);
                      avUser.put("profileUrl", event.url);
                      avUser.saveInBackground();
                  }
                  // The refresh of moto and motoCapacity has a null callback, so the event below
                  // may be posted before it finishes.
                  avUser.fetchInBackground("moto,motoCapacity",null);
              }
                // The code depends only on e. A null user with no error is still posted as 1001.
                int code = e == null ? 1001 : 1002;
                EventPoster.postResult(code,e,event);
            }
        };
    }

}
