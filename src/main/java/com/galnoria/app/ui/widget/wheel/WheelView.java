/*
 * Adds an adapter and listener lists on top of the base wheel. setViewAdapter copies the adapter's
 * texts once into the base rows, and the base's hook methods pass each event to every registered
 * listener in the order they were added. Changes made to the adapter after setViewAdapter are not
 * seen until it is called again.
 */
package com.galnoria.app.ui.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.galnoria.app.ui.widget.wheel.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel filled from an adapter, with scroll, change and click listeners.
 */
public class WheelView extends com.galnoria.app.ui.widget.WheelView {

    /**
     * The lists allow the same listener to be added twice, in which case it is called twice;
     * nothing removes listeners.
     */
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();
    private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
    private final List<WheelClickListener> clickingListeners = new ArrayList<WheelClickListener>();
    private AbstractWheelAdapter viewAdapter;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(WheelClickListener listener) {
        clickingListeners.add(listener);
    }

    /**
     * Shows the adapter's items from the first one on.
     */
    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        ArrayList<String> texts = new ArrayList<String>();
        // viewAdapter must not be null, since it is dereferenced here; a null text becomes "" so
        // the base list holds no nulls.
        for (int i = 0; i < viewAdapter.getItemsCount(); i++) {
            CharSequence text = viewAdapter.getItemText(i);
            texts.add(text == null ? "" : text.toString());
        }
        setData(texts);
    }

    public int getCurrentItem() {
        // Only the settled row; during a drag the row under the band can differ.
        return selected;
    }

    public void setCurrentItem(int index) {
        setDefault(index);
    }

    /**
     * The animated flag is ignored, and the jump is immediate.
     */
    public void scrollToItem(int index, boolean animated) {
        setDefault(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter != null) {
            // Both sizes take the adapter's single size, so the selected row is drawn no larger
            // than the others; this runs on every frame and overrides the 14sp and 18sp defaults.
            normalTextSize = viewAdapter.getTextSize();
            selectedTextSize = viewAdapter.getTextSize();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onItemClicked(int index) {
        // Replaces the base behaviour, so a tap only tells the listeners and leaves the current
        // item unchanged.
        for (WheelClickListener listener : clickingListeners) {
            listener.onItemClicked(this, index);
        }
    }

    @Override
    protected void onSelectionChanged(int oldIndex, int newIndex) {
        // Reached through setDefault, so from setCurrentItem, scrollToItem and a drag that ends on
        // another row, but not from setViewAdapter.
        for (WheelChangeListener listener : changingListeners) {
            listener.onChanged(this, oldIndex, newIndex);
        }
    }

    @Override
    protected void onScrollingStarted() {
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    @Override
    protected void onScrollingFinished() {
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
