// Stand-in for LeanCloud's com.avos.avoscloud.FollowCallback: called on the main looper after a follow.
package com.avos.avoscloud;

public abstract class FollowCallback {
    public abstract void done(AVObject object, AVException e);
}
