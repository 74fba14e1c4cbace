/*
 * Handles typed IM messages. A message that reaches the client whose id matches ImClientManager's
 * current id, and that was sent by someone else, is posted as an ImTypeMessageEvent on the
 * EventBus. If NotificationHelper reports the conversation's tag as free, the message is also
 * saved through MessageService and shown as a notification. A message that arrives on any other
 * client, or before ImClientManager was opened, makes the handler close that client.
 */
package com.galnoria.app;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.galnoria.app.constants.ExtraKeys;
import com.galnoria.app.model.MessageService;
import com.galnoria.app.model.event.ImTypeMessageEvent;
import com.galnoria.app.model.event.MessageListEvent;
import com.galnoria.app.ui.activity.MainActivity;
import com.galnoria.app.util.NotificationHelper;

import java.util.Map;

public class ImMessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage>{

    private Context context;
    public ImMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onMessage(AVIMTypedMessage message, AVIMConversation avimConversation, AVIMClient avimClient) {
        try {
            // Throws IllegalStateException when ImClientManager.open has not set a client id, and
            // the catch below then closes the client.
            String currentClientId = ImClientManager.getInstance().getClientId();
            if (avimClient.getClientId().equals(currentClientId)){
                // Messages the current user sent are dropped here: no event and no notification.
                if (!message.getFrom().equals(currentClientId)) {
                    postImMessageEvent(message, avimConversation);
                    if (NotificationHelper.isTagFree(avimConversation.getConversationId())) {
                        showMessageNotification(message, avimConversation);
                    }
                }
            } else {
                avimClient.close(null);
            }
        } catch (IllegalStateException e) {
            avimClient.close(null);
        }
    }

    private void postImMessageEvent(AVIMTypedMessage message, AVIMConversation avimConversation) {
        ImTypeMessageEvent messageEvent = new ImTypeMessageEvent();
        messageEvent.message = message;
        messageEvent.conversation = avimConversation;
        EventBus.getDefault().post(messageEvent);
    }

    private void showMessageNotification(AVIMTypedMessage message, AVIMConversation avimConversation) {
        String tickerText = "";
        if (message instanceof AVIMTextMessage){
            tickerText = ((AVIMTextMessage) message).getText();
        } else {
            tickerText = context.getString(R.string.unsupport_message_type);
        }

        Map<String, Object> attrs = null;
        if (message instanceof AVIMTextMessage){
            attrs = ((AVIMTextMessage) message).getAttrs();
        }
        // Saving happens only on the notification path, so a message in a conversation whose tag
        // is not free is posted as an event but not stored by this handler. Non-text messages are
        // saved with the placeholder string and null attrs.
        new MessageService().saveMessage(context, tickerText, message.getFrom(), attrs, new MessageListEvent());

        String senderNickname = "";
        if (attrs != null){
            // A missing "sender_nickname" attribute gives null, and the call below replaces that
            // with an empty string.
            senderNickname = (String) attrs.get("sender_nickname");
        }

        // Tapping the notification opens MainActivity with the conversation id and sender id; each
        // sender has its own notification.
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(ExtraKeys.conversationIdKey, avimConversation.getConversationId());
        intent.putExtra(ExtraKeys.memberIdKey, message.getFrom());
        // The notification id is the sender id's hashCode, so a newer message from the same sender
        // replaces that sender's earlier notification.
        NotificationHelper.showNotification(context, message.getFrom().hashCode(), senderNickname == null ? "" : senderNickname, tickerText, null, intent);
    }
}
