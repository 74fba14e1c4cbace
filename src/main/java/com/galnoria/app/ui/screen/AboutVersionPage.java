/*
 * Shows the app version on the about page. createView inflates the layout, finds the text view and
 * fills it right away with AppUtil's version name, prefixed with "版本 V".
 */
package com.galnoria.app.ui.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.ui.page.BasePageView;
import com.galnoria.app.util.AppUtil;

public class AboutVersionPage extends BasePageView {

	View rootView;
    TextView versionText;

	@Override
	public View createView(final LayoutInflater inflater, final ViewGroup container) {
		rootView = inflater.inflate(R.layout.page_about_version, container, false);
        versionText = (TextView) rootView.findViewById(R.id.versionText);
        showVersion();
        return rootView;
	}
	
	private void showVersion() {
		 versionText.setText("版本 V" + AppUtil.getVersionName(rootView.getContext()));
	}

}
