/*
 * Provides a text input page. createView inflates the layout and binds the edit text, and a caller
 * then uses setText to fill it and choose a single-line or multi-line look, and getText to read it
 * back. Both need createView to have run, since the edit text is bound there.
 */
package com.galnoria.app.ui.screen;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galnoria.app.R;
import com.galnoria.app.ui.page.TextInputView;
import com.galnoria.app.util.DensityUtil;

public class InputPage extends TextInputView {

	View rootView;
	EditText editText;
	
	@Override
	public View createView(final LayoutInflater inflater, final ViewGroup container) {
		rootView = inflater.inflate(R.layout.page_input, container, false);
		bindViews();
		return rootView;
	}
	
	private void bindViews() {
		editText = (EditText) rootView.findViewById(R.id.editText);
	}
	
	@Override
	public void setText(String initialText, boolean multiLine) {
		editText.setText(initialText);
		if ( multiLine ) {
			// 160 dp is turned into pixels for the current screen density.
			editText.getLayoutParams().height = DensityUtil.dipToPx(rootView.getContext(), 160);
			editText.setMaxEms(200);
			editText.setGravity(Gravity.TOP);
			// 6 dp of padding is added on every side, but only in the multi-line case.
			int padding = DensityUtil.dipToPx(rootView.getContext(), 6);
			editText.setPadding(padding, padding, padding, padding);
		} else {
			editText.setMaxEms(10);
			editText.setGravity(Gravity.CENTER_VERTICAL);
		}
	}
	
	@Override
	public String getText() {
		return editText.getText().toString();
	}

}
