package com.galnoria.app.ui.widget.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;

/**
 * Items of a wheel as texts.
 */
public abstract class AbstractWheelAdapter {

    private final Context context;
    private float textSize;

    protected AbstractWheelAdapter(Context context) {
        this.context = context;
        setTextSize(18);
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /**
     * Sets the text size in sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
    }

    /**
     * The text size in pixels.
     */
    public float getTextSize() {
        return textSize;
    }
}
