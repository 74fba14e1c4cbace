/*
 * A list row for settings-style screens: a padded RelativeLayout with a title on the left and a
 * right-aligned chevron over a state-dependent background. The title comes from attribute 0 of the
 * ItemLayout styleable. The context-only constructor leaves it null, so the row shows no title
 * text.
 */
package com.galnoria.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.util.DensityUtil;
import com.galnoria.app.util.StateDrawables;

public class ItemLayout extends RelativeLayout {
	ImageView arrowView;
	TextView titleView;
	String title;
	Context context;
	
	public ItemLayout(Context context) {
		super(context);
		this.context =context;
		initViews();
	}
	
	
	public ItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout, defStyle, 0);
		title = a.getString(0);
		a.recycle();
		// The context is stored before initViews, which builds child views with it.
		this.context = context;
		initViews();
	}

	private void initViews() {
		int padding = DensityUtil.dipToPx(context, 15);
		setPadding(padding, padding, padding, padding);
		titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(getResources().getColor(R.color.font_color));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP , 16);
		addView(titleView);
		arrowView = new ImageView(context);
		arrowView.setImageResource(R.drawable.ic_chevron_right);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		arrowView.setLayoutParams(lp);
		addView(arrowView);
		
		// StateDrawables.createSelectorDrawable supplies the background from a raw resource id,
		// R.color.pressed_color and white.
		Drawable bg = StateDrawables.createSelectorDrawable(context ,2131427350,R.color.pressed_color ,Color.WHITE);
		setBackgroundDrawable(bg);
		
		// Setting a click listener makes the row clickable, so its background can react to presses
		// even though the handler does nothing.
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
	}
}
