/*
 * Forwards a tap on a POI row to the ItemClickListener with the holder's current adapter position,
 * and does nothing when no listener was given.
 */
package com.galnoria.app.ui.adapter;

import android.view.View;

import com.galnoria.app.ui.page.ItemClickListener;

class PoiClickListener  implements  View.OnClickListener{
    final PoiViewHolder holder;
    final ItemClickListener listener;
    final View view;
    PoiClickListener(PoiViewHolder holder,ItemClickListener listener,View view){
      this.holder=holder;
        this.listener=listener;
        this.view=view;
    }

    @Override
    public void onClick(View v) {
        if(null!=listener){
            // Reports the row view captured at construction, which is the same view this listener
            // is set on.
            listener.onItemClick(view, holder.getAdapterPosition());
        }
    }
}
