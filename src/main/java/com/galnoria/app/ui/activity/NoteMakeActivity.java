package com.galnoria.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.galnoria.app.R;
import com.galnoria.app.model.entity.RoadBook;
import com.galnoria.app.ui.fragment.MarkerActionListener;
import com.galnoria.app.ui.fragment.RoadBookCache;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.DataCache;
import com.galnoria.app.util.RedDrivingRouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a road book: markers come from map taps or a keyword search, each marker's window gives it
 * the start, end or through role (kept in its snippet), then the drive route through them is planned
 * and saved under its time in the DataCache.
 */
public class NoteMakeActivity extends BaseStatusBarActivity implements RouteSearch.OnRouteSearchListener {

    public List<Marker> markers = new ArrayList<>();
    public boolean markerMenuShowing = false;

    MapView mapView;
    AMap aMap;
    DriveRouteResult routeResult;
    RedDrivingRouteOverlay routeOverlay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_make);
        mapView = (MapView) findViewById(R.id.noteMap);
        mapView.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.searchText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(NoteMakeActivity.this, RoadSearchActivity.class), 1);
            }
        });
        findViewById(R.id.routeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchRoute();
            }
        });
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRoadBook();
            }
        });

        aMap = mapView.getMap();
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // While a marker window is open a tap only closes it.
                if (markerMenuShowing) {
                    for (Marker marker : markers)
                        marker.hideInfoWindow();
                    markerMenuShowing = false;
                } else {
                    addMarker(latLng);
                }
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                markerMenuShowing = true;
                return true;
            }
        });
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View window = LayoutInflater.from(NoteMakeActivity.this).inflate(R.layout.view_marker_menu, null);
                MarkerActionListener listener = new MarkerActionListener(NoteMakeActivity.this, marker);
                for (int id : new int[]{R.id.marker_btn_start, R.id.marker_btn_end, R.id.marker_btn_through, R.id.marker_btn_remove})
                    window.findViewById(id).setOnClickListener(listener);
                return window;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    void addMarker(LatLng latLng) {
        markers.add(aMap.addMarker(new MarkerOptions().position(latLng)));
    }

    /**
     * One start and one end: the marker that held the role before becomes a plain marker again.
     */
    public void setRouteMarker(String type, Marker marker) {
        for (Marker other : markers) {
            if (other != marker && type.equals(other.getSnippet())) {
                other.setIcon(BitmapDescriptorFactory.defaultMarker());
                other.setSnippet(null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            PoiItem poi = data.getParcelableExtra("poi");
            LatLng latLng = new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
            addMarker(latLng);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }
    }

    /**
     * Through points go in the order they were placed.
     */
    void searchRoute() {
        LatLonPoint start = null;
        LatLonPoint end = null;
        List<LatLonPoint> through = new ArrayList<>();
        for (Marker marker : markers) {
            LatLonPoint point = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
            if ("start".equals(marker.getSnippet()))
                start = point;
            else if ("end".equals(marker.getSnippet()))
                end = point;
            else if ("through".equals(marker.getSnippet()))
                through.add(point);
        }
        if (start == null || end == null) {
            ActivityNavigator.showToast(this, "请设置起点和终点");
            return;
        }
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(start, end), 0, through, null, ""));
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (routeOverlay != null)
            routeOverlay.removeFromMap();
        routeOverlay = rCode == 1000 && result != null ? RedDrivingRouteOverlay.draw(this, aMap, result) : null;
        // Only a drawn route can be saved.
        routeResult = routeOverlay == null ? null : result;
        if (routeOverlay == null)
            ActivityNavigator.showToast(this, "路线规划失败");
    }

    void saveRoadBook() {
        if (routeResult == null) {
            ActivityNavigator.showToast(this, "请先规划路线");
            return;
        }
        RoadBook roadBook = RoadBook.resultToRoadBook(routeResult, false);
        DataCache.open(this).putObject("" + roadBook.time, roadBook);
        // The list only re-sorts its shared list when it resumes, so the new book is added to it.
        if (RoadBookCache.roadBooks != null)
            RoadBookCache.roadBooks.add(roadBook);
        ActivityNavigator.showToast(this, "路书已保存");
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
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
