/*
 * Lists recorded Journey objects in a RecyclerView. Holders are built in two overridable steps:
 * inflate the row, then wrap it in a JourneyViewHolder that carries the click listener.
 * setJourneys swaps the list and redraws it. Binding writes name, distance, speeds, duration and
 * angle range into the holder. The state icon is always visible and is enabled only for journeys
 * with no journey id.
 */
package com.galnoria.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.util.TextFormatter;

import java.util.List;

/**
 * 旅程列表适配器
 */
public class JourneyAdapter extends RecyclerView.Adapter {


    List<Journey> journeys;
    ItemClickListener itemListener;

    public JourneyAdapter(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }


    public void setJourneys(List<Journey> journeys) {
        this.journeys = journeys;
        notifyDataSetChanged();

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(onCreateContentView(viewGroup, i), i);
    }

    public View onCreateContentView(ViewGroup viewGroup, int i) {

        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_journey, viewGroup, false);

    }

    public JourneyViewHolder newViewHolder(View itemView, int viewType) {

        return new JourneyViewHolder(itemView, itemListener);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindJourney((JourneyViewHolder) holder, position);

    }

    public void bindJourney(JourneyViewHolder holder, int position) {

        Journey journey = journeys.get(position);

        // The empty-string concatenation turns a null name into the text "null".
        holder.titleView.setText("" + journey.getName());
        // Holders are recycled, so the brand is cleared first. Otherwise a journey without a brand
        // would keep the previous row's brand, because the brand is only set again further down.
        holder.brandView.setText("");
        // Distance is divided by 1000 before formatting, so 12500 becomes 12.5, and it goes
        // through the same formatter as the speeds.
        holder.distanceView.setText(TextFormatter.formatSpeed(journey.getDistance() / 1000f));
        holder.maxSpeedView.setText(TextFormatter.formatSpeed(journey.getMaxSpeed()));
        holder.timeView.setText("" + TextFormatter.formatDuration(journey.getTotalTime()));
        holder.avgSpeedView.setText(TextFormatter.formatSpeed(journey.getAvgSpeed()));
        // Both angles are rounded. For example, -31.6 and 42.4 display as "-32-42".
        holder.angleView.setText(Math.round(journey.getMinAngle()) + "-" + Math.round(journey.getMaxAngle()));


        // Both branches show the icon, and only the enabled flag differs.
        if (journey.getJourneyId() != null) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setEnabled(false);
        } else {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setEnabled(true);
        }

        if (journey.getMotoBrand() != null) {
            holder.brandView.setText(journey.getMotoBrand());
        }

    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return journeys == null ? 0 : journeys.size();
    }

    public Journey getJourney(int position) {
        return journeys.get(position);
    }

    /**
     * Removes the first element equal to the argument and then redraws every row.
     */
    public void removeJourney(Journey journey) {
        journeys.remove(journey);
        notifyDataSetChanged();
    }
}
