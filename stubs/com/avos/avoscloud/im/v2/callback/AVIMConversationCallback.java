// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.callback.AVIMConversationCallback: called on the main looper
// after a message is sent.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
