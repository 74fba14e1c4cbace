/*
 * Signs up a new user in the background, using the login as both the username and the nickname. It
 * posts 1001 on success or 1002 on failure through EventPoster.
 */
package com.galnoria.app.model;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.galnoria.app.model.event.BaseEvent;
import com.galnoria.app.util.EventPoster;

public class RegService {

    public void reg(String login, String password, boolean logInByphone, final BaseEvent event) {
        AVUser user = new AVUser();
        user.setUsername(login);
        user.setPassword(password);
        user.put("nickname", login);
        // The login also fills the phone number field or the email field, chosen by logInByphone;
        // the other field is left unset.
        if (logInByphone) {
            user.setMobilePhoneNumber(login);
        }else{
            user.setEmail(login);
        }

        user.signUpInBackground(new SignUpCallback() {
            public void done(AVException e) {
                EventPoster.postResult(e != null ? 1002 : 1001,e,event);
            }
        });
    }

}
