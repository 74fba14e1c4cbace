// Stand-in for LeanCloud's com.avos.avoscloud.LogInCallback: called on the main looper after a log-in.
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> {
    public abstract void done(T user, AVException e);
}
