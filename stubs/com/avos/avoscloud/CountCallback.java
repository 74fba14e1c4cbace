// Stand-in for LeanCloud's com.avos.avoscloud.CountCallback: called on the main looper after a query count.
package com.avos.avoscloud;

public abstract class CountCallback {
    public abstract void done(int count, AVException e);
}
