// Stand-in for LeanCloud's com.avos.avoscloud.RequestPasswordResetCallback: called on the main looper after an e-mail password reset request.
package com.avos.avoscloud;

public abstract class RequestPasswordResetCallback {
    public abstract void done(AVException e);
}
