/*
 * Feeds a RecyclerView chat list from one in-memory list of messages ordered oldest first: older
 * history is prepended, new messages are appended, and getFirstMessage returns the oldest one
 * held. getItemViewType compares each message's sender with the current IM client id to pick a
 * sent or received row. The matching holder then binds the message, and the adapter shows its time
 * only when needsTimeHeader allows. Received rows read the peer set through setPeer for their
 * nickname. Neither add method notifies the RecyclerView, so callers must do so after adding.
 */
package com.galnoria.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.galnoria.app.ImClientManager;
import com.galnoria.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	AVUser peer;
	private final int VIEW_TYPE_RECEIVED = 0;
	private final int VIEW_TYPE_SENT = 1;
    /**
     * Ten minutes in milliseconds, used as the threshold in needsTimeHeader.
     */
    private final long TIME_GAP_MS = 600000;// 600秒
	private List<AVIMMessage> messages;

	public void setPeer(AVUser peer) {
		this.peer = peer;
	}

	public ChatMessageAdapter() {
		super();
		messages = new ArrayList<>();
	}

	public void addHistory(List<AVIMMessage> messages) {
		// Inserts the batch at index 0 in its own order, so the batch must be oldest first and
		// older than every message already held.
		this.messages.addAll(0, messages);
	}

	public void addMessage(AVIMTypedMessage message) {
		this.messages.addAll(Arrays.asList(message));
	}

	public AVIMMessage getFirstMessage() {
		// Returns null when no message has been added yet.
		if (null != messages && messages.size() > 0) {
			return messages.get(0);
		} else {
			return null;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == VIEW_TYPE_RECEIVED) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_chat_received, parent, false);
			holder= new ReceivedMessageHolder(this, v);
		} else if (viewType == VIEW_TYPE_SENT) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_chat_sent, parent, false);
			holder= new SentMessageHolder(this, v);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
		AVIMMessage message = messages.get(position);
		messageViewHolder.bind(message);

		if(holder instanceof ReceivedMessageHolder){
			((ReceivedMessageHolder)holder).setTimeVisible(needsTimeHeader(position));
		}
		else if(holder instanceof SentMessageHolder ){
			((SentMessageHolder)holder).setTimeVisible(needsTimeHeader(position));
		}
	}

	@Override
	public int getItemViewType(int position) {
		AVIMMessage message = messages.get(position);
		// A message whose sender id equals this client's id is drawn as sent, and every other
		// sender is drawn as received.
		if (message.getFrom().equals(
				ImClientManager.getInstance().getClientId())) {
			return VIEW_TYPE_SENT;
		} else {
			return VIEW_TYPE_RECEIVED;
		}
	}

	@Override
	public int getItemCount() {
		return messages.size();
	}
    private  boolean needsTimeHeader(int position){
        boolean needHeader=true;
        // Row 0 always gets a time header. Any other row needs a gap to the previous row strictly
        // greater than ten minutes: a gap of exactly 600000 ms shows no time, and 600001 ms does.
        if(position!=0) {
            long lastTime = messages.get(position - 1).getTimestamp();
            long currentTime = messages.get(position).getTimestamp();
            if ((currentTime - lastTime) > TIME_GAP_MS) {
                needHeader = true;
            } else {
                needHeader = false;
            }
        }
        return needHeader;
    }
}
