// Stand-in for LeanCloud's com.avos.avoscloud.GetCallback: called on the main looper after a first-match query or fetch.
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {
    public abstract void done(T object, AVException e);
}
