/*
 * Ride dashboard. It shows speed and distance on a DashboardView, average and maximum speed,
 * elapsed time, and the current user's motorcycle brand and model. bindMoto reads the user's moto
 * and motoCapacity objects. bindJourney pushes a Journey's readings, and resetReadings sets them
 * back to zero. createView must run before the bind methods, because they use the fields it sets.
 */
package com.galnoria.app.ui.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.model.event.GoEvent;
import com.galnoria.app.ui.page.JourneyPanelView;
import com.galnoria.app.ui.widget.DashboardView;
import com.galnoria.app.util.TextFormatter;

import de.greenrobot.event.EventBus;

/**
 * Ride panel with speedometer, speed stats, time, and start/stop buttons. The buttons only post
 * events (GO to start or stop, MAP to open the map).
 */
public class RideDashboardPage extends JourneyPanelView{

    View rootView;
    ImageView startButton;
    ImageView mapButton;
    DashboardView dashboard;

    TextView avgSpeedText;
    TextView maxSpeedText;

    TextView timeText;
    TextView brandText;
    TextView modelText;

    @Override
    public View getPanel() {
        // Returns null until createView has run.
        return rootView;
    }

    @Override
    public void bindMoto() {
        AVUser user = AVUser.getCurrentUser();

        // The model text is cnName followed by a space and the capacity. A name of "X" and a
        // capacity of "650" give "X 650". Capacity alone gives " 650". No user gives an empty
        // string.
        StringBuilder builder = new StringBuilder();
        if(user!=null){
            AVObject moto = user.getAVObject("moto");
            if(moto!=null){
                String band = moto.getString("cnBand");
                // The brand is written only when present; otherwise the earlier text stays.
                if(band!=null){
                    brandText.setText(band);
                }

                String name = moto.getString("cnName");
                if(name!=null){
                    builder.append(name);
                }
            }

            // Capacity is read from its own object, so it is shown even when moto is null.
            AVObject capa = user.getAVObject("motoCapacity");
            if(capa!=null){
                String capacity = capa.getString("capacity");
                if(capacity!=null){
                    builder.append(" " + capacity);
                }
            }
        }
        modelText.setText(builder.toString());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_ride_dashboard, container, false);
        initViews();
        return rootView;
    }

    private void initViews(){
        dashboard = (DashboardView) rootView.findViewById(R.id.dashboard_view);

        avgSpeedText = (TextView) rootView.findViewById(R.id.journey_avgspeed_text);
        maxSpeedText = (TextView) rootView.findViewById(R.id.journey_maxspeed_text);

        timeText = (TextView) rootView.findViewById(R.id.journey_time_text);

        brandText = (TextView) rootView.findViewById(R.id.journey_brand_text);
        modelText = (TextView) rootView.findViewById(R.id.journey_model_text);

        startButton = (ImageView) rootView.findViewById(R.id.start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start button posts GO every time, whatever the current state; its look
                // follows setRecording.
                EventBus.getDefault().post(new GoEvent(GoEvent.GO));
            }
        });
        // The view with id stop_btn is this map button, and it posts MAP.
        mapButton = (ImageView) rootView.findViewById(R.id.stop_btn);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GoEvent(GoEvent.MAP));
            }
        });
    }

    @Override
    public void bindJourney(Journey journey) {
        // A null journey leaves every reading as it was.
        if(journey!=null){
            dashboard.setSpeedAndDistance(journey.getCurrentSpeed(), journey.getDistance());

            //平均速度不超过最高速度
            if(journey.getAvgSpeed()>journey.getMaxSpeed()){
                journey.setAvgSpeed(journey.getMaxSpeed());
            }
            avgSpeedText.setText(TextFormatter.formatSpeed(journey.getAvgSpeed()));
            maxSpeedText.setText(TextFormatter.formatSpeed(journey.getMaxSpeed()));

            timeText.setText(TextFormatter.formatDuration(journey.getTotalTime())+"");
        }
    }

    @Override
    public void resetReadings() {
        // The zero values are literal strings rather than TextFormatter output.
        dashboard.setSpeedAndDistance(0F, 0F);
        avgSpeedText.setText("0.0");
        maxSpeedText.setText("0.0");
        timeText.setText("00:00:00");
    }

    @Override
    public void setRecording(boolean recording) {
        // The start button's selected state mirrors the recording flag.
        startButton.setSelected(recording);
    }
}
