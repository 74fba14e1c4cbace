/*
 * LinearLayout whose height is capped at half the screen height plus half a popup menu item
 * height. Only the (Context, AttributeSet) constructor computes the cap. With the other two,
 * maxHeight stays 0 and measuring is capped at zero height.
 */
package com.galnoria.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galnoria.app.R;

public class LinearLayoutWithMaxHeight extends LinearLayout {
	
    private int maxHeight = 0;
    
    public LinearLayoutWithMaxHeight(Context context) {
        super(context);
    }

    public LinearLayoutWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = computeMaxHeight(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LinearLayoutWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and replaced by AT_MOST maxHeight, so the layout can
        // be shorter than the cap but never taller.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST));
    }
    
    public int computeMaxHeight(Context context) {
    	Resources res = context.getResources();
    	double screenHeight = res.getDisplayMetrics().heightPixels;
    	
    	// Example: a 1920px screen with a 96px item height gives 960 + 48 = 1008px, which the int
    	// cast truncates toward zero.
    	return (int) (screenHeight * 0.5f + res.getDimension(R.dimen.popup_menu_item_height) * 0.5f);
    }
}
