/*
 * Shows a list of Conversation records in a RecyclerView, one my_conversation row each, with an
 * unread badge, the last message, a nickname and an avatar. The list is held by reference and read
 * at bind time. Row clicks go through ConversationViewHolder to the ItemClickListener given here,
 * which can turn the reported position back into a record with getConversation.
 */
package com.galnoria.app.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnoria.app.R;
import com.galnoria.app.db.Conversation;
import com.galnoria.app.model.imageloader.ImageLoaderFactory;
import com.galnoria.app.ui.page.ItemClickListener;

import java.util.List;

/**
 * 统一适配器
 */
public class ConversationAdapter extends TypedRecyclerAdapter {
	List<Conversation> conversations;
	ItemClickListener listener;

	public ConversationAdapter(ItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Only swaps the reference and does not notify the RecyclerView, so the caller must trigger a
	 * refresh before the new data shows.
	 */
	public void setConversations(List<Conversation> conversations) {
		this.conversations = conversations;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		bindConversation((ConversationViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
															int i) {
		return createConversationViewHolder(viewGroup, i);
	}

	public ConversationViewHolder createConversationViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_conversation, parent, false);
		return new ConversationViewHolder(view, listener);
	}

	public void bindConversation(final ConversationViewHolder holder,
							  int position) {
		Conversation conversation = conversations.get(position);
		// Building a string keeps a numeric count from reaching setText(int), which reads its
		// argument as a resource id.
		holder.unreadCount.setText(""+conversation.getUnRead());
		// INVISIBLE rather than GONE keeps the badge's space in the layout when the count is zero.
		holder.unreadCount.setVisibility(conversation.getUnRead() == 0 ? View.INVISIBLE : View.VISIBLE);
		holder.message.setText("" + conversation.getMessage());
		holder.nickname.setText("" + conversation.getNickname());
		// The time field is blanked on every bind, so a recycled row never keeps text from an
		// earlier conversation.
		holder.timeText.setText("");
		String profileUrl = conversation.getAva();
		// Uri.parse rejects null, so a missing avatar URL is passed as an empty string. The icon
		// drawable is passed for both of the loader's drawable arguments.
		if(profileUrl == null) profileUrl = "";
		ImageLoaderFactory.getLoader().load(holder.avatar.getContext(),
				holder.avatar, Uri.parse(profileUrl),
				true, true, true, R.drawable.icon, R.drawable.icon);
	}

	@Override
	public int getItemCount() {
		return conversations == null ? 0 : conversations.size();
	}

	public Conversation getConversation(int position) {
		return conversations.get(position);
	}
}
