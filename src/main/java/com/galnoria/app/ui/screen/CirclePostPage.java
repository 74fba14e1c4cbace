/*
 * Screen for composing a post. It shows a text input, a grid of picked images, the current journey
 * name, a location line and a visibility label. The location comes from the last sticky
 * AMapLocation on EventBus, and the label comes from the current user's allowNearbyTimeline flag;
 * both are read once, while the view is built. Taps on the friends and nearby rows are posted as
 * MtCriActityEvent. Data comes back through setImagePaths, bindText and bindJourney, and the typed
 * text is read with getKeyword.
 */
package com.galnoria.app.ui.screen;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.model.event.MtCriActityEvent;
import com.galnoria.app.ui.adapter.ImageGridAdapter;
import com.galnoria.app.ui.page.CirclePostPageView;
import com.galnoria.app.ui.widget.GridViewInScrollView;
import com.galnoria.app.util.PhotoUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class CirclePostPage extends CirclePostPageView implements View.OnClickListener {
    View rootView;
    GridViewInScrollView gridView;
    Toolbar toolbar;

    TextView journeyNameText;
    TextView unusedText;
    TextView locationText;
    TextView nearbyText;

    ImageView firstIcon;
    ImageView secondIcon;
    ImageView thirdIcon;
    ImageView fourthIcon;

    RelativeLayout nearbyLayout;
    RelativeLayout friendsLayout;

    EditText inputText;
    ImageGridAdapter adapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        initViews();
        return rootView;
    }

    private void initViews(){
        inputText = (EditText) rootView.findViewById(R.id.input_text);
        gridView = (GridViewInScrollView) rootView.findViewById(R.id.dscover_tag_grid);
        toolbar = (Toolbar) rootView.findViewById(R.id.discover_toolbar);

        journeyNameText = (TextView) rootView.findViewById(R.id.discover_journey_name_text);
        unusedText = (TextView) rootView.findViewById(R.id.discover_journey_unused_text);
        locationText = (TextView) rootView.findViewById(R.id.discover_journey_location_text);
        nearbyText = (TextView) rootView.findViewById(R.id.discover_nearby_text);

        firstIcon = (ImageView) rootView.findViewById(R.id.discover_journey_first_icon);
        secondIcon = (ImageView) rootView.findViewById(R.id.discover_journey_second_icon);
        thirdIcon = (ImageView) rootView.findViewById(R.id.discover_journey_third_icon);
        fourthIcon = (ImageView) rootView.findViewById(R.id.discover_nearby_switch_icon);

        // Grid cells are sized by PhotoUtils.calculateImageWidth for this context. The adapter
        // holds no paths until setImagePaths is called.
        adapter = new ImageGridAdapter(rootView.getContext(), PhotoUtils.calculateImageWidth(rootView.getContext()));
        gridView.setAdapter(adapter);

        nearbyLayout = (RelativeLayout) rootView.findViewById(R.id.discover_nearby_layout);
        friendsLayout = (RelativeLayout) rootView.findViewById(R.id.discover_friends_layout);

        nearbyLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);

        // getStickyEvent returns the most recently posted sticky location, or null if none was
        // posted. City and AOI name are joined with no separator, so "Paris" and "Louvre" show as
        // "ParisLouvre".
        AMapLocation location = EventBus.getDefault().getStickyEvent(AMapLocation.class);
        if(location!=null){
            locationText.setText(location.getCity() + location.getAoiName());
        }

        AVUser user = AVUser.getCurrentUser();
        // With no logged-in user the label keeps its layout text. Otherwise allowNearbyTimeline
        // picks one of the two fixed labels.
        if(user!=null){
            boolean nearby = user.getBoolean("allowNearbyTimeline");
            nearbyText.setText(nearby? "附近摩友":"仅好友");
        }

    }

    @Override
    public void onClick(View view) {
        // The friends row posts CHOSE_SEE and the nearby row posts RECORD; any other view id is
        // ignored.
        switch (view.getId()) {
            case R.id.discover_friends_layout:
                EventBus.getDefault().post(new MtCriActityEvent(MtCriActityEvent.CHOSE_SEE));
                break;
            case R.id.discover_nearby_layout:
                EventBus.getDefault().post(new MtCriActityEvent(MtCriActityEvent.RECORD));
                break;
        }
    }

    @Override
    public void setImagePaths(ArrayList<String> paths) {
        // The adapter only redraws because of the notifyDataSetChanged that follows setPaths.
        adapter.setPaths(paths);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindText(String nearbyText) {
        // Overwrites the label that initViews chose from the user's flag.
        this.nearbyText.setText(nearbyText);
    }

    @Override
    public void bindJourney(Journey journey) {
        // journey must be non-null; only its name is shown.
        journeyNameText.setText(journey.getName());
    }

    @Override
    public String getKeyword() {
        // Reads the input at call time, so the result may be an empty string.
        return inputText.getText().toString();
    }

}
