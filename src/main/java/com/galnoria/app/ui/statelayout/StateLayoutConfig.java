/*
 * Static settings that StateLayout reads when it builds its overlays; 0 or an empty string keeps
 * the built-in layout, image or text. Only code in this package can set them.
 */
package com.galnoria.app.ui.statelayout;

import java.util.ArrayList;

public class StateLayoutConfig {
    static Integer loadingLayoutRes = 0, errorLayoutRes = 0, emptyLayoutRes = 0;
    static ArrayList<Integer> progressColors = new ArrayList<>();
    static Integer loadingTextRes = 0, emptyImageRes = 0, errorTextRes = 0, errorImageRes = 0;
    static String  errorText = "",emptyText = "";
    private static final StateLayoutConfig instance = new StateLayoutConfig();

    private StateLayoutConfig() {
    }

}
