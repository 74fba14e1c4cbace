// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMClient: one client per id, opened and
// closed against the in-process ImServer; creates and lists its conversations.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.LocalServer;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.List;
import java.util.Map;

public class AVIMClient {
    final String clientId;
    boolean opened;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        synchronized (ImServer.class) {
            AVIMClient c = ImServer.clients.get(clientId);
            if (c == null) {
                ImServer.clients.put(clientId, c = new AVIMClient(clientId));
            }
            return c;
        }
    }

    /** Offline pushes go through a device's push channel; there is none in process. */
    public static void setOfflineMessagePush(boolean enabled) {
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        if (callback != null) {
            LocalServer.post(() -> callback.done(this, null));
        }
        ImServer.open(this);
    }

    public void close(final AVIMClientCallback callback) {
        LocalServer.inBackground(callback, () -> {
            synchronized (ImServer.class) {
                opened = false;
            }
            return this;
        }, (r, e) -> callback.done(r, (AVIMException) e));
    }

    public void createConversation(final List<String> members, final String name, final Map<String, Object> attributes,
                                   boolean isTransient, final boolean isUnique, final AVIMConversationCreatedCallback callback) {
        // The name, attributes and isTransient are ignored here, unlike the SDK, which keeps the
        // name and attributes on the conversation and makes a transient one for chat rooms.
        LocalServer.inBackground(callback, () -> ImServer.create(this, members, isUnique),
                (r, e) -> callback.done(r, (AVIMException) e));
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }
}
