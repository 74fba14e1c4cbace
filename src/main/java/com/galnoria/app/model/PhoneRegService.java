/*
 * Adds SMS steps on top of RegService's sign-up: it requests a code for a phone number and
 * verifies the code the user entered. Each step reports through EventPoster with its own pair of
 * status codes.
 */
package com.galnoria.app.model;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.galnoria.app.model.event.BaseEvent;
import com.galnoria.app.util.EventPoster;

public class PhoneRegService extends RegService {

    public void sendCode(String tel, final BaseEvent event) {

        // Status 1003 is posted on success and 1004 on failure, together with the exception, which
        // is null on success.
        AVOSCloud.requestSMSCodeInBackground(
                tel, new RequestMobileCodeCallback() {
                    @Override
                    public void done(AVException e) {
                        //发送 event

                        EventPoster.postResult(e != null ? 1004 : 1003,e,event);
                    }
                });
    }

    public void verifySMS(String tel, String code, final BaseEvent event) {

        // The SDK call takes the code first and the number second. The result posts 1005 on
        // success and 1006 on failure.
        AVOSCloud.verifySMSCodeInBackground(
                code, tel, new AVMobilePhoneVerifyCallback() {
                    @Override
                    public void done(AVException e) {

                        //发送 event
                        EventPoster.postResult(e != null ? 1006 : 1005,e,event);
                    }
                });

    }


}
