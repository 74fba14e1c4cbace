/*
 * Shows a large CircularProgressDrawable as the view's image and ties its animation to window
 * attachment, starting it on attach and stopping it on detach.
 */
package com.galnoria.app.ui.statelayout;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A spinning material progress circle; it turns while it is attached to a window.
 */
public class MaterialProgress extends ImageView {

    private final CircularProgressDrawable progress;

    public MaterialProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.LARGE);
        setImageDrawable(progress);
    }

    public void restart() {
        // Stopping first makes restart() begin the animation again from the start, even while it
        // is already running.
        progress.stop();
        progress.start();
    }

    public void setColors(ArrayList<Integer> colors) {
        // The boxed Integer list is copied into an int array, which is the form
        // setColorSchemeColors takes.
        int[] values = new int[colors.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = colors.get(i);
        }
        progress.setColorSchemeColors(values);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        progress.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        progress.stop();
        super.onDetachedFromWindow();
    }
}
