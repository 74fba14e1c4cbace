/*
 * Shows one journey on an AMap map. The page draws the journey itself, and this fragment adds the
 * recorded track. initView reads the journey and AVObject from the arguments and creates the map
 * view with the saved state. When a journey is present, it loads the points either from the
 * AVObject's kml file or from JourneyManager on an io thread. Both paths end in drawTrack, which
 * adds markers and red segments and collects bounds for a delayed camera fit. The lifecycle
 * overrides forward to MapView.
 */
package com.galnoria.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.avos.avoscloud.AVObject;
import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.db.Point;
import com.galnoria.app.ui.page.JourneyMapPageView;
import com.galnoria.app.ui.screen.JourneyDetailPage;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapTrackFragment extends BaseFragment {

    Journey journey;
    AVObject avObject;
    MapView mapView;
	/**
	 * Kept from onCreate because MapView.onCreate is only called later, in initView.
	 */
	Bundle savedInstanceState;
	AMap aMap;
	/**
	 * Collects every drawn point; a FitBoundsRunnable builds it one second after drawing.
	 */
	LatLngBounds.Builder boundsBuilder;
	public MapTrackFragment() {
	}

	@Override
	public int getTitleRes() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		boundsBuilder = new LatLngBounds.Builder();
	}

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            journey = arguments.getParcelable("journey");
            avObject = arguments.getParcelable("avObject");
        }
		// The map view belongs to the page, so presenter must already be set when initView runs.
		mapView = ((JourneyMapPageView) presenter).getMapView();
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		setupMap();
        if (journey!=null) {
            ((JourneyMapPageView) presenter).drawJourney(journey);
            loadTrack();
        }
    }

	private void setupMap() {
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setMyLocationButtonEnabled(false);
		// Sets zoom level 15 one second later through MapZoomRunnable.
		new Handler().postDelayed(new MapZoomRunnable(this), 1000);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();
	}

	public JourneyMapPageView createPresenter() {
		return new JourneyDetailPage();
	}

    private void loadTrack() {
        // A kml file on the AVObject takes priority; otherwise the points come from JourneyManager
        // for journey.
        if (avObject != null && avObject.getAVFile("kml") != null) {
            avObject.getAVFile("kml").getDataInBackground(new KmlDataCallback(this));
        } else {
            Observable<List<Point>> observable = Observable.create(new PointsLoader(this));
            // The query runs on an io thread, and drawTrack runs on the main thread, where the map
            // is updated.
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PointsConsumer(this), new ErrorConsumer(this));
        }
    }

	/**
	 * Index 0 gets the start marker. The last index gets a segment from its predecessor and the
	 * end marker. Each middle point gets a segment from its predecessor. Example: points A, B, C
	 * give a start marker at A, segments A-B and B-C, and an end marker at C. A single point gets
	 * only the start marker, because i == 0 is checked first.
	 */
	public void drawTrack(List<Point> points) {
		if (points != null && points.size() > 0) {
            Point last = null;
			for (int i = 0; i < points.size(); i++) {
				Point p = points.get(i);
				boundsBuilder.include(new LatLng(p.getLatitude(), p.getLongitude()));
				if (i == 0) {
					addMarker(R.drawable.start_icon, p);
                } else if (i == points.size()-1) {
                    if (last != null) {
                        addSegment(aMap, last, p);
                    }
					addMarker(R.drawable.end_icon, p);
				} else if (last != null) {
					addSegment(aMap, last, p);
				}
                last = p;
			}
			// The camera fit to the collected bounds runs one second after drawing.
			new Handler().postDelayed(new FitBoundsRunnable(this), 1000);
		}
	}

	public Marker addMarker(int resId, Point point) {
		if (point == null) {
			return null;
		}

		LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
		// Anchored at the icon's centre so the icon sits over the point.
		return aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.fromResource(resId))
				.position(latLng));
	}

	public static void addSegment(AMap aMap, Point lastPoint, Point point) {
		if (lastPoint == null || point == null) {
			return;
		}

		LatLng from = new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude());
		LatLng to = new LatLng(point.getLatitude(), point.getLongitude());
		// Each segment is its own polyline, 4 pixels wide and opaque red.
		aMap.addPolyline(new PolylineOptions().width(4).color(0xffff0000).add(from, to));
	}

}
