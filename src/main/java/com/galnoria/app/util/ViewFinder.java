/*
 * Looks up child views by id once per parent and serves later calls from a SparseArray kept in the
 * parent's tag, cast to the type the caller asks for.
 */
package com.galnoria.app.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

    // Caches looked-up child views in the parent's tag
    public static <T extends View> T findViewByIdCached(View parent, int id) {
        // The parent's tag must be null or an array set here; any other tag object throws
        // ClassCastException.
        SparseArray<View> cachedViews = (SparseArray<View>) parent.getTag();
        if (cachedViews == null) {
            cachedViews = new SparseArray<View>();
            parent.setTag(cachedViews);
        }
        View result = cachedViews.get(id);
        if (result == null) {
            result = parent.findViewById(id);
            cachedViews.put(id, result);
        }
        return (T) result;
    }
}
