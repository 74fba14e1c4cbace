package com.galnoria.app.model;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.galnoria.app.model.event.BaseEvent;
import com.galnoria.app.util.EventPoster;

public class LoginService {

    public void login(String account, String password, final BaseEvent event) {
        AVUser.logInInBackground(account, password, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
              if(avUser != null){
                  // This fetch is not awaited, so the event below can arrive before moto and
                  // motoCapacity are loaded.
                  avUser.fetchInBackground("moto,motoCapacity",null);
              }
                int code = e == null ? 1001 : 1002;
                EventPoster.postError(code,e,event);
            }
        });
    }

}
