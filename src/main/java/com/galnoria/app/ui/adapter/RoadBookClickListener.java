/*
 * Passes a tap on a road book row to the ItemClickListener with the holder's adapter position at
 * click time. Taps are ignored when the listener is null.
 */
package com.galnoria.app.ui.adapter;

import android.view.View;

import com.galnoria.app.ui.page.ItemClickListener;

class RoadBookClickListener implements View.OnClickListener {
    final RoadBookViewHolder holder;
    final ItemClickListener listener;
    RoadBookClickListener(RoadBookViewHolder holder,ItemClickListener listener){
        this.holder=holder;
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        if(null!=listener){
            listener.onItemClick(v, holder.getAdapterPosition());
        }
    }

}
