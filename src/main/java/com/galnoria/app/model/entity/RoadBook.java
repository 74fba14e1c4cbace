package com.galnoria.app.model.entity;

import com.amap.api.a.d.b_2;
import com.amap.api.a.k.f;
import com.amap.api.a.k.g;
import com.amap.api.a.k.h;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoadBook implements Serializable,Comparable<RoadBook> {

    public static final long serialVersionUID = 1L;
    public String title = "未命名路书";
    public List<Step> steps;
    public Loc start;
    public Loc end;
    public float distance;
    public String strategy; // 策略
    public boolean use = false; // 是否使用
    public long time;

    /**
     * Uses only the first entry of result.a(). Its c() value becomes distance and its a() value
     * becomes strategy. If there are no paths, distance stays 0. If there are no steps, steps
     * stays null.
     */
    public static RoadBook resultToRoadBook(g result, boolean use) {
        RoadBook roadBook = new RoadBook();
        b_2 startPoint = result.b();
        b_2 endPoint = result.c();
        // b() goes to lat and a() goes to lon. roadBookToResult passes them back as new b_2(lat,
        // lon).
        Loc loc = new Loc(startPoint.b(), startPoint.a());
        Loc end = new Loc(endPoint.b(), endPoint.a());
        List<f> paths = result.a();
        float distance = 0f;
        if (paths != null && paths.size() > 0) {
            f path = paths.get(0);
            distance = distance + path.c();
            roadBook.strategy = path.a();
            List<h> drvingSteps = path.b();
            if (drvingSteps != null && drvingSteps.size() > 0) {
                List<Step> stepList = new ArrayList<>();
                for (h step : drvingSteps) {
                    Step sep = new Step();
                    sep.DriveStepToSep(step);
                    stepList.add(sep);
                }
                roadBook.steps = stepList;
            }
        }

        roadBook.distance = distance;
        roadBook.start = loc;
        roadBook.end = end;
        // Current time in milliseconds, which compareTo orders on.
        roadBook.time = new Date().getTime();
        roadBook.use = use;
        return roadBook;
    }

    /**
     * Throws NullPointerException if start or end is null. The path list is attached only when
     * steps is non-empty.
     */
    public g roadBookToResult() {
        g result = new g();
        result.a(new b_2(start.lat, start.lon));
        result.b(new b_2(end.lat, end.lon));
        f path = new f();
        path.c(this.distance);
        path.a(strategy);
        if (steps != null && steps.size() > 0) {
            List<h> driveSteps = new ArrayList<>();
            for (Step stp : steps) {
                h step = stp.StepToDriveStep();
                driveSteps.add(step);
            }
            path.a(driveSteps);
            List<f> paths = new ArrayList<>();
            paths.add(path);
            result.a(paths);
        }
        return result;
    }

    @Override
    public int compareTo(RoadBook another) {
        return time>another.time ?-1:1;
    }
}
