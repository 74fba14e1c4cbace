/*
 * Tracks whether a finger is down on the image, setting a pressed flag on ACTION_DOWN and clearing
 * it on ACTION_UP or ACTION_CANCEL, and invalidates on each change.
 */
package com.galnoria.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MultiPicturesChildImageView extends ExactSizeImageView {

    private Paint paint = new Paint();
    private boolean pressed = false;

    public MultiPicturesChildImageView(Context context) {
        // Both shorter constructors chain to the three-argument one, so setupPaint runs on every
        // creation path.
        this(context, null);
    }

    public MultiPicturesChildImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPicturesChildImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPaint(context);
    }


    private void setupPaint(Context context) {
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pressed) {

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
        }
        // The event still goes to ImageView's own handling, so clicks and the returned consumed
        // flag come from the superclass.
        return super.onTouchEvent(event);
    }
}
