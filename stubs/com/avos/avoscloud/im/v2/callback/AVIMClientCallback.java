// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.callback.AVIMClientCallback: called on the main looper
// after a client opens or closes.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMClientCallback {
    public abstract void done(AVIMClient client, AVIMException e);
}
