// Stand-in for LeanCloud's com.avos.avoscloud.DeleteCallback: called on the main looper after a delete.
package com.avos.avoscloud;

public abstract class DeleteCallback {
    public abstract void done(AVException e);
}
