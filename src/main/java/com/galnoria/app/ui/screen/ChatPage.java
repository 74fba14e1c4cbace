/*
 * Chat screen for one conversation. It builds the message list and input box, shows both outgoing
 * and incoming messages through a ChatMessageAdapter, and leaves all network work to EventBus
 * subscribers. Sending a message and pulling for older history both post an
 * ImTypeMessageResendEvent with a message attached. Incoming messages come back through
 * appendMessage, and history comes back through setMessages, which also stops the refresh spinner.
 * createView must run before any other method, because every field is set in initViews.
 */
package com.galnoria.app.ui.screen;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.galnoria.app.ImClientManager;
import com.galnoria.app.MTApplication;
import com.galnoria.app.R;
import com.galnoria.app.model.event.ImTypeMessageResendEvent;
import com.galnoria.app.ui.adapter.ChatMessageAdapter;
import com.galnoria.app.ui.page.ChatPageView;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.ColorDividerDecoration;
import com.galnoria.app.util.DensityUtil;

import java.util.List;

import de.greenrobot.event.EventBus;

public class ChatPage extends ChatPageView {

    View rootView;
    RecyclerView messageList;
    EditText messageInput;
    TextView sendButton;
    ChatMessageAdapter messageAdapter;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        initViews();
        return rootView;
    }

    private void initViews(){
        sendButton = (TextView) rootView.findViewById(R.id.send_btn);
        messageInput = (EditText) rootView.findViewById(R.id.msg_input);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh starts disabled, and only setRefreshEnabled turns it on or off.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posts the adapter's first message under action code 1003. The spinner this pull
                // starts keeps spinning until setMessages or setRefreshing(false) is called.
                AVIMTextMessage msg = (AVIMTextMessage) messageAdapter.getFirstMessage();
                ImTypeMessageResendEvent resendEvent = new ImTypeMessageResendEvent(1003);
                resendEvent.message = msg;
                EventBus.getDefault().post(resendEvent);
            }
        });

        messageList = (RecyclerView) rootView.findViewById(R.id.message_list);
        layoutManager = new LinearLayoutManager(rootView.getContext());
        messageList.setLayoutManager(layoutManager);

        // Colour 0 is fully transparent in ARGB, so this decoration only adds 8 dp of empty space
        // between rows and draws no visible line.
        ColorDividerDecoration itemDecoration = new ColorDividerDecoration(0, DensityUtil.dipToPx(messageList.getContext(),8));
        messageList.addItemDecoration(itemDecoration);

        messageAdapter = new ChatMessageAdapter();
        messageList.setAdapter(messageAdapter);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order. Empty text shows a toast. A missing IM client triggers
                // initImConnection and shows another toast. Only after both pass is a message
                // built. In the first two cases the typed text stays in the box.
                String content = messageInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ActivityNavigator.showToast(rootView.getContext(), "请输出发送内容");
                } else if (ImClientManager.getInstance().getClient() == null) {
                    MTApplication.instance.initImConnection();
                    ActivityNavigator.showToast(rootView.getContext(), "初始化中.请稍后再试");
                } else {
                    //构造message
                    AVIMTextMessage msg = new AVIMTextMessage();
                    msg.setText(content);
                    msg.setFrom(ImClientManager.getInstance().getClientId());
                    // The message is added to the list and scrolled into view before the SEND
                    // event is posted, so it appears at once whatever the send's outcome.
                    messageAdapter.addMessage(msg);
                    messageAdapter.notifyDataSetChanged();
                    scrollToBottom();

                    ImTypeMessageResendEvent resendEvent = new ImTypeMessageResendEvent(ImTypeMessageResendEvent.SEND);
                    resendEvent.message = msg;
                    EventBus.getDefault().post(resendEvent);

                    //清除输入框
                    messageInput.setText("");
                }
            }
        });
    }

    @Override
    public void appendMessage(AVIMTypedMessage msg) {
        messageAdapter.addMessage(msg);
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void scrollToBottom() {
        // Aligns the last item to the top edge with offset 0; with 12 items that is position 11.
        // With an empty adapter the position passed is -1.
        layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, 0);
    }

    @Override
    public void refreshMessages() {
        // Use this when the adapter's contents were changed elsewhere: it only re-renders and
        // jumps to the end, without adding anything.
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void setMessages(List<AVIMMessage> messages) {
        // The spinner is stopped first, so the pull also ends when no messages come back.
        refreshLayout.setRefreshing(false);
        if (messages != null && messages.size() > 0) {
            messageAdapter.addHistory(messages);
            messageAdapter.notifyDataSetChanged();
            // The scroll target comes from the size of the new batch, not from the adapter total.
            // With 20 history messages, position 19 is placed at the top.
            layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
        }
    }

    @Override
    public void setPeer(AVUser user) {
        messageAdapter.setPeer(user);
    }

}
