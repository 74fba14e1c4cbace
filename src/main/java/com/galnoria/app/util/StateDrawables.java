package com.galnoria.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateDrawables {
    /**
     * Arguments are drawable resource ids despite their names; -1 leaves that state without a
     * drawable.
     */
    public static StateListDrawable createSelectorDrawable(Context context, int normalColor, int pressColor, int disabledColor){
        StateListDrawable drawable = new StateListDrawable();

        Drawable normalDrawable = normalColor==-1? null :context.getResources().getDrawable(normalColor);
        Drawable pressedDrawable = pressColor==-1? null :context.getResources().getDrawable(pressColor);
        Drawable disabledDrawable = disabledColor==-1? null :context.getResources().getDrawable(disabledColor);

        // The first matching state set wins, so the empty catch-all must stay last; focus reuses
        // the pressed drawable.
        drawable.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled }, pressedDrawable);
        drawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused }, pressedDrawable);
        drawable.addState(new int[] { -android.R.attr.state_enabled }, disabledDrawable);
        drawable.addState(new int[] { }, normalDrawable);

        return drawable;
    }
}
