/*
 * Turns a list of map points of interest into RecyclerView rows built from the city list item
 * layout, each showing the point's title and a detail line. Taps are passed to an
 * ItemClickListener through PoiViewHolder.
 */
package com.galnoria.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.galnoria.app.R;
import com.galnoria.app.ui.page.ItemClickListener;

import java.util.List;

/**
 * Keeps the POI list by reference, so changes to it need a notify. A null list shows no rows.
 */
public class PoiAdapter extends TypedRecyclerAdapter {
    List<PoiItem> pois;
    ItemClickListener listener;

    public PoiAdapter(List<PoiItem> pois, ItemClickListener listener) {
        this.pois = pois;
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_city, parent,false);
        // Every viewType gets the same layout and holder.
        return createViewHolder(view,viewType);
    }
    public PoiViewHolder createViewHolder(View view,int viewType){
        return  new PoiViewHolder(view, listener);
    }
    public PoiItem getPoi(int position){
        return  pois.get(position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PoiViewHolder) holder, position);
    }
    public void bindViewHolder(PoiViewHolder holder, int position){
        PoiItem poi=getPoi(position);
        holder.nameText.setText(poi.getTitle());
        // City name and snippet are joined with no separator, so city "Springfield" and snippet
        // "Main St 1" show as "SpringfieldMain St 1".
        holder.detailText.setText(poi.getCityName()+poi.getSnippet());
    }

    @Override
    public int getItemCount() {
        return pois==null?0:pois.size();
    }
}
