/*
 * Displays road books in a RecyclerView straight from the static list RoadBookCache.roadBooks
 * rather than a list of its own. Every instance therefore sees the same data, and the owner must
 * notify after that list changes. Each row shows a formatted date, a distance and a title. Row
 * taps reach the ItemClickListener through RoadBookViewHolder.
 */
package com.galnoria.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnoria.app.R;
import com.galnoria.app.model.entity.RoadBook;
import com.galnoria.app.ui.fragment.RoadBookCache;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.util.DateFormatter;
import com.galnoria.app.util.TextFormatter;

public class RoadBookAdapter  extends RecyclerView.Adapter {
    ItemClickListener  listener;
    public RoadBookAdapter(ItemClickListener listener){
        this.listener=listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    public View onCreateContentView(ViewGroup parent, int viewType) {
        return  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_roadbook, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRoadBook((RoadBookViewHolder) holder, position);
    }
    public RoadBookViewHolder createViewHolder(View view,int viewType){
        return  new  RoadBookViewHolder(view,listener);
    }
    /**
     * A null entry is skipped, leaving the row's text views as they were.
     */
    public void  bindRoadBook(RoadBookViewHolder holder,int position){
        RoadBook book= RoadBookCache.roadBooks.get(position);
        if(null!=book){
            String date= DateFormatter.formatDate(book.time);
            holder.timeText.setText(date);
            // The distance is divided by 1000 before formatting, so 2500 becomes 2.5.
            holder.distanceText.setText(TextFormatter.formatSpeed(book.distance/1000.0F));
            // A missing title shows a fixed default label.
            holder.titleText.setText(book.title!=null?book.title:"未命名路书");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return RoadBookCache.roadBooks==null?0:RoadBookCache.roadBooks.size();
    }
    public RoadBook getRoadBook(int position){
        return  RoadBookCache.roadBooks.get(position);
    }
}
