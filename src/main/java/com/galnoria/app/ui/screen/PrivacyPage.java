/*
 * Shows two toggle rows whose selected state mirrors the current AVUser's "findMeThrouthNearby"
 * and "allowNearbyTimeline" booleans. The page never changes those values itself. Each click is
 * forwarded to the listener set through setOnToggleListener, passing the matching toggle image,
 * and refreshToggles can be called again to resync the images after the user object changes.
 */
package com.galnoria.app.ui.screen;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.ui.page.TogglePageView;
import com.galnoria.app.util.StateDrawables;

/**
 * 附近的人
 */
public class PrivacyPage extends TogglePageView implements View.OnClickListener {

    View rootView;

    ImageView findMeToggle;
    ImageView nearbyToggle;
    RelativeLayout findMeButton;
    RelativeLayout nearbyButton;

    /**
     * This is null until setOnToggleListener is called, and any click before that is dropped.
     */
    View.OnClickListener clickListener;


    @Override
    public void setOnToggleListener(View.OnClickListener onToggleListener) {
        this.clickListener = onToggleListener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.page_nearby, container, false);
        initViews();
        // The toggles are read only after initViews, because refreshToggles writes to the image
        // views found there.
        refreshToggles();
        return rootView;
    }

    private void initViews() {
        findMeToggle = (ImageView)rootView.findViewById(R.id.findme_toggle);
        nearbyToggle = (ImageView)rootView.findViewById(R.id.nearby_timeline_toggle);

        findMeButton = (RelativeLayout)rootView.findViewById(R.id.findme_button);
        nearbyButton = (RelativeLayout)rootView.findViewById(R.id.nearby_timeline_button);

        findMeButton.setBackgroundDrawable(StateDrawables.createSelectorDrawable(
                rootView.getContext(), R.color.colorDress, R.color.colorDarkDress, Color.WHITE));
        nearbyButton.setBackgroundDrawable(StateDrawables.createSelectorDrawable(
                rootView.getContext(), R.color.colorDress, R.color.colorDarkDress, Color.WHITE));

        findMeButton.setOnClickListener(this);
        nearbyButton.setOnClickListener(this);
    }

    public void refreshToggles() {
        AVUser avUser = AVUser.getCurrentUser();
        // With no logged-in user, both images keep the selection state they were inflated with.
        if (avUser != null) {
            findMeToggle.setSelected(avUser.getBoolean("findMeThrouthNearby"));
            nearbyToggle.setSelected(avUser.getBoolean("allowNearbyTimeline"));
        }
    }

    @Override
    public void onClick(View v) {
        // The row's toggle image is passed on, since it is the view that shows the state.
        if (clickListener != null) {
            // Only the two buttons use this listener, so any view other than findMeButton maps to
            // the nearby-timeline toggle.
            clickListener.onClick(v == findMeButton ? findMeToggle : nearbyToggle);
        }
    }
}
