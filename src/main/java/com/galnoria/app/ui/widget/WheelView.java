/*
 * Draws a single column of text rows, keeps the selected row in a band between two lines at
 * mid-height, and turns vertical drags and taps into selection changes. setData fills the rows.
 * onSizeChanged supplies the width and height that onDraw and the tap math use, so rows are placed
 * correctly only after layout. During a drag, every row shifts by dragOffset relative to selected;
 * on release, the row nearest the band becomes selected through setDefault and the offset returns
 * to zero. Subclasses hook in through onItemClicked, onSelectionChanged and the two scrolling
 * methods, which are empty here.
 */
package com.galnoria.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * A picker of one column of texts, dragged up and down; the row in the middle band is selected.
 */
public class WheelView extends View {
    int selectedTextColor = 0xFF333333;
    int textColor = 0xFFAAAAAA;
    /**
     * Pixel sizes, from 14sp and 18sp in the constructor; they are protected so a subclass can
     * replace them before drawing.
     */
    protected float normalTextSize;
    protected float selectedTextSize;
    int itemHeight;
    int itemWidth;
    /**
     * Zero until onSizeChanged runs after the first layout.
     */
    int viewHeight;
    int centerMargin;
    /** 可见的行数 */
    private static final int itemNumber = 5;

    private ArrayList<String> data = new ArrayList<String>();
    private final ArrayList<WheelItem> itemList = new ArrayList<WheelItem>();
    /**
     * Index into data of the row shown in the band; it is 0 after setData even when there are no
     * rows, which getSelectedText guards against.
     */
    protected int selected;
    private WheelListener onSelectListener;

    /**
     * Distance in pixels, set by the platform, that a finger may move before the gesture counts as
     * a drag.
     */
    private final int touchSlop;
    private final Paint linePaint = new Paint();
    private float downY;
    /**
     * Pixels the finger has moved since ACTION_DOWN while dragging, after clamping; a positive
     * value moves rows down. It is reset to 0 whenever selected changes, so the two always
     * describe the same position.
     */
    private int dragOffset;
    /**
     * Becomes true once the finger passes touchSlop; until then the gesture may still end as a
     * tap.
     */
    private boolean dragging;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        normalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm);
        // Row height of 40dp; onMeasure asks for five of these.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
        centerMargin = itemHeight / 4;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(0xFFDDDDDD);
    }

    public void setOnSelectListener(WheelListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Replaces the rows and selects the first one.
     */
    public void setData(ArrayList<String> data) {
        // Copies the list, so later changes to the caller's list do not change the rows; one item
        // is made per row, given only its index.
        this.data = new ArrayList<String>(data);
        itemList.clear();
        for (int i = 0; i < data.size(); i++) {
            WheelItem item = new WheelItem(this);
            item.index = i;
            itemList.add(item);
        }
        // The selection is reset here without calling onSelectionChanged or the listener.
        selected = 0;
        dragOffset = 0;
        invalidate();
    }

    /**
     * Selects a row without calling the select listener; an index out of range is ignored.
     */
    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            int old = selected;
            selected = index;
            dragOffset = 0;
            invalidate();
            // The subclass hook runs only on a real change; setting 2 when 2 is selected calls
            // nothing.
            if (old != index) {
                onSelectionChanged(old, index);
            }
        }
    }

    /**
     * "" when the wheel has no rows.
     */
    public String getSelectedText() {
        return selected < data.size() ? data.get(selected) : "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec as given; height asks for five rows, e.g. 5 × 80px = 400px,
        // and resolveSize gives way to an EXACTLY spec or caps the height at an AT_MOST limit.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(itemNumber * itemHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Top of the middle band: with viewHeight 400 and itemHeight 80 it is 160, so the lines
        // are drawn at 160 and 240.
        int centerTop = viewHeight / 2 - itemHeight / 2;
        canvas.drawLine(0, centerTop, itemWidth, centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, itemWidth, centerTop + itemHeight, linePaint);
        for (WheelItem item : itemList) {
            // draw shortens text to fit, so each frame starts again from the full text
            item.text = data.get(item.index);
            // Each row sits a whole number of rows from the band, by its distance from selected:
            // with selected 2, row 4 goes at 160 + 2 × 80 = 320 before the drag offset is applied.
            item.scrollY = centerTop + (item.index - selected) * itemHeight;
            item.setOffset(dragOffset);
            item.draw(canvas, itemWidth);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows the down event is not consumed, so the view receives no further events of
        // that gesture.
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                // Keeps a scrolling parent from taking over the gesture once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within touchSlop leave the gesture as a possible tap.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    onScrollingStarted();
                }
                // With 5 rows, selected 1 and itemHeight 80, the clamp keeps the offset within
                // -240..80.
                if (dragging) {
                    // The first and the last row can reach the middle band, no further.
                    dragOffset = (int) Math.max(-(data.size() - 1 - selected) * itemHeight,
                            Math.min(selected * itemHeight, event.getY() - downY));
                    // onItemChanged fires on every move event while dragging, even when the row
                    // under the band stays the same.
                    if (onSelectListener != null) {
                        onSelectListener.onItemChanged(rowAtCenter(), data.get(rowAtCenter()));
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // setDefault makes the row under the band the selected one and zeroes
                    // dragOffset; notifySelected then runs even if the drag ended back on the same
                    // row.
                    setDefault(rowAtCenter());
                    notifySelected();
                    onScrollingFinished();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Finds the row under the tap, counted from the band's top. floor, rather than
                    // a cast, keeps taps above the band negative: with viewHeight 400 and
                    // itemHeight 80, y=100 gives (100-160)/80 = -0.75, which floors to -1, the row
                    // above; y=300 gives 1.75, which floors to 1, the row below.
                    int index = selected + (int) Math.floor((event.getY() - (viewHeight - itemHeight) / 2f) / itemHeight);
                    // Taps above the first row or below the last row are dropped.
                    if (index >= 0 && index < data.size()) {
                        onItemClicked(index);
                    }
                }
                break;
        }
        return true;
    }

    private int rowAtCenter() {
        // Rounds the offset to whole rows; a negative offset (dragged up) brings later rows to the
        // band: selected 2 and dragOffset -130 with itemHeight 80 gives round(-1.625) = -2, so row
        // 4.
        return selected - Math.round((float) dragOffset / itemHeight);
    }

    private void notifySelected() {
        if (onSelectListener != null) {
            onSelectListener.onItemSelected(selected, data.get(selected));
        }
    }

    /**
     * A tap on a row selects it.
     */
    protected void onItemClicked(int index) {
        // The selection is set first and the listener called second, so onItemSelected sees the
        // tapped row as already selected.
        setDefault(index);
        notifySelected();
    }

    protected void onSelectionChanged(int oldIndex, int newIndex) {
    }

    protected void onScrollingStarted() {
    }

    protected void onScrollingFinished() {
    }
}
