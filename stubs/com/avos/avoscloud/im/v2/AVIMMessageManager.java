// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMMessageManager: the registered message
// handlers (by message class) and the conversation event handler that ImServer calls.
package com.avos.avoscloud.im.v2;

import java.util.LinkedHashMap;
import java.util.Map;

public class AVIMMessageManager {
    private static final Map<Class<? extends AVIMMessage>, AVIMTypedMessageHandler<?>> handlers = new LinkedHashMap<>();
    static AVIMConversationEventHandler conversationEventHandler;

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz, AVIMTypedMessageHandler<?> handler) {
        // A second handler for one class replaces the first here, while the SDK keeps every
        // handler registered for a class.
        handlers.put(clazz, handler);
    }

    public static void setConversationEventHandler(AVIMConversationEventHandler handler) {
        conversationEventHandler = handler;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static synchronized void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        for (Map.Entry<Class<? extends AVIMMessage>, AVIMTypedMessageHandler<?>> e : handlers.entrySet()) {
            if (e.getKey().isInstance(message)) {
                ((AVIMTypedMessageHandler) e.getValue()).onMessage((AVIMTypedMessage) message, conversation, client);
                return;
            }
        }
    }
}
