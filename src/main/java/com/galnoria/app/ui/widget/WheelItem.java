/*
 * One row of a wheel picker: it holds a label and a vertical position and draws itself onto a
 * canvas, reading sizes, colors and margins directly from its owning WheelView. The row's top edge
 * is scrollY plus offset. offset holds a temporary drag shift, and scroll folds a distance into
 * scrollY and clears offset. draw styles the row by how close it is to the center, shortens the
 * label to fit, and draws it only while it is visible. isInRange reads textBounds, which only draw
 * creates, so draw must run first.
 */
package com.galnoria.app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * 滚动条项类
 */
class WheelItem {
    /** 滚动条项索引 */
    public int index = 0;
    /** 滚动条项文字 */
    public String text = "";
    /** 滚动条项x坐标 */
    public int x = 0;
    /** 滚动条项滚动值 */
    public int scrollY = 0;
    /** 滚动条项偏移值，用于触摸时图形滚动效果 */
    public int offset = 0;

    private TextPaint textPaint;
    private Rect textBounds;
    final WheelView wheelView;

    public WheelItem(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * The paint and bounds objects are created on the first call and reused after that.
     */
    public void draw(Canvas canvas, int maxWidth) {
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
        }
        if (textBounds == null) {
            textBounds = new Rect();
        }
        if (isInCenter()) {
            textPaint.setColor(wheelView.selectedTextColor);
            float distanceToCenter = getDistanceToCenter();
            float temp;
            if (distanceToCenter > 0) {
                temp = distanceToCenter;
            } else {
                temp = distanceToCenter * -1f;
            }
            // Text size grows linearly toward selectedTextSize as the row nears the center. For
            // example, normal 14, selected 20, itemHeight 40 and distance 10 give 14 + 6 × 0.75 =
            // 18.5.
            float textSize = wheelView.normalTextSize* 1f + (wheelView.selectedTextSize  - wheelView.normalTextSize) * (1f - temp / wheelView.itemHeight);
            textPaint.setTextSize(textSize);
        } else {
            textPaint.setColor( wheelView.textColor);
            textPaint.setTextSize( wheelView.normalTextSize);
        }
        // Only this draw shows the ellipsized string; text keeps the whole label.
        String shown = (String) TextUtils.ellipsize(text, textPaint, maxWidth, TextUtils.TruncateAt.END);
        textPaint.getTextBounds(shown, 0, shown.length(), textBounds);

        if (isInRange()) {
            // The label is centered horizontally in itemWidth, and its baseline sits half a text
            // height below the row's middle.
            canvas.drawText(shown, x + wheelView.itemWidth / 2f- textBounds.width() / 2, scrollY + offset + wheelView.itemHeight / 2 + textBounds.height() / 2, textPaint);
        }
    }

    public boolean isInRange() {
        // A row is out of range once its top is below the view's bottom, or once the bottom of its
        // text rises above zero.
        if (scrollY + offset > wheelView.viewHeight) {
            return false;
        }
        if (scrollY + offset + wheelView.itemHeight / 2 + textBounds.height() / 2 < 0) {
            return false;
        }
        return true;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Makes a drag permanent: the distance moves into scrollY and the temporary offset is reset.
     */
    public void scroll(int distance) {
        offset = 0;
        scrollY += distance;
    }

    /**
     * A row counts as centered when its top edge lies in the center band, when its bottom edge
     * does, or when it spans the band. With viewHeight 200, itemHeight 40 and centerMargin 5, the
     * band is 85 to 115, so a row with its top at 70 and its bottom at 110 is centered.
     */
    public boolean isInCenter() {
        if (scrollY + offset >= wheelView.viewHeight / 2f - wheelView.itemHeight / 2 + wheelView.centerMargin
                && scrollY + offset <= wheelView.viewHeight / 2f + wheelView.itemHeight / 2 - wheelView.centerMargin) {
            return true;
        }
        if (scrollY + offset + wheelView.itemHeight >= wheelView.viewHeight / 2f - wheelView.itemHeight / 2 + wheelView.centerMargin
                && scrollY + offset + wheelView.itemHeight <= wheelView.viewHeight / 2f + wheelView.itemHeight / 2 - wheelView.centerMargin) {
            return true;
        }
        if (scrollY + offset <= wheelView.viewHeight / 2f - wheelView.itemHeight / 2 + wheelView.centerMargin
                && scrollY + offset + wheelView.itemHeight >= wheelView.viewHeight / 2f + wheelView.itemHeight / 2 - wheelView.centerMargin) {
            return true;
        }
        return false;
    }

    /**
     * The result is positive when the row sits above the center slot. For example, viewHeight 200,
     * itemHeight 40 and top 60 give 100 − 20 − 60 = 20.
     */
    public float getDistanceToCenter() {
        return wheelView.viewHeight / 2f - wheelView.itemHeight / 2 - (scrollY + offset);
    }

}
