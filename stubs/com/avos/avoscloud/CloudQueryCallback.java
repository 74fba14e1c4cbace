// Stand-in for LeanCloud's com.avos.avoscloud.CloudQueryCallback: called on the main looper after a CQL statement.
package com.avos.avoscloud;

public abstract class CloudQueryCallback<T extends AVCloudQueryResult> {
    public abstract void done(T result, AVException e);
}
