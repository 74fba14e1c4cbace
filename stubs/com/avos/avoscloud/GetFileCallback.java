// Stand-in for LeanCloud's com.avos.avoscloud.GetFileCallback: called on the main looper after a file looked up by id.
package com.avos.avoscloud;

public abstract class GetFileCallback<T extends AVFile> {
    public abstract void done(T file, AVException e);
}
