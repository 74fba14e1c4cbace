/*
 * ImageView that skips the layout request a new drawable would trigger when its last measure fixed
 * both width and height as EXACTLY, because its size cannot change then. onMeasure records that
 * flag, and setImageDrawable marks the span in which requestLayout is suppressed.
 */
package com.galnoria.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ExactSizeImageView extends ImageView {

    private boolean settingDrawable = false;
    private boolean exactSize = false;

    public ExactSizeImageView(Context context) {
        super(context);
    }

    public ExactSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExactSizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        settingDrawable = true;
        super.setImageDrawable(drawable);
        settingDrawable = false;
    }

    @Override
    public void requestLayout() {
        // Other layout requests, and any made before the first measure while exactSize is still
        // false, pass through.
        if (!settingDrawable || !exactSize) {
            super.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        exactSize = isExactMeasure(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean isExactMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        boolean exact = widthSpecMode == MeasureSpec.EXACTLY
                && heightSpecMode == MeasureSpec.EXACTLY;
        return exact;
    }
}
