/*
 * Shows another user's card. createView binds the views and wires the edit and action buttons to
 * post UserInfoEvent FINISH and ADD on the default EventBus. bindUser fills in the name, the city
 * and gender line, the avatar, the moto, the total distance and the average speed from the user's
 * fields, and may hide the action button. setFriend then enables the action button and sets its
 * label.
 */
package com.galnoria.app.ui.screen;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.event.UserInfoEvent;
import com.galnoria.app.model.imageloader.ImageLoaderFactory;
import com.galnoria.app.ui.page.UserTogglePageView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.galnoria.app.util.TextFormatter;

import de.greenrobot.event.EventBus;

public class UserCard extends UserTogglePageView {

	View rootView;

	FrameLayout headerFrame;
	CircleImageView avatarView;
	ImageView badgeView;
	TextView motoView;
	TextView nameView;
	TextView cityView;
	TextView distanceView;
	TextView timeView;
	ImageButton editButton;
	TextView actionButton;
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.page_user_card, container, false);
		bindViews();
		return rootView;
	}

	private void bindViews() {
		headerFrame = (FrameLayout) rootView.findViewById(R.id.headerFrame);
		avatarView = (CircleImageView) rootView.findViewById(R.id.avatarView);
		badgeView = (ImageView) rootView.findViewById(R.id.badgeView);
		motoView = (TextView) rootView.findViewById(R.id.motoView);
		nameView = (TextView) rootView.findViewById(R.id.nameView);
		cityView = (TextView) rootView.findViewById(R.id.locationView);
		distanceView = (TextView) rootView.findViewById(R.id.totalDistanceView);
		timeView = (TextView) rootView.findViewById(R.id.timeView);
		// Emptied so the moto line stays blank unless bindUser finds both a brand and a name.
		motoView.setText("");
		editButton = (ImageButton) rootView.findViewById(R.id.editButton);
		editButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit button posts FINISH; what that does is up to the subscriber.
				EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.FINISH));
			}
		});
		actionButton = (TextView) rootView.findViewById(R.id.actionButton);
		// Stays disabled until setFriend runs, which enables it in both states.
		actionButton.setEnabled(false);
		actionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ADD));
			}
		});
	}

	@Override
	public void bindUser(final AVUser user) {
		nameView.setText(user.get("nickname").toString());
		badgeView.setVisibility(View.INVISIBLE);
		double distance = user.getDouble("distance");
		double time = user.getDouble("time");
		// Metres to kilometres, so 42000 is passed as 42.
		String distanceText = TextFormatter.formatSpeed(distance / 1000d);
		double speed = 0d;
		// A zero time leaves the speed at 0. Otherwise 36000 m over 3600 s is 10 m/s, which gives
		// 36 km/h.
		if ( time != 0d ) {
			speed = distance / time * 3.6;
		}
		StringBuilder locationString = new StringBuilder();
		String cityName = user.getString("cityName");
		// An empty or null city falls back to the province. If both are null, the line holds only
		// the gender.
		if ( TextUtils.isEmpty(cityName) ) {
			cityName = user.getString("province_name");
		}
		if ( cityName != null ) {
			locationString.append(cityName);
		}
		int gender = user.getInt("gender");
		// Gender 0 appends 女 after a full-width space; every other value appends 男.
		if ( gender == 0 ) {
			locationString.append("　女");
		} else {
			locationString.append("　男");
		}
		cityView.setText(locationString.toString());
		String url = user.getString("profileUrl");
		if ( url == null ) {
			url = "";
		}
		ImageLoaderFactory.getLoader().load(rootView.getContext(), 
											avatarView, 
											Uri.parse(url), 
											true, 
											R.drawable.ic_avatar, 
											R.drawable.ic_avatar);
		AVObject moto = user.getAVObject("moto");
		// The moto is shown only when both its brand and name fields are present.
		if ( moto != null && moto.getString("cnBand") != null && moto.getString("cnName") != null ) {
			motoView.setText(moto.getString("cnBand") + "  " + moto.getString("cnName"));
		}
		distanceView.setText(distanceText);
		// The time view shows the average speed computed above, not a duration.
		timeView.setText(TextFormatter.formatSpeed(speed));
		// Signed out, or on the user's own card, the action button is hidden, and nothing here
		// shows it again.
		if ( AVUser.getCurrentUser() == null || user.getObjectId().equals(AVUser.getCurrentUser().getObjectId()) ) {
			actionButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void setFriend(boolean isFriend) {
		// Enabling happens in both branches, so any setFriend call unlocks the button.
		actionButton.setEnabled(true);
		if ( isFriend ) {
			// A friend gets the hint_loading string as the label, anyone else the follow string. A
			// tap posts ADD either way.
			actionButton.setText(R.string.hint_loading);
		} else {
			actionButton.setText(R.string.action_follow);
		}
	}

}
