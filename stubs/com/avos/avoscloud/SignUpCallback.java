// Stand-in for LeanCloud's com.avos.avoscloud.SignUpCallback: called on the main looper after a sign-up.
package com.avos.avoscloud;

public abstract class SignUpCallback {
    public abstract void done(AVException e);
}
