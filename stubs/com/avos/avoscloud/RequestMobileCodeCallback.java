// Stand-in for LeanCloud's com.avos.avoscloud.RequestMobileCodeCallback: called on the main looper after an SMS code request.
package com.avos.avoscloud;

public abstract class RequestMobileCodeCallback {
    public abstract void done(AVException e);
}
