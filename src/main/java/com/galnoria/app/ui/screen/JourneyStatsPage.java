/*
 * Shows a journey's totals as text. createView binds six text views, and showJourney fills them
 * from the journey, skipping a null journey so the earlier values stay on screen.
 */
package com.galnoria.app.ui.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.ui.page.JourneyPageView;
import com.galnoria.app.util.TextFormatter;

public class JourneyStatsPage extends JourneyPageView {
	
	View rootView;
	
	TextView nameView;
	TextView distanceView;
	TextView maxSpeedView;
	TextView altitudeView;
	TextView angleView;
	TextView avgSpeedView;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.page_journey_stats, container, false);
		bindViews();
		return rootView;
	}

	private void bindViews() {
		// The name view is the one with the motoText id, and it shows the journey's moto name.
		nameView = (TextView) rootView.findViewById(R.id.motoText);
		distanceView = (TextView) rootView.findViewById(R.id.distanceView);
		maxSpeedView = (TextView) rootView.findViewById(R.id.maxSpeedView);
		avgSpeedView = (TextView) rootView.findViewById(R.id.avgSpeedView);
		altitudeView = (TextView) rootView.findViewById(R.id.altitudeView);
		angleView = (TextView) rootView.findViewById(R.id.angleView);
	}

	@Override
	public void showJourney(Journey journey) {
		if ( journey != null ) {
			nameView.setText(journey.getMotoName());
			// Metres to kilometres, so 2500 is passed as 2.5.
			distanceView.setText(TextFormatter.formatSpeed(journey.getDistance() / 1000f));
			maxSpeedView.setText(TextFormatter.formatSpeed(journey.getMaxSpeed()));
			avgSpeedView.setText(TextFormatter.formatSpeed(journey.getAvgSpeed()));
			// Angles are rounded and joined with "~", so -0.6 and 2.4 show as "-1~2".
			angleView.setText((Math.round(journey.getMinAngle()) + "~" + Math.round(journey.getMaxAngle())));
			// Altitudes use the speed formatter and the same min~max form.
			altitudeView.setText((TextFormatter.formatSpeed(journey.getMinAltitude()) + "~" + TextFormatter.formatSpeed(journey.getMaxAltitude())));
		}
	}

}
