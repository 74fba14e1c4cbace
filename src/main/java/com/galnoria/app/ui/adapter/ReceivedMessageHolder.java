/*
 * Binds a message from the other party into a chat row: its time, its text and the peer's
 * nickname. ChatMessageAdapter shows or hides the time line through setTimeVisible.
 */
package com.galnoria.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.galnoria.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReceivedMessageHolder extends MessageViewHolder {
	protected TextView timeText;
	protected TextView contentText;
    protected TextView nicknameText;
    public ReceivedMessageHolder(ChatMessageAdapter adapter, View itemView) {

		super(adapter, itemView);
		timeText = (TextView) itemView.findViewById(R.id.tv_chatTime);
		contentText = (TextView) itemView.findViewById(R.id.tv_content);
        nicknameText=(TextView)itemView.findViewById(R.id.tv_nickName);

	}

	@Override
	public void bind(Object item) {
		AVIMMessage message = (AVIMMessage) item;
		Date date = new Date(message.getTimestamp());
		// A new formatter is made on every bind. The timestamp is shown in the default time zone
		// with a different pattern from sent rows.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String time = sdf.format(date);
		String contentString = this.getContext().getString(
				R.string.unknown_message_type);
		// Only text messages show their own text, and any other type shows the
		// unknown_message_type string.
		contentString = (message instanceof AVIMTextMessage) ? ((AVIMTextMessage) message)
				.getText() : contentString;
		contentText.setText(contentString);
		timeText.setText(time);

		// The nickname comes from the adapter's peer. setPeer must be called with a user that has
		// "nickname" before any received row binds, or this line throws.
		String nickname = this.adapter.peer.get("nickname").toString();

		nicknameText.setText("" + nickname);

	}

	public void setTimeVisible(boolean flag) {
		// GONE removes the time view's space, so rows without a header stay compact.
		timeText.setVisibility(flag ? View.VISIBLE : View.GONE);
	}
}
