/*
 * Caches the views of one journey row and routes taps on it. The row and the state icon both
 * report to the same ItemClickListener with the adapter position. The row passes the whole row
 * view and the icon passes itself, so the listener can tell them apart by the view argument.
 */
package com.galnoria.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.ui.page.ItemClickListener;

/**
 * 旅程
 */
public class JourneyViewHolder extends RecyclerView.ViewHolder {


    TextView titleView;
    TextView brandView;
    ImageView checkView;

    TextView distanceView;
    TextView maxSpeedView;
    TextView timeView;
    TextView avgSpeedView;
    TextView angleView;

    public JourneyViewHolder(final View view, final ItemClickListener listener) {

        super(view);

        view.setBackgroundResource(R.color.journey_bg_selector);

        titleView = (TextView) view.findViewById(R.id.item_journey_title_tv);
        brandView = (TextView) view.findViewById(R.id.item_journey_brand_tv);
        checkView = (ImageView) view.findViewById(R.id.item_journey_state_iv);

        distanceView = (TextView) view.findViewById(R.id.item_journey_distance_tv);
        maxSpeedView = (TextView) view.findViewById(R.id.item_journey_max_speed_tv);
        timeView = (TextView) view.findViewById(R.id.item_journey_time_tv);
        avgSpeedView = (TextView) view.findViewById(R.id.item_journey_avg_speed_tv);
        angleView = (TextView) view.findViewById(R.id.item_journey_angle_tv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing. The position is read at tap time and can
                // be RecyclerView.NO_POSITION while the layout is changing.
                if (listener != null) {

                    listener.onItemClick(view, getAdapterPosition());

                }
            }
        });
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {

                    // The view passed here is the state icon, unlike the row view passed above.
                    listener.onItemClick(v, getAdapterPosition());

                }
            }
        });


    }
}
