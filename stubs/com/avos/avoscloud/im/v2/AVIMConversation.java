// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMConversation: one client's view of an
// ImServer conversation; sends messages and pages through its history.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.LocalServer;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

public class AVIMConversation {
    final AVIMClient client;
    final ImServer.Conv conv;

    AVIMConversation(AVIMClient client, ImServer.Conv conv) {
        this.client = client;
        this.conv = conv;
    }

    public String getConversationId() {
        return conv.id;
    }

    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending;
        // set before sending, as the SDK does, so a failed message still names its conversation
        message.conversationId = conv.id;
        LocalServer.inBackground(callback, () -> {
            try {
                ImServer.send(this, message);
            } catch (AVIMException e) {
                message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed;
                throw e;
            }
            return null;
        }, (r, e) -> callback.done((AVIMException) e));
    }

    public void queryMessages(AVIMMessagesQueryCallback callback) {
        queryMessages(null, 0, 20, callback);
    }

    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        queryMessages(null, 0, limit, callback);
    }

    /** Messages sent before the given one (by its id and timestamp), oldest first. */
    public void queryMessages(String messageId, final long timestamp, final int limit, final AVIMMessagesQueryCallback callback) {
        LocalServer.inBackground(callback, () -> ImServer.messages(this, timestamp, limit),
                (r, e) -> callback.done(r, (AVIMException) e));
    }
}
