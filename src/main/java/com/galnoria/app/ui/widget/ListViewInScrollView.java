/*
 * ListView that measures its full content height, so every item shows when it sits inside a scroll
 * view that would otherwise give it an unbounded spec.
 */
package com.galnoria.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewInScrollView extends ListView {

	public ListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewInScrollView(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	    // measure at full height so all items show inside a scroll view
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 
	            MeasureSpec.AT_MOST);  
	    // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
	    // MeasureSpec. With AT_MOST, the list takes the height its items need.
	    super.onMeasure(widthMeasureSpec, expandSpec);  
	}  
}
