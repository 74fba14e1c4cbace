/*
 * Builds a StateListDrawable from up to three drawable resources for the normal, pressed and
 * disabled states of a view.
 */
package com.galnoria.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateDrawables {
    /**
     * Arguments are drawable resource ids; -1 leaves that state without a
     * drawable.
     */
    public static StateListDrawable createSelectorDrawable(Context context, int normalRes, int pressRes, int disabledRes){
        StateListDrawable drawable = new StateListDrawable();

        Drawable normalDrawable = normalRes==-1? null :context.getResources().getDrawable(normalRes);
        Drawable pressedDrawable = pressRes==-1? null :context.getResources().getDrawable(pressRes);
        Drawable disabledDrawable = disabledRes==-1? null :context.getResources().getDrawable(disabledRes);

        // States are matched in the order added, so the empty set goes last as the fallback; an
        // enabled view that is pressed or focused shows the pressed drawable, a disabled view the
        // disabled one.
        drawable.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled }, pressedDrawable);
        drawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused }, pressedDrawable);
        drawable.addState(new int[] { -android.R.attr.state_enabled }, disabledDrawable);
        drawable.addState(new int[] { }, normalDrawable);

        return drawable;
    }
}
