package com.galnoria.app.util;

import android.content.Context;

public class PhotoUtils {

    /**
     * Side of a square image cell in a grid of four columns across the screen, after 10dp of
     * margin on both sides and 5dp between cells.
     */
    public static int calculateImageWidth(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return (width - DensityUtil.dipToPx(context, 2 * 10 + 3 * 5)) / 4;
    }
}
