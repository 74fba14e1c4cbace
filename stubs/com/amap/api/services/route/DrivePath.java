// Stand-in for AMap search's com.amap.api.services.route.DrivePath.
package com.amap.api.services.route;

import java.util.List;

/**
 * Lacks AMap's duration and toll totals.
 */
public class DrivePath {
    String strategy;
    List<DriveStep> steps;
    float distance;

    public String getStrategy() { return strategy; }
    public void setStrategy(String strategy) { this.strategy = strategy; }
    public List<DriveStep> getSteps() { return steps; }
    public void setSteps(List<DriveStep> steps) { this.steps = steps; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
}
