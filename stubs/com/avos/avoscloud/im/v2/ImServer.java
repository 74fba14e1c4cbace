// Stand-in for LeanCloud's IM server, run inside the app's process (no SDK class of this name):
// open clients, conversations with members, kept messages, delivery to members'
// open clients through AVIMMessageManager's handlers, and unread counts for members who are not
// open, reported by onOfflineMessagesUnread when they open.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.LocalServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ImServer {
    static final class Conv {
        final String id = LocalServer.newId();
        final List<String> members;
        final List<AVIMMessage> messages = new ArrayList<>();
        final Map<String, Integer> unread = new HashMap<>();
        long lastMessageAt = LocalServer.now();

        Conv(List<String> members) {
            this.members = members;
        }
    }

    static final Map<String, AVIMClient> clients = new HashMap<>();
    private static final List<Conv> conversations = new ArrayList<>();

    /** A new process: every client closed, no conversations. */
    public static synchronized void reset() {
        for (AVIMClient c : clients.values()) {
            c.opened = false;
        }
        conversations.clear();
    }

    private static void checkOpen(AVIMClient client) throws AVIMException {
        if (!client.opened) {
            throw new AVIMException(1, "The client " + client.clientId + " is not open.");
        }
    }

    static synchronized void open(final AVIMClient client) {
        client.opened = true;
        final AVIMConversationEventHandler handler = AVIMMessageManager.conversationEventHandler;
        for (Conv v : conversations) {
            final Integer count = v.unread.remove(client.clientId);
            if (count != null && handler != null) {
                final AVIMConversation conversation = new AVIMConversation(client, v);
                LocalServer.post(() -> handler.onOfflineMessagesUnread(client, conversation, count));
            }
        }
    }

    static synchronized AVIMConversation create(AVIMClient client, List<String> members, boolean unique) throws AVIMException {
        checkOpen(client);
        Set<String> all = new LinkedHashSet<>(members);
        all.add(client.clientId);
        if (unique) {
            for (Conv v : conversations) {
                if (new HashSet<>(v.members).equals(all)) {
                    return new AVIMConversation(client, v);
                }
            }
        }
        Conv v = new Conv(new ArrayList<>(all));
        conversations.add(v);
        return new AVIMConversation(client, v);
    }

    static synchronized List<AVIMConversation> conversations(AVIMClient client, int limit) throws AVIMException {
        checkOpen(client);
        List<Conv> mine = new ArrayList<>();
        for (Conv v : conversations) {
            if (v.members.contains(client.clientId)) {
                mine.add(v);
            }
        }
        Collections.sort(mine, (a, b) -> Long.compare(b.lastMessageAt, a.lastMessageAt));
        List<AVIMConversation> out = new ArrayList<>();
        for (Conv v : mine.subList(0, Math.min(limit, mine.size()))) {
            out.add(new AVIMConversation(client, v));
        }
        return out;
    }

    static synchronized void send(AVIMConversation conversation, AVIMMessage message) throws AVIMException {
        final AVIMClient from = conversation.client;
        Conv v = conversation.conv;
        checkOpen(from);
        message.from = from.clientId;
        message.conversationId = v.id;
        message.messageId = LocalServer.newId();
        message.timestamp = v.lastMessageAt = LocalServer.now();
        message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
        v.messages.add(message.copy());
        for (String member : v.members) {
            final AVIMClient to = clients.get(member);
            if (member.equals(from.clientId)) {
                continue;
            }
            if (to != null && to.opened) {
                final AVIMMessage copy = message.copy();
                final AVIMConversation view = new AVIMConversation(to, v);
                LocalServer.post(() -> AVIMMessageManager.dispatch(copy, view, to));
            } else {
                Integer n = v.unread.get(member);
                v.unread.put(member, n == null ? 1 : n + 1);
            }
        }
    }

    /** The newest limit messages sent before beforeTimestamp (all when 0), oldest first. */
    static synchronized List<AVIMMessage> messages(AVIMConversation conversation, long beforeTimestamp, int limit) throws AVIMException {
        checkOpen(conversation.client);
        List<AVIMMessage> all = conversation.conv.messages;
        int end = 0;
        // The message id that the SDK pages by is ignored here; only the timestamp bounds a page,
        // so a message with exactly the boundary's timestamp is left out too.
        while (end < all.size() && (beforeTimestamp == 0 || all.get(end).timestamp < beforeTimestamp)) {
            end++;
        }
        List<AVIMMessage> out = new ArrayList<>();
        for (AVIMMessage m : all.subList(Math.max(0, end - limit), end)) {
            out.add(m.copy());
        }
        return out;
    }
}
