/*
 * When a failed message's resend icon is tapped, posts an ImTypeMessageResendEvent on the default
 * EventBus carrying the message the holder currently shows.
 */
package com.galnoria.app.ui.adapter;

import android.view.View;

import com.galnoria.app.model.event.ImTypeMessageResendEvent;

import de.greenrobot.event.EventBus;

class ResendClickListener implements View.OnClickListener {
	final SentMessageHolder holder;
	final ChatMessageAdapter adapter;

	ResendClickListener(SentMessageHolder holder, ChatMessageAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ImTypeMessageResendEvent event = new ImTypeMessageResendEvent();
		// holder.message is read at click time, so after recycling it is the message bound last,
		// not the one bound when this listener was made.
		event.message = holder.message;
		EventBus.getDefault().post(event);
	}
}
