// Stand-in for LeanCloud's com.avos.avoscloud.GetDataCallback: called on the main looper after reading a file's bytes.
package com.avos.avoscloud;

public abstract class GetDataCallback {
    public abstract void done(byte[] data, AVException e);
}
