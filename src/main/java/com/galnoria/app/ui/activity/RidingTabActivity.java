/*
 * Shows one ride's detail tabs for a Journey given either directly or as a cloud AVObject, and
 * offers sharing it. When an avObject extra is present, onCreate builds a fresh Journey from its
 * fields, replacing any journey extra. Both are then handed to the tab page in initViews. Sharing
 * is allowed only once the journey has an id.
 */
package com.galnoria.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.avos.avoscloud.AVObject;
import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.ui.page.ToolbarPageView;
import com.galnoria.app.ui.screen.TrackTabsPage;
import com.galnoria.app.ui.widget.ShareDialog;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.TextFormatter;

public class RidingTabActivity extends BasePresenterActivity {


    Journey journey;
    AVObject avObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both extras are read before super.onCreate, so journey and avObject are already set if
        // the base onCreate leads to initViews.
        Intent intent = getIntent();
        journey = intent.getParcelableExtra("journey");
        avObject = intent.getParcelableExtra("avObject");

        if (avObject != null) {
            journey = new Journey();
            journey.setJourneyId(avObject.getObjectId());
            journey.setName(avObject.getString("name"));
            journey.setTotalTime(avObject.getInt("totalTime"));
            // startDate and endDate must be present on the object, since getTime is called on each
            // result.
            journey.setStartDate(avObject.getDate("startDate").getTime());
            journey.setEndDate(avObject.getDate("endDate").getTime());


            journey.setMinAltitude((float) avObject.getDouble("minAltitude"));
            journey.setMaxAltitude((float) avObject.getDouble("maxAltitude"));
            journey.setMaxSpeed((float) avObject.getDouble("maxSpeed"));
            journey.setAvgSpeed(avObject.getDouble("avgSpeed"));
            journey.setDistance((float) avObject.getDouble("distance"));

            // The two slope fields fill the journey's angle values.
            journey.setMaxAngle((float) avObject.getDouble("maxAltitudeSlope"));
            journey.setMinAngle((float) avObject.getDouble("minAltitudeSlope"));

            // The moto relation is optional; without it, brand and name stay unset.
            AVObject moto = avObject.getAVObject("moto");
            if (moto != null) {
                journey.setMotoBrand(moto.getString("cnBand"));
                journey.setMotoName(moto.getString("cnName"));
            }
        }


        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        ((ToolbarPageView) presenter).showJourneyTabs(getSupportFragmentManager(), journey, avObject);
        // The toolbar and title view come from the page rather than the layout, and they are
        // assigned before initToolbar and showTitle are called.
        toolbar = ((ToolbarPageView) presenter).getToolbar();
        titleView = ((ToolbarPageView) presenter).getTitleView();
        initToolbar();
        showTitle();
    }

    @Override
    public ToolbarPageView createPresenter() {
        return new TrackTabsPage();
    }


    @Override
    public int getTitleRes() {
        return R.string.title_activity_riding_detail;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_journey, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_item_action:
                // A null or empty id shows a hint and stops here; the superclass still handles the
                // item.
                if(TextUtils.isEmpty(journey.getJourneyId())){
                    ActivityNavigator.showToast(this, "上传后才可以分享哦~");
                    return super.onOptionsItemSelected(item);
                }

                // Distance is divided by 1000 before formatting; for example, 12500 becomes 12.5.
                String totalDis = TextFormatter.formatSpeed(journey.getDistance() / 1000);
                String maxSpeed = TextFormatter.formatSpeed(journey.getMaxSpeed());

                ShareDialog shareDialog = new ShareDialog(this);
                // The dialog window sits at the bottom of the screen and uses the mystyle
                // animations.
                Window w = shareDialog.getWindow();
                w.setGravity(Gravity.BOTTOM);
                w.setWindowAnimations(R.style.mystyle);
                shareDialog.setShareInfo(totalDis, maxSpeed);
                shareDialog.show();

        }
        return super.onOptionsItemSelected(item);
    }
}
