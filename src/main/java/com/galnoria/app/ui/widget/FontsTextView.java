/*
 * Applies a typeface from assets/fonts/<name>.ttf, where the name is the first attribute of the
 * FontsTextView styleable. The context-only constructor skips loading, so that path keeps the
 * default typeface.
 */
package com.galnoria.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galnoria.app.R;

public class FontsTextView extends TextView {
	
	String fontName;

	public FontsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontsTextView, defStyle, 0);
		// Index 0 is the first attribute declared in R.styleable.FontsTextView.
		fontName = a.getString(0);
		a.recycle();
		applyFont();
	}
	
	public FontsTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FontsTextView(Context context) {
		super(context);
	}
	
	private void applyFont() {
		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/" + fontName+".ttf");
		this.setTypeface(typeface);
	}

}
