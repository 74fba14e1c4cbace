/*
 * Event with type codes LOGIN, LOGIN_QQ, LOGIN_WX, LOGIN_SINA and AUTH (1 to 5). Both constructors
 * take a type. The auth, nickname, sex and url fields are public and stay unset until assigned
 * after construction.
 */
package com.galnoria.app.model.event;

import com.avos.avoscloud.AVUser;

public class LoginEvent extends BaseEvent {

    public LoginEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public LoginEvent(int type) {
        super(type);
    }
    public static final int LOGIN = 1;
    public static final int LOGIN_QQ = 2;
    public static final int LOGIN_WX = 3;
    public static final int LOGIN_SINA = 4;

    public static final int AUTH=5;

//    获取第三方登录信息

    public AVUser.AVThirdPartyUserAuth auth;
    public String nickname ;
    public int sex;
    public String url;
}
