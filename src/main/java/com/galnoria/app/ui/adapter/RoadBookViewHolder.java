/*
 * Looks up a road book row's time, distance and title views once per holder and makes the whole
 * row clickable. The RoadBookClickListener holds this holder, so the position it reports is the
 * current one.
 */
package com.galnoria.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.ui.page.ItemClickListener;

public class RoadBookViewHolder extends RecyclerView.ViewHolder {
    TextView timeText;
    TextView distanceText;
    TextView titleText;
    public RoadBookViewHolder(View view,ItemClickListener listener) {
        super(view);
        timeText=(TextView)view.findViewById(R.id.tv_time);
        distanceText=(TextView)view.findViewById(R.id.tv_distance);
        titleText=(TextView)view.findViewById(R.id.tv_title);
        view.setOnClickListener(new RoadBookClickListener(RoadBookViewHolder.this,listener));
    }
}
