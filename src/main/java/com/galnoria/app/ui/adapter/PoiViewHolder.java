/*
 * Finds a POI row's name and detail text views and makes the whole row clickable through a
 * PoiClickListener that reads this holder's position at click time.
 */
package com.galnoria.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.ui.page.ItemClickListener;

public class PoiViewHolder extends  RecyclerView.ViewHolder{
    TextView detailText;
    TextView nameText;
    public PoiViewHolder(View view,ItemClickListener listener) {
        super(view);
        this.nameText=(TextView)view.findViewById(R.id.tv_city_name);
        this.detailText=(TextView)view.findViewById(R.id.tv_city_detail);
        view.setOnClickListener(new PoiClickListener(PoiViewHolder.this,listener,view));
    }
}
