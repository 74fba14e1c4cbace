/*
 * Modal loading dialog in the MyDialog style that shows an optional message and reports a cancel
 * through the event it was given.
 */
package com.galnoria.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.galnoria.app.R;
import com.galnoria.app.model.event.BaseEvent;

public class LoadingDialog extends Dialog{
	TextView messageView;
	/**
	 * Held until onCreate, since the TextView exists only after setContentView.
	 */
	String message;
	public LoadingDialog(Context context, String message, final BaseEvent event) {
		super(context, R.style.MyDialog);
		this.message = message;
		// Back can still cancel. A non-null event then gets type 1000 and is handed to
		// EventBus.getDefault().post. Outside taps never cancel.
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (event != null) {
					event.type = 1000;
					EventBus.getDefault().post(event);
				}
			}
		});
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		messageView = (TextView) findViewById(R.id.message);
		// A null message leaves the layout's default text in place.
		if (message != null) {
			messageView.setText(message);
		}
	}
	

}
