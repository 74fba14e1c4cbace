/*
 * Binds a message sent by this client into a chat row: its time, its text, the current user's
 * nickname and a status area with either a sending spinner or a resend button. The bound message
 * is kept in a field. ResendClickListener, set once in the constructor, reads that field when
 * tapped, so it posts whatever message this holder currently shows. ChatMessageAdapter toggles the
 * time line through setTimeVisible.
 */
package com.galnoria.app.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMMessage.AVIMMessageStatus;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.galnoria.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SentMessageHolder extends MessageViewHolder {
    protected TextView timeText;
    protected TextView contentText;
    protected TextView nicknameText;
    protected FrameLayout statusContainer;
    protected ImageView resendButton;
    protected ProgressBar sendingProgress;
    /**
     * Replaced on every bind and read by ResendClickListener.
     */
    AVIMTextMessage message;

    public SentMessageHolder(ChatMessageAdapter adapter, View itemView) {
        super(adapter, itemView);
        timeText = (TextView) itemView.findViewById(R.id.tv_chatTime);
        contentText = (TextView) itemView.findViewById(R.id.tv_content);
        nicknameText=(TextView)itemView.findViewById(R.id.tv_nickName);
        statusContainer = (FrameLayout) itemView
                .findViewById(R.id.fl_msg_status);
        sendingProgress = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        resendButton = (ImageView) itemView.findViewById(R.id.iv_resend);
        resendButton.setOnClickListener(new ResendClickListener(this, adapter));
    }

    @Override
    public void bind(Object item) {
        // The cast requires every sent message bound here to be an AVIMTextMessage.
        message = (AVIMTextMessage) item;
        Date date = new Date(message.getTimestamp());
        // Uses a dash-separated date pattern, unlike received rows.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdf.format(date);
        String contentString = this.getContext().getString(
                R.string.unknown_message_type);
        contentString = (message instanceof AVIMTextMessage) ? message
                .getText() : contentString;
        contentText.setText(contentString);
        timeText.setText(time);
        AVUser currentUser=AVUser.getCurrentUser();
        // With no current user or no nickname, the nickname view keeps whatever text it had
        // before.
        if(null!=currentUser&&null!=currentUser.get("nickname")) {
            nicknameText.setText(currentUser.get("nickname").toString());
        }
        // Failed shows the resend button and hides the spinner. Sending shows the spinner and
        // hides the button. Any other status hides the whole status area. Both branches set both
        // views because holders are reused across messages.
        if (AVIMMessageStatus.AVIMMessageStatusFailed == message
                .getMessageStatus()) {
            resendButton.setVisibility(View.VISIBLE);
            sendingProgress.setVisibility(View.GONE);
            statusContainer.setVisibility(View.VISIBLE);
        } else if (AVIMMessageStatus.AVIMMessageStatusSending == message
                .getMessageStatus()) {
            resendButton.setVisibility(View.GONE);
            sendingProgress.setVisibility(View.VISIBLE);
            statusContainer.setVisibility(View.VISIBLE);
        } else {
            statusContainer.setVisibility(View.GONE);
        }
    }

    public void setTimeVisible(boolean flag) {
        timeText.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
