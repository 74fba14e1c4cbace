// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMConversationEventHandler: ImServer reports
// here how many messages came for a client while it was not open.
package com.avos.avoscloud.im.v2;

import java.util.List;

public abstract class AVIMConversationEventHandler {
    public abstract void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy);

    public abstract void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy);

    public abstract void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy);

    public abstract void onInvited(AVIMClient client, AVIMConversation conversation, String operator);

    public void onOfflineMessagesUnread(AVIMClient client, AVIMConversation conversation, int unreadCount) {
    }
}
