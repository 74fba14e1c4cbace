/*
 * Draws a driving route on an AMap as a thick red line with no start, end, through-point or node
 * icons. The static draw method builds the overlay from the first path of a route result, puts it
 * on the map and then fits the camera to the route.
 */
package com.galnoria.app.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;

//只显示导航线路
public class RedDrivingRouteOverlay extends DrivingRouteOverlay {
    public RedDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
        super(context, amap, drivePath, start, end);
    }

    /**
     * Draws only when the path has at least one entry, and only the first entry is used. Returns
     * the overlay, or null when nothing was drawn.
     */
    public static RedDrivingRouteOverlay draw(Context context, AMap aMap, DriveRouteResult result) {
        if(result.getPaths() == null || result.getPaths().size() == 0)
            return null;
        DrivePath drivePath = result.getPaths().get(0);
        final RedDrivingRouteOverlay drivingRouteOverlay = new RedDrivingRouteOverlay(context, aMap, drivePath, result.getStartPos(), result.getTargetPos());
        drivingRouteOverlay.setThroughPointIconVisibility(false);
        drivingRouteOverlay.setNodeIconVisibility(false);
        drivingRouteOverlay.removeFromMap();
        drivingRouteOverlay.addToMap();
        // The zoom waits 100 ms on a Handler bound to the calling thread's looper, so draw must
        // run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drivingRouteOverlay.zoomToSpan();
            }
        }, 100);
        return drivingRouteOverlay;
    }

    @Override
    protected float getRouteWidth() {
        //线路宽度
        return 12.0f;
    }

    @Override
    protected int getDriveColor() {
        //线路颜色
        return Color.RED;
    }

    @Override
    protected void addStartAndEndMarker() {
        //隐藏图标
    }
}
