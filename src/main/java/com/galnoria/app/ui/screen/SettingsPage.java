/*
 * Builds the settings screen and routes taps on its rows. createView inflates and binds the rows,
 * gives the header and logout view pressed-state backgrounds, and registers this page as their
 * click listener. onClick chooses by view id. The header opens login or the profile, rows one, two
 * and four post a SettingEvent on the default EventBus, and the thread and about rows start
 * activities. Logout signs the user out and starts MainActivity with an exit flag. bindUser shows
 * the logout view and loads the avatar once a user is signed in.
 */
package com.galnoria.app.ui.screen;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.event.SettingEvent;
import com.galnoria.app.model.imageloader.ImageLoaderFactory;
import com.galnoria.app.ui.activity.MainActivity;
import com.galnoria.app.ui.activity.ThreadActivity;
import com.galnoria.app.ui.fragment.AboutFragment;
import com.galnoria.app.ui.fragment.ProfileFragment;
import com.galnoria.app.ui.page.DefaultPageView;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.StateDrawables;

import de.greenrobot.event.EventBus;

public class SettingsPage extends DefaultPageView implements OnClickListener {
	
	View rootView;
	RelativeLayout headerRow;
	ImageView avatarView;
	RelativeLayout rowOne;
	RelativeLayout rowTwo;
	RelativeLayout rowThree;
	RelativeLayout rowFour;
	RelativeLayout threadRow;
	RelativeLayout aboutRow;
	TextView logoutView;
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.page_settings, container, false);
		bindViews();
		return rootView;
	}
	
	private void bindViews() {
		headerRow = (RelativeLayout) rootView.findViewById(R.id.headerRow);
		// The background is a selector built from two colour resources and white;
		// setBackgroundDrawable is the older name for setBackground.
		headerRow.setBackgroundDrawable(StateDrawables.createSelectorDrawable(rootView.getContext(), R.color.active, R.color.default_background, Color.WHITE));
		avatarView = (ImageView) rootView.findViewById(R.id.settingsAvatarView);
		rowOne = (RelativeLayout) rootView.findViewById(R.id.rowOne);
		rowTwo = (RelativeLayout) rootView.findViewById(R.id.rowTwo);
		rowThree = (RelativeLayout) rootView.findViewById(R.id.rowThree);
		rowFour = (RelativeLayout) rootView.findViewById(R.id.rowFour);
		threadRow = (RelativeLayout) rootView.findViewById(R.id.threadRow);
		aboutRow = (RelativeLayout) rootView.findViewById(R.id.aboutRow);
        logoutView = (TextView) rootView.findViewById(R.id.logoutView);
        // The logout view gets the same selector as the header row.
        logoutView.setBackgroundDrawable(StateDrawables.createSelectorDrawable(rootView.getContext(), R.color.active, R.color.default_background, Color.WHITE));
        // rowThree gets no listener here, so tapping it does nothing.
        headerRow.setOnClickListener(this);
        rowOne.setOnClickListener(this);
        rowTwo.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        rowFour.setOnClickListener(this);
        threadRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
	}
	
	/**
	 * The header follows the current rider; SettingFragment calls this each time settings shows.
	 */
	public void bindUser() {
		// When signed out nothing changes here, so the logout view keeps the visibility the layout
		// gave it.
		if ( AVUser.getCurrentUser() != null ) {
            logoutView.setVisibility(View.VISIBLE);
            String url = AVUser.getCurrentUser().getString("profileUrl");
            // A null profile URL is replaced by an empty string before parsing.
            ImageLoaderFactory.getLoader().load(rootView.getContext(), avatarView, Uri.parse(url == null ? "" : url), true, R.drawable.ic_avatar, R.drawable.ic_avatar);
        }
	}

	@Override
	public void onClick(View v) {
		// Any id not listed here, rowThree included, falls through with no effect.
		switch(v.getId()) {
			case R.id.headerRow:
				// The header row holds the avatar and opens the profile, or the login when signed out.
				if (AVUser.getCurrentUser() == null) {
					ActivityNavigator.startLoginActivity(v.getContext());
				} else {
					ActivityNavigator.startCommonActivity(v.getContext(), ProfileFragment.class.getName());
				}
				break;
			case R.id.rowOne:
				// These three rows only post an event; what opens is up to the EventBus
				// subscriber.
				EventBus.getDefault().post(new SettingEvent(SettingEvent.OFFLINEACTIVITY));
				break;
			case R.id.rowTwo:
				EventBus.getDefault().post(new SettingEvent(SettingEvent.PRIACYACTIVITY));
				break;
			case R.id.rowFour:
				EventBus.getDefault().post(new SettingEvent(SettingEvent.SCORE));
				break;
			case R.id.threadRow:
				// Started from the tapped view's context.
				Intent intent = new Intent(v.getContext(), ThreadActivity.class);
				v.getContext().startActivity(intent);
				break;
			case R.id.aboutRow:
				ActivityNavigator.startCommonActivity(v.getContext(), AboutFragment.class.getName());
				break;
			case R.id.logoutView:
				// The user is logged out first, so MainActivity starts with no current user.
				AVUser.logOut();
				Intent exitIntent = new Intent(v.getContext(), MainActivity.class);
				// The exit flag is sent as true for MainActivity to read.
				exitIntent.putExtra("exit", true);
				v.getContext().startActivity(exitIntent);
				break;
		}
	}

}
