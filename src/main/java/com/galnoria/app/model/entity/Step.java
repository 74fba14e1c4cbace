package com.galnoria.app.model.entity;

import com.amap.api.a.d.b_2;
import com.amap.api.a.k.h;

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
    public List<Loc> polyLine;

    public static final long serialVersionUID = 1L;

    /**
     * Copies every field from driveStep. polyLine stays null, not empty, when the point list is
     * null or empty.
     */
    public void DriveStepToSep(h driveStep) {
        this.distance = driveStep.d();
        this.action = driveStep.j();
        this.assistantAction = driveStep.k();
        this.duration = driveStep.h();
        this.instruction = driveStep.a();
        this.orientation = driveStep.b();
        this.road = driveStep.c();
        this.tollDistance = driveStep.f();
        this.tollRoad = driveStep.g();
        this.tolls = driveStep.e();
        List<b_2> pointList = driveStep.i();
        if (pointList != null && pointList.size() > 0) {
            polyLine = new ArrayList<>();
            for (b_2 point : pointList) {
                Loc p = new Loc();
                // b() goes to lat and a() goes to lon, matching StepToDriveStep, which builds
                // points as new b_2(lat, lon).
                p.lat = point.b();
                p.lon = point.a();
                polyLine.add(p);
            }
        }
    }

    /**
     * Reverse of DriveStepToSep. Setter names repeat with different argument types, such as
     * d(String) and d(float), so keep each argument's type when editing.
     */
    public h StepToDriveStep() {
        h step = new h();
        step.b(this.tolls);
        step.d(this.tollRoad);
        step.c(this.tollDistance);
        step.e(this.action);
        step.f(this.assistantAction);
        step.a(this.distance);
        step.d(this.duration);
        step.a(this.instruction);
        step.b(this.orientation);
        step.c(this.road);
        if (polyLine != null && polyLine.size() > 0) {
            List<b_2> point = new ArrayList<b_2>();
            for (Loc loc : polyLine) {
                point.add(new b_2(loc.lat, loc.lon));
            }
            step.a(point);
        }

        return step;
    }

}
