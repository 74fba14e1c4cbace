/*
 * Serializable copy of one AMap DriveStep, stored in RoadBook.steps so a route can be saved.
 * fromDriveStep copies each scalar field and turns the polyline into Loc points. toDriveStep
 * builds a new DriveStep from the same fields and turns each Loc back into a LatLonPoint.
 */
package com.galnoria.app.model.entity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DriveStep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Step implements Serializable{

    public String instruction;
    public String orientation;
    public String road;
    public float distance;
    public float duration;
    public float tolls;
    public String tollRoad;
    public float tollDistance;
    public String action;
    public String assistantAction;
    /**
     * Null when the source step had no polyline points.
     */
    public List<Loc> polyLine;

    public static final long serialVersionUID = 1L;

    /**
     * Overwrites every scalar field from driveStep, which must be non-null.
     */
    public void fromDriveStep(DriveStep driveStep) {
        this.distance = driveStep.getDistance();
        this.action = driveStep.getAction();
        this.assistantAction = driveStep.getAssistantAction();
        this.duration = driveStep.getDuration();
        this.instruction = driveStep.getInstruction();
        this.orientation = driveStep.getOrientation();
        this.road = driveStep.getRoad();
        this.tollDistance = driveStep.getTollDistance();
        this.tollRoad = driveStep.getTollRoad();
        this.tolls = driveStep.getTolls();
        List<LatLonPoint> pointList = driveStep.getPolyline();
        // polyLine is replaced only when the source has points. On a reused Step, a null or empty
        // source polyline leaves the earlier list in place.
        if (pointList != null && pointList.size() > 0) {
            polyLine = new ArrayList<>();
            for (LatLonPoint point : pointList) {
                Loc p = new Loc();
                // Matches toDriveStep, which builds points as new LatLonPoint(lat, lon).
                p.lat = point.getLatitude();
                p.lon = point.getLongitude();
                polyLine.add(p);
            }
        }
    }

    /**
     * Reverse of fromDriveStep.
     */
    public DriveStep toDriveStep() {
        DriveStep step = new DriveStep();
        step.setTolls(this.tolls);
        step.setTollRoad(this.tollRoad);
        step.setTollDistance(this.tollDistance);
        step.setAction(this.action);
        step.setAssistantAction(this.assistantAction);
        step.setDistance(this.distance);
        step.setDuration(this.duration);
        step.setInstruction(this.instruction);
        step.setOrientation(this.orientation);
        step.setRoad(this.road);
        // A null or empty polyLine leaves the new step's polyline unset instead of giving it an
        // empty list.
        if (polyLine != null && polyLine.size() > 0) {
            List<LatLonPoint> point = new ArrayList<LatLonPoint>();
            for (Loc loc : polyLine) {
                point.add(new LatLonPoint(loc.lat, loc.lon));
            }
            step.setPolyline(point);
        }

        return step;
    }

}
