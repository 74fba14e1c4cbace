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
 * Keeps the city list by reference, so changes to it need a notify. A null list shows no rows.
 */
public class CityAdapter extends TypedRecyclerAdapter {
    List<PoiItem> cities;
    ItemClickListener listener;

    public CityAdapter(List<PoiItem> cities, ItemClickListener listener) {
        this.cities = cities;
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_city, parent,false);
        return createViewHolder(view,viewType);
    }
    public CityViewHolder createViewHolder(View view,int viewType){
        return  new CityViewHolder(view, listener);
    }
    public PoiItem getCity(int position){
        return  cities.get(position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CityViewHolder) holder, position);
    }
    public void bindViewHolder(CityViewHolder holder, int position){
        PoiItem city=getCity(position);
        holder.nameText.setText(city.getTitle());
        // The two values are joined with no separator.
        holder.detailText.setText(city.getCityName()+city.getSnippet());
    }

    @Override
    public int getItemCount() {
        return cities==null?0:cities.size();
    }
}
