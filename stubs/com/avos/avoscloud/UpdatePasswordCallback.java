// Stand-in for LeanCloud's com.avos.avoscloud.UpdatePasswordCallback: called on the main looper after a password reset by SMS code.
package com.avos.avoscloud;

public abstract class UpdatePasswordCallback {
    public abstract void done(AVException e);
}
