/*
 * Forwards a click on a whole conversation row to the ItemClickListener. It reads the holder's
 * adapter position at click time, so the index matches the current data. A null listener makes
 * clicks do nothing.
 */
package com.galnoria.app.ui.adapter;

import android.view.View;

import com.galnoria.app.ui.page.ItemClickListener;

class ConversationClickListener implements View.OnClickListener {
    final ConversationViewHolder viewHolder;
    final ItemClickListener listener;

    ConversationClickListener(ConversationViewHolder viewHolder, ItemClickListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void onClick(View itemView) {
        if(listener != null) {
            listener.onItemClick(itemView, viewHolder.getAdapterPosition());
        }
    }
}
