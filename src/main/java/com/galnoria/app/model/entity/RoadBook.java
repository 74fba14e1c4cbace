/*
 * Serializable snapshot of one AMap driving route, so a route can be stored and later turned back
 * into a DriveRouteResult. resultToRoadBook copies the start, the end, the first path's distance
 * and strategy, and each step through Step.fromDriveStep. roadBookToResult rebuilds a result with
 * at most one path, using Step.toDriveStep for each step. compareTo orders road books by creation
 * time, newest first.
 */
package com.galnoria.app.model.entity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoadBook implements Serializable,Comparable<RoadBook> {

    public static final long serialVersionUID = 1L;
    /**
     * Default title, kept until a caller assigns another.
     */
    public String title = "未命名路书";
    public List<Step> steps;
    public Loc start;
    public Loc end;
    public float distance;
    public String strategy; // 策略
    public boolean use = false; // 是否使用
    /**
     * Creation time in milliseconds since the epoch. resultToRoadBook sets it, and compareTo sorts
     * on it.
     */
    public long time;

    /**
     * Uses only the first entry of result.getPaths(). Its getDistance() value becomes distance and
     * its getStrategy() value becomes strategy. If there are no paths, distance stays 0. If there
     * are no steps, steps stays null.
     */
    public static RoadBook resultToRoadBook(DriveRouteResult result, boolean use) {
        RoadBook roadBook = new RoadBook();
        // result and both of its positions must be non-null; reading coordinates from a null
        // position throws NullPointerException.
        LatLonPoint startPoint = result.getStartPos();
        LatLonPoint endPoint = result.getTargetPos();
        // roadBookToResult passes them back as new LatLonPoint(lat, lon).
        Loc loc = new Loc(startPoint.getLatitude(), startPoint.getLongitude());
        Loc end = new Loc(endPoint.getLatitude(), endPoint.getLongitude());
        List<DrivePath> paths = result.getPaths();
        float distance = 0f;
        if (paths != null && paths.size() > 0) {
            DrivePath path = paths.get(0);
            distance = distance + path.getDistance();
            roadBook.strategy = path.getStrategy();
            List<DriveStep> drvingSteps = path.getSteps();
            if (drvingSteps != null && drvingSteps.size() > 0) {
                List<Step> stepList = new ArrayList<>();
                for (DriveStep step : drvingSteps) {
                    Step sep = new Step();
                    sep.fromDriveStep(step);
                    stepList.add(sep);
                }
                roadBook.steps = stepList;
            }
        }

        roadBook.distance = distance;
        roadBook.start = loc;
        roadBook.end = end;
        roadBook.time = new Date().getTime();
        roadBook.use = use;
        return roadBook;
    }

    public DriveRouteResult roadBookToResult() {
        DriveRouteResult result = new DriveRouteResult();
        // start and end must be non-null. Road books built by resultToRoadBook always have both
        // set.
        result.setStartPos(new LatLonPoint(start.lat, start.lon));
        result.setTargetPos(new LatLonPoint(end.lat, end.lon));
        DrivePath path = new DrivePath();
        path.setDistance(this.distance);
        path.setStrategy(strategy);
        // The path, and with it distance and strategy, is attached only when there is at least one
        // step. Otherwise the result has a start and a target but no paths.
        if (steps != null && steps.size() > 0) {
            List<DriveStep> driveSteps = new ArrayList<>();
            for (Step stp : steps) {
                DriveStep step = stp.toDriveStep();
                driveSteps.add(step);
            }
            path.setSteps(driveSteps);
            List<DrivePath> paths = new ArrayList<>();
            paths.add(path);
            result.setPaths(paths);
        }
        return result;
    }

    @Override
    public int compareTo(RoadBook another) {
        // A larger time sorts first. For times 200 and 100, the book with 200 returns -1, so a
        // sort puts newer road books before older ones.
        return time>another.time ?-1:(time==another.time ?0:1);
    }
}
