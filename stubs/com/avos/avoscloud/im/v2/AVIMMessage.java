// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMMessage: sender, conversation, id,
// server timestamp and sending status of one message.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    public enum AVIMMessageStatus {
        AVIMMessageStatusNone, AVIMMessageStatusSending, AVIMMessageStatusSent, AVIMMessageStatusFailed
    }

    String from, conversationId, messageId;
    long timestamp;
    AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }

    /** What another client receives: a separate message with the same content. */
    protected AVIMMessage copy() {
        try {
            AVIMMessage m = getClass().newInstance();
            m.from = from;
            m.conversationId = conversationId;
            m.messageId = messageId;
            m.timestamp = timestamp;
            m.status = status;
            return m;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
