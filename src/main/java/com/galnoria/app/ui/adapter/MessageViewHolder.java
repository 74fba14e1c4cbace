package com.galnoria.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base for chat rows. It keeps the owning adapter so subclasses can read adapter state, such as
 * the peer set with setPeer.
 */
public abstract class MessageViewHolder<T> extends RecyclerView.ViewHolder {
	final ChatMessageAdapter adapter;

	public MessageViewHolder(ChatMessageAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
	}

	public Context getContext() {
		return itemView.getContext();
	}

	/**
	 * This method will be called each time bind data to view. In reality this
	 * will happen each time the onBindViewHolder method of the list adapter is
	 * called.
	 */
	public abstract void bind(T item);
}
