package com.galnoria.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.galnoria.app.db.Journey;
import com.galnoria.app.db.Point;
import com.galnoria.app.model.db.JourneyManager;
import com.galnoria.app.model.entity.RoadBook;
import com.galnoria.app.model.event.JourneyEvent;
import com.galnoria.app.ui.fragment.MapTrackFragment;
import com.galnoria.app.ui.fragment.RoadBookCache;
import com.galnoria.app.ui.page.MapLayoutView;
import com.galnoria.app.ui.screen.MapPage;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.DataCache;
import com.galnoria.app.util.RedDrivingRouteOverlay;

import java.io.File;

/**
 * 骑行地图: the track of the ride being recorded ("riding", "journey") and the road book in use.
 * The bottom bar opens the road book list.
 */
public class MapActivity extends BasePresenterActivity<MapLayoutView> {

    Journey journey;
    MapView mapView;
    AMap aMap;
    Point last;
    RedDrivingRouteOverlay roadBookOverlay;

    @Override
    public MapLayoutView createPresenter() {
        return new MapPage();
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = presenter.getMapView();
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        presenter.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startCommonActivity(MapActivity.this, RoadBookCache.class.getName());
            }
        });
        // Only a ride being recorded has a track to follow.
        if (getIntent().getBooleanExtra("riding", false)) {
            journey = getIntent().getParcelableExtra("journey");
        }
        if (journey != null) {
            try {
                for (Point point : new JourneyManager(this).getPoints(journey)) {
                    addTrackPoint(point);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // JourneyEvent 2: a point was kept; the journey carries its position.
    public void onEventMainThread(JourneyEvent event) {
        if (event.type == 2 && journey != null && event.journey != null) {
            Point point = new Point();
            point.setLatitude(event.journey.getCurrentLat());
            point.setLongitude(event.journey.getCurrentLong());
            addTrackPoint(point);
        }
    }

    void addTrackPoint(Point point) {
        MapTrackFragment.addSegment(aMap, last, point);
        last = point;
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(point.getLatitude(), point.getLongitude())));
    }

    // Draws the road book marked in use (RoadMapActivity), again on each resume, since the list
    // opened from here can change it.
    void showRoadBook() {
        if (roadBookOverlay != null) {
            roadBookOverlay.removeFromMap();
            roadBookOverlay = null;
        }
        DataCache cache = DataCache.open(this);
        File[] files = cache.listCacheFiles(this);
        if (files == null) {
            return;
        }
        for (File file : files) {
            Object book = cache.getObject(file.getName());
            if (book instanceof RoadBook && ((RoadBook) book).use) {
                roadBookOverlay = RedDrivingRouteOverlay.draw(this, aMap, ((RoadBook) book).roadBookToResult());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        showRoadBook();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
