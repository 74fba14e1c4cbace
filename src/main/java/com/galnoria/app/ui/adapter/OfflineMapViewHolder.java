/*
 * Holds one offline map row's views and reports taps on the whole row to an ItemClickListener with
 * the row's adapter position. The icons inside the row get their own listeners from
 * OfflineMapAdapter.
 */
package com.galnoria.app.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.util.StateDrawables;

public class OfflineMapViewHolder  extends  RecyclerView.ViewHolder implements View.OnClickListener{
    TextView sizeText;
    TextView titleText;
    ImageView expandIcon;
    ImageView stopIcon;
    ImageView actionIcon;
    ProgressBar progressBar;
    ItemClickListener listener;
    public OfflineMapViewHolder(View view,ItemClickListener listener) {
        super(view);
        this.listener=listener;
        view.setBackgroundDrawable(StateDrawables.createSelectorDrawable(view.getContext(), R.color.color_unselect_background, R.color.color_selected_background,Color.WHITE));
        view.setOnClickListener(this);
        titleText=(TextView)view.findViewById(R.id.tv_title);
        sizeText=(TextView)view.findViewById(R.id.tv_updatesize);
        expandIcon=(ImageView)view.findViewById(R.id.img_expand);
        actionIcon=(ImageView)view.findViewById(R.id.img_action);
        stopIcon=(ImageView)view.findViewById(R.id.img_stop);
        progressBar=(ProgressBar)view.findViewById(R.id.pb_download);
    }

    @Override
    public void onClick(View v) {
        if(null!=listener){
            // The position is read at click time, so it follows moves. RecyclerView gives
            // NO_POSITION (-1) when the holder has no current adapter position, which the listener
            // must handle. A null listener makes row taps do nothing.
            listener.onItemClick(v,getAdapterPosition());
        }
    }
}
