// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMTypedMessageHandler: receives the messages
// that ImServer delivers to an open client.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {
    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
