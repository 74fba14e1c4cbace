// Stand-in for AMap search's com.amap.api.services.route.RouteSearch (drive routes only): the
// route runs straight from start through the passed-by points to the end, one step per leg, with
// great-circle distances; the result comes back on the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {
    OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        // Computes on the main looper and always reports 1000, AMap's success code, where AMap
        // routes over the network.
        new Handler(Looper.getMainLooper()).post(() -> listener.onDriveRouteSearched(calculateDriveRoute(query), 1000));
    }

    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.fromAndTo.from);
        if (query.passedByPoints != null) points.addAll(query.passedByPoints);
        points.add(query.fromAndTo.to);
        DrivePath path = new DrivePath();
        path.setStrategy("直线");
        path.setSteps(new ArrayList<DriveStep>());
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint a = points.get(i - 1), b = points.get(i);
            DriveStep step = new DriveStep();
            step.setDistance(AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                    new LatLng(b.getLatitude(), b.getLongitude())));
            step.setInstruction("直行" + Math.round(step.getDistance()) + "米");
            step.setPolyline(Arrays.asList(a, b));
            path.getSteps().add(step);
            path.setDistance(path.getDistance() + step.getDistance());
        }
        DriveRouteResult result = new DriveRouteResult();
        result.setStartPos(query.fromAndTo.from);
        result.setTargetPos(query.fromAndTo.to);
        result.setPaths(new ArrayList<>(Arrays.asList(path)));
        return result;
    }

    /**
     * AMap's listener also has bus, walk and ride callbacks; this one has only the drive callback.
     */
    public interface OnRouteSearchListener {
        void onDriveRouteSearched(DriveRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedByPoints;

        /** Mode, avoided areas and avoided road do not change a straight route. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }
}
