package com.galnoria.app.util;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.overlay.DrivingRouteOverlay;

//只显示导航线路
public class RedDrivingRouteOverlay extends DrivingRouteOverlay {
    /**
     * Arguments pass straight to DrivingRouteOverlay; only width, color and markers differ.
     */
    public RedDrivingRouteOverlay(Context context, AMap amap, com.amap.api.a.k.f drivePath, com.amap.api.a.d.b_2 start, com.amap.api.a.d.b_2 end) {
        super(context, amap, drivePath, start, end);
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

    /**
     * The empty override keeps the superclass from adding its markers.
     */
    @Override
    protected void addStartAndEndMarker() {
        //隐藏图标
    }
}
