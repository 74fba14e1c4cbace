// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMConversationQuery: the client's own
// conversations, latest message first.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.LocalServer;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

public class AVIMConversationQuery {
    private final AVIMClient client;
    private int limit = 10;

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        LocalServer.inBackground(callback, () -> ImServer.conversations(client, limit),
                (r, e) -> callback.done(r, (AVIMException) e));
    }
}
