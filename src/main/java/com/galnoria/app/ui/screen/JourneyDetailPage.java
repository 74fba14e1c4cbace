/*
 * Shows one journey's summary over a map. createView inflates and binds the views, getMapView
 * hands the map to JourneyMapPageView, and drawJourney writes the journey's name, brand, distance,
 * speeds, duration and angle range into the text views.
 */
package com.galnoria.app.ui.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.ui.page.JourneyMapPageView;
import com.galnoria.app.util.TextFormatter;

public class JourneyDetailPage extends JourneyMapPageView {

	View rootView;

	MapView mapView;
	TextView nameView;
	TextView brandView;
	ImageView imageView;
	TextView distanceView;
	TextView maxSpeedView;
	TextView durationView;
	TextView avgSpeedView;
	TextView angleView;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.page_journey_detail, container, false);
		bindViews();
		return rootView;
	}

	private void bindViews() {
		mapView = (MapView) rootView.findViewById(R.id.mapView);
		nameView = (TextView) rootView.findViewById(R.id.journeyNameView);
		brandView = (TextView) rootView.findViewById(R.id.brandView);
		imageView = (ImageView) rootView.findViewById(R.id.imageView);
		distanceView = (TextView) rootView.findViewById(R.id.distanceView);
		maxSpeedView = (TextView) rootView.findViewById(R.id.maxSpeedView);
		durationView = (TextView) rootView.findViewById(R.id.durationView);
		avgSpeedView = (TextView) rootView.findViewById(R.id.detailAvgSpeedView);
		angleView = (TextView) rootView.findViewById(R.id.detailAngleView);
		// The action area gets the positive background colour whenever the page is built.
		rootView.findViewById(R.id.actionView).setBackgroundResource(R.color.positive_background);
	}

	@Override
	public MapView getMapView() {
		return mapView;
	}

	@Override
	public void drawJourney(Journey journey) {
		nameView.setText("" + journey.getName());
		// Cleared first, so a journey without a brand does not show the previous journey's brand.
		brandView.setText("");
		// Distance is stored in metres and shown in kilometres through the same formatter as
		// speeds; 12345 m is passed as 12.345.
		distanceView.setText(TextFormatter.formatSpeed(journey.getDistance() / 1000f));
		maxSpeedView.setText(TextFormatter.formatSpeed(journey.getMaxSpeed()));
		durationView.setText("" + TextFormatter.formatDuration(journey.getTotalTime()));
		avgSpeedView.setText(TextFormatter.formatSpeed(journey.getAvgSpeed()));
		// Rounded to whole numbers and joined with "-", so -1.57 and 0.4 show as "-2-0".
		angleView.setText(Math.round(journey.getMinAngle()) + "-" + Math.round(journey.getMaxAngle()));
		if ( journey.getMotoBrand() != null ) {
			brandView.setText(journey.getMotoBrand());
		}
	}

}
