// Stand-in for AMap search's com.amap.api.services.route.DriveStep: one step of a drive path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * RouteSearch here fills only distance, instruction and polyline, so road, action, tolls and
 * duration stay null or zero; AMap's step also lists its search cities and traffic segments.
 */
public class DriveStep {
    String instruction, orientation, road, tollRoad, action, assistantAction;
    float distance, tolls, tollDistance, duration;
    List<LatLonPoint> polyline;

    public String getInstruction() { return instruction; }
    public void setInstruction(String instruction) { this.instruction = instruction; }
    public String getOrientation() { return orientation; }
    public void setOrientation(String orientation) { this.orientation = orientation; }
    public String getRoad() { return road; }
    public void setRoad(String road) { this.road = road; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public float getTolls() { return tolls; }
    public void setTolls(float tolls) { this.tolls = tolls; }
    public float getTollDistance() { return tollDistance; }
    public void setTollDistance(float tollDistance) { this.tollDistance = tollDistance; }
    public String getTollRoad() { return tollRoad; }
    public void setTollRoad(String tollRoad) { this.tollRoad = tollRoad; }
    public float getDuration() { return duration; }
    public void setDuration(float duration) { this.duration = duration; }
    public List<LatLonPoint> getPolyline() { return polyline; }
    public void setPolyline(List<LatLonPoint> polyline) { this.polyline = polyline; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getAssistantAction() { return assistantAction; }
    public void setAssistantAction(String assistantAction) { this.assistantAction = assistantAction; }
}
