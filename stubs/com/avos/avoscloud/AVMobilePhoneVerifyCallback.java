// Stand-in for LeanCloud's com.avos.avoscloud.AVMobilePhoneVerifyCallback: called on the main looper after an SMS code check.
package com.avos.avoscloud;

public abstract class AVMobilePhoneVerifyCallback {
    public abstract void done(AVException e);
}
