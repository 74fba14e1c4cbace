/*
 * Shows the signed-in user's profile as tappable rows and lets the owning screen read text back.
 * createView binds and styles the rows and then loads the current user's avatar, nickname, gender,
 * city, signature and moto into them. Each row gets a pressed-state background and this page as
 * its click listener. reloadUser fills the views again, setCity replaces the city text, and
 * getNickname and getSignature return what the views show.
 */
package com.galnoria.app.ui.screen;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.imageloader.ImageLoaderFactory;
import com.galnoria.app.ui.page.ProfilePageView;
import com.galnoria.app.util.StateDrawables;

/**
 * The current user's profile rows. Every row forwards its clicks to the listener
 * given to setActionListener.
 */
public class UserProfilePage extends ProfilePageView implements OnClickListener {
	
	View rootView;
	ImageView avatarView;
	RelativeLayout avatarRow;
	RelativeLayout nicknameRow;
	TextView nicknameView;
	RelativeLayout motoRow;
	TextView motoView;
	RelativeLayout genderRow;
	TextView genderView;
	RelativeLayout cityRow;
	TextView cityView;
	RelativeLayout signatureRow;
	TextView signatureView;
	/**
	 * Read on each tap, so it can be set before or after createView. Taps before it is set are
	 * dropped.
	 */
	OnClickListener clickListener;
	
	@Override
	public void setActionListener(OnClickListener listener) {
		this.clickListener = listener;
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.page_user_profile, container, false);
		bindViews();
		// Must come after bindViews, because loadUser writes into the bound views.
		loadUser();
		return rootView;
	}
	
	private void bindViews() {
		avatarView = (ImageView) rootView.findViewById(R.id.avatarView);
		avatarRow = (RelativeLayout) rootView.findViewById(R.id.avatarRow);
		styleRow(avatarRow);
		nicknameRow = (RelativeLayout) rootView.findViewById(R.id.nicknameRow);
		nicknameView = (TextView) rootView.findViewById(R.id.nicknameView);
		styleRow(nicknameRow);
		motoRow = (RelativeLayout) rootView.findViewById(R.id.motoRow);
		motoView = (TextView) rootView.findViewById(R.id.motoText);
		styleRow(motoRow);
		genderRow = (RelativeLayout) rootView.findViewById(R.id.genderRow);
		genderView = (TextView) rootView.findViewById(R.id.genderView);
		styleRow(genderRow);
		cityRow = (RelativeLayout) rootView.findViewById(R.id.cityRow);
		cityView = (TextView) rootView.findViewById(R.id.cityView);
		styleRow(cityRow);
		signatureRow = (RelativeLayout) rootView.findViewById(R.id.signatureRow);
		signatureView = (TextView) rootView.findViewById(R.id.signatureView);
		styleRow(signatureRow);
	}
	
	private void loadUser() {
		AVUser currentUser = AVUser.getCurrentUser();
		// When signed out, every view keeps its layout text.
		if ( currentUser != null ) {
			String url = currentUser.getString("profileUrl");
			if ( url == null ) {
				url = "";
			}
			ImageLoaderFactory.getLoader().load(rootView.getContext(), 
												avatarView, 
												Uri.parse(url), 
												true, 
												R.drawable.ic_avatar, 
												R.drawable.ic_avatar);
			nicknameView.setText(currentUser.getString("nickname"));
			int gender = currentUser.getInt("gender");
			// 0 shows 女 and any other value 男, as on the user card.
			genderView.setText(gender == 0 ? "女" : "男");
			String cityName = currentUser.getString("cityName");
			if ( TextUtils.isEmpty(cityName) ) {
				cityName = currentUser.getString("province_name");
			}
			// If both the city and the province are null, the city view keeps its old text; the
			// signature and moto below behave the same way.
			if ( cityName != null ) {
				cityView.setText(cityName);
			}
			String signature = currentUser.getString("signature");
			if ( signature != null ) {
				signatureView.setText(signature);
			}
			AVObject moto = currentUser.getAVObject("moto");
			if ( moto != null && moto.getString("cnBand") != null && moto.getString("cnName") != null ) {
				motoView.setText(moto.getString("cnBand") + "  " + moto.getString("cnName"));
			}
		}
	}
	
	@Override
	public void reloadUser() {
		// Reads the current user again. A field that is now missing leaves its earlier text in
		// place instead of clearing it.
		loadUser();
	}

	@Override
	public void setCity(String city) {
		// The city goes into the same city view that loadUser writes.
		cityView.setText(city);
	}

	@Override
	public String getNickname() {
		// Returns the text the view shows, which may differ from the stored user field.
		return nicknameView.getText().toString();
	}

	@Override
	public String getSignature() {
		return signatureView.getText().toString();
	}

	/**
	 * Gives the row its pressed-state background and makes this page its click listener, so each
	 * row styled here forwards its taps.
	 */
	public void styleRow(ViewGroup row) {
		row.setBackgroundDrawable(StateDrawables.createSelectorDrawable(row.getContext(), 
				R.color.active, 
				R.color.default_background, 
				Color.WHITE));
		row.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, the tap does nothing.
		if ( clickListener != null ) {
			clickListener.onClick(v);
		}
	}

}
