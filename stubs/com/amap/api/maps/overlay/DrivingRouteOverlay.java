// Stand-in for AMap's com.amap.api.maps.overlay.DrivingRouteOverlay: draws a drive path on an
// AMap as one polyline through the steps' points, with start/end markers and a marker at each
// step's start, and moves the camera to the route.
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    final AMap mAMap;
    final LatLng startPoint, endPoint;
    final List<Marker> markers = new ArrayList<>();
    final DrivePath drivePath;
    final List<Polyline> polylines = new ArrayList<>();
    boolean nodeIconVisible = true;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end) {
        mAMap = amap;
        drivePath = path;
        startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        endPoint = new LatLng(end.getLatitude(), end.getLongitude());
    }

    protected float getRouteWidth() {
        return 18f;
    }

    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }

    protected void addStartAndEndMarker() {
        // Start and end markers use the default icon and carry no title, whereas AMap's overlay
        // draws its own start and end icons.
        markers.add(mAMap.addMarker(new MarkerOptions().position(startPoint)));
        markers.add(mAMap.addMarker(new MarkerOptions().position(endPoint)));
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /** This overlay is built without through points, so there are no through icons to show. */
    public void setThroughPointIconVisibility(boolean visible) {
    }

    public void addToMap() {
        PolylineOptions line = new PolylineOptions().width(getRouteWidth()).color(getDriveColor()).add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> points = step.getPolyline();
            if (points == null || points.isEmpty()) continue;
            LatLng first = new LatLng(points.get(0).getLatitude(), points.get(0).getLongitude());
            // Step markers carry no title, snippet or direction icon, unlike AMap's, which show
            // each step's road and instruction.
            if (nodeIconVisible) markers.add(mAMap.addMarker(new MarkerOptions().position(first)));
            for (LatLonPoint p : points) line.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        polylines.add(mAMap.addPolyline(line.add(endPoint)));
        addStartAndEndMarker();
    }

    public void removeFromMap() {
        for (Marker marker : markers) marker.remove();
        for (Polyline polyline : polylines) polyline.remove();
        markers.clear();
        polylines.clear();
    }

    public void zoomToSpan() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder().include(startPoint).include(endPoint);
        for (Polyline polyline : polylines) {
            for (LatLng p : polyline.getPoints()) bounds.include(p);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }
}
