package com.galnoria.app.util;

import android.content.Context;

public class DensityUtil {

    /**
     * Converts dp to whole pixels for the screen density, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
