/*
 * Opens a one-to-one chat with the user passed in the arguments: loadData asks the IM client for a
 * conversation with that partner, and its callback stores it and runs markConversationRead, which
 * sets refresh, loads history and adds a notification tag. Incoming and resend events from the bus
 * reach the page only while a conversation is set, and sending goes through sendMessage, which
 * also saves a local copy via MessageService. The conversation field is null until the create
 * callback runs; sendMessage does not check it itself, and both calls to it here sit inside a
 * non-null check.
 */
package com.galnoria.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.galnoria.app.ImClientManager;
import com.galnoria.app.model.MessageService;
import com.galnoria.app.model.event.ImTypeMessageEvent;
import com.galnoria.app.model.event.ImTypeMessageResendEvent;
import com.galnoria.app.model.event.MessageListEvent;
import com.galnoria.app.ui.activity.BaseFragmentActivity;
import com.galnoria.app.ui.page.ChatPageView;
import com.galnoria.app.util.NotificationHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFragment extends BaseFragment {

    /**
     * The chat partner, read from the "user" argument; loadData, initView and sendMessage all
     * dereference it.
     */
    AVUser partner;
    /**
     * Null until the createConversation callback sets it, and still null afterwards if that call
     * returned no conversation.
     */
    protected AVIMConversation conversation;
    AVUser currentUser;
    MessageService messageService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        currentUser = AVUser.getCurrentUser();
        // Arguments must carry a "user" parcel with a "nickname" field; loadData and sendMessage
        // read partner.
        if(bundle != null) {
            partner = bundle.getParcelable("user");
            ((BaseFragmentActivity) this.getActivity()).setTitle(partner.get("nickname").toString());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void loadData() {
        // Without an IM client nothing is requested, so conversation stays null and no history is
        // loaded.
        if(ImClientManager.getInstance().getClient() != null) {
            String id = partner.getObjectId();
            // The attributes mark the chat as not a group and record both nicknames and the
            // partner's id; the member list holds only the partner's id, and the conversation is
            // named after the current user's nickname.
            final HashMap<String,Object> attrs = new HashMap<>();
            attrs.put("group",false);
            attrs.put("partnerName",partner.get("nickname").toString());
            attrs.put("creatorName",currentUser.get("nickname").toString());
            attrs.put("partnerId",partner.getObjectId());
            ImClientManager.getInstance().getClient().createConversation(Arrays.asList(id),currentUser.get("nickname").toString(),
                    attrs,false,true,new AVIMConversationCreatedCallback() {
                @Override
                public void done(AVIMConversation avimConversation, AVIMException e) {
                    // Runs even when e is set. With a null conversation, pull-to-refresh stays off
                    // and no history or tag is added. A chat left by then does nothing.
                    if (presenter == null) return;
                    conversation = avimConversation;
                    markConversationRead();
                }
            });
        }
    }

    @Override
    public void initView() {
        ((ChatPageView) presenter).setPeer(partner);
        // This reads messageService, so it relies on initModel having run before initView; the
        // partner's unread count is cleared as soon as the view is set up.
        messageService.clearUnreadCount(partner,getContext());
        super.initView();
    }

    @Override
    public void initModel() {
        messageService = new MessageService();
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public ChatPageView createPresenter() {
        return new com.galnoria.app.ui.screen.ChatPage();
    }

    public void markConversationRead() {
        ((ChatPageView) presenter).setRefreshEnabled(conversation != null);
        loadHistory();
        if(conversation != null) {
            // The tag is added here as well as in onResume because the conversation may arrive
            // only after onResume has run, when no tag could be added yet.
            NotificationHelper.addTag(conversation.getConversationId());
        }
    }

    private void loadHistory() {
        if (conversation != null) {
            // The reply replaces the page's whole list through setMessages.
            conversation.queryMessages(new AVIMMessagesQueryCallback() {

                @Override
                public void done(List<AVIMMessage> messages, AVIMException e) {
                    // On a query error, or once the chat is left, the shown list is left unchanged.
                    if (e == null && presenter != null) {
                        ((ChatPageView) presenter).setMessages(messages);
                    }
                }
            });
        }
    }

    public void onEvent(ImTypeMessageEvent event) {
        // 如果会话为空、或者消息不是这个会话的，则不处理
        if (conversation != null && event != null && conversation.getConversationId().equals(event.conversation.getConversationId())) {
            ((ChatPageView) presenter).appendMessage(event.message);
            ((ChatPageView) presenter).scrollToBottom();
        }
    }

    public void onEvent(final ImTypeMessageResendEvent event) {

        if (conversation != null && event != null) {
            // SEND resends the given message, 1003 loads a page of history anchored on
            // event.message, and any other type resends a message only if it failed and belongs to
            // this conversation.
            switch (event.type) {
                case ImTypeMessageResendEvent.SEND: {
                    // 在这里重发消息
                    if (conversation != null) {
                        sendMessage(event.message);
                    }
                }
                break;
                case 1003: {
                    // An empty chat has no oldest message to page from.
                    if (event.message != null) {
                        AVIMMessage msg = event.message;
                        // Paging anchors on that message's id and timestamp with a limit of 20,
                        // and the reply replaces the page's list through setMessages.
                        conversation.queryMessages(msg.getMessageId(), msg.getTimestamp(), 20, new AVIMMessagesQueryCallback() {
                            @Override
                            public void done(List<AVIMMessage> messages, AVIMException e) {
                                if (presenter != null) ((ChatPageView) presenter).setMessages(messages);
                            }
                        });
                    } else {
                        // 消息刷新完毕
                        ((ChatPageView) presenter).setRefreshing(false);
                    }
                }
                break;
                default: {
                    if (conversation != null) {
                        // 有事件对应的会话存在且失败
                        if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == event.message.getMessageStatus() &&
                                conversation.getConversationId().equals(event.message.getConversationId())) {
                            // 消息发送失败，在这里处理
                            sendMessage(event.message);
                            ((ChatPageView) presenter).refreshMessages();
                        }
                    }
                }
            }
        }
    }

    /**
     * Precondition: conversation is non-null. The current user's nickname and avatar URL go onto
     * the outgoing message, while the partner's pair is kept for the local record.
     */
    public void sendMessage(final AVIMTextMessage message) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("sender_nickname", currentUser.getString("nickname"));
        attributes.put("sender_avatar", currentUser.getString("profileUrl"));

        final Map<String, Object> partnerAttributes = new HashMap<String, Object>();
        partnerAttributes.put("sender_nickname", partner.getString("nickname"));
        partnerAttributes.put("sender_avatar", partner.getString("profileUrl"));
        message.setAttrs(attributes);

        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // Runs whether or not e is set, so the text is saved locally under the partner's
                // id with the partner's name and avatar, and the page refreshed, after both
                // success and failure.
                MessageService messageService = new MessageService();
                messageService.saveMessage(getContext(),message.getText(),partner.getObjectId(),partnerAttributes,
                        new MessageListEvent());
                if (presenter != null) ((ChatPageView) presenter).refreshMessages();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the tag is held only while the chat is resumed.
        if(conversation != null) {
            NotificationHelper.addTag(conversation.getConversationId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(conversation != null) {
            NotificationHelper.removeTag(conversation.getConversationId());
        }
    }
}
