// Stand-in for AMap search's com.amap.api.services.route.DriveRouteResult.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Lacks AMap's drive query and taxi cost getters.
 */
public class DriveRouteResult {
    LatLonPoint startPos, targetPos;
    List<DrivePath> paths;

    public List<DrivePath> getPaths() { return paths; }
    public void setPaths(List<DrivePath> paths) { this.paths = paths; }
    public LatLonPoint getStartPos() { return startPos; }
    public void setStartPos(LatLonPoint startPos) { this.startPos = startPos; }
    public LatLonPoint getTargetPos() { return targetPos; }
    public void setTargetPos(LatLonPoint targetPos) { this.targetPos = targetPos; }
}
