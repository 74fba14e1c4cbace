/*
 * Forwards a tap on a moto label to the ItemClickListener with the row's root view and the adapter
 * position read at click time. It does no null check, so MotoViewHolder creates it only when a
 * listener exists.
 */
package com.galnoria.app.ui.adapter;

import android.view.View;

import com.galnoria.app.ui.page.ItemClickListener;

class MotoClickListener implements View.OnClickListener {
    final MotoViewHolder viewHolder;
    final ItemClickListener listener;
    final View itemView;

    MotoClickListener(MotoViewHolder viewHolder, ItemClickListener listener, View itemView) {
        this.viewHolder = viewHolder;
        this.listener = listener;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(itemView, viewHolder.getAdapterPosition());
    }
}
