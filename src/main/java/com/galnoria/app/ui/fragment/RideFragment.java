/*
 * Ride dashboard that starts and stops recording a journey. onCreate opens JourneyManager and, if
 * an unfinished journey is stored, resumes recording and restarts the ride service with it. A
 * GoEvent.GO toggles the state: starting needs GPS on and a location permission, saves a new
 * Journey and starts the service; stopping sends a stop intent to RideService and asks for a
 * title, then saves that title or deletes the journey. JourneyEvent updates are bound into the
 * panel only while recording and while the tab is visible to the user.
 */
package com.galnoria.app.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.EditText;

import com.galnoria.app.MTApplication;
import com.galnoria.app.db.Journey;
import com.galnoria.app.model.db.JourneyManager;
import com.galnoria.app.model.event.GoEvent;
import com.galnoria.app.model.event.JourneyEvent;
import com.galnoria.app.model.event.RidingEvent;
import com.galnoria.app.service.RideService;
import com.galnoria.app.ui.page.JourneyPanelView;
import com.galnoria.app.ui.screen.RideDashboardPage;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.GpsUtils;
import com.galnoria.app.util.TextFormatter;

public class RideFragment extends BaseFragment<JourneyPanelView> {
    /**
     * Tracks whether a journey is being recorded; every change is passed to
     * presenter.setRecording.
     */
    boolean recording = false;
    JourneyManager journeyManager;
    Journey journey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If construction fails, journeyManager stays null; each later use checks for null, so
        // recording cannot start without it.
        try {
            journeyManager = new JourneyManager(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (journeyManager != null) {
            recording = journeyManager.hasUnfinishedJourney();
            // A stored unfinished journey resumes at once, before any view exists; initView then
            // shows the recording state.
            if (recording) {
                journey = journeyManager.getJourney();
                MTApplication.instance.startRideService(journey);
            }
        }

    }

    @Override
    public void initView() {
        // Set here rather than in onCreate because the presenter is only created in onCreateView.
        presenter.setRecording(recording);
        super.initView();
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public JourneyPanelView createPresenter() {
        return new RideDashboardPage();
    }



    //开始结束记录
    public void onEvent(GoEvent event) {
        switch (event.type) {
            //开始/结束记录
            case GoEvent.GO:
                if (!recording) {
                    boolean gpsEnable = GpsUtils.isGpsEnabled(getContext());
                    if (gpsEnable) {
                        // Permission is requested only when both fine and coarse location are
                        // denied; either one granted is enough. The return leaves recording off,
                        // so the user must press GO again after granting.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                            return;
                        }

                        if (journeyManager != null) {
                            recording = true;
                            presenter.setRecording(recording);
                            journey = new Journey();
                            // The value returned by saveJourney becomes the journey's id before
                            // the service starts, so the service and the later title save or
                            // delete refer to the stored record.
                            journey.setId(journeyManager.saveJourney(journey));
                            MTApplication.instance.startRideService(journey);
                            // The screen stays on while recording; the stop branch turns this off
                            // again.
                            presenter.getPanel().setKeepScreenOn(true);
                        }

                    } else {
                        ActivityNavigator.showToast(getContext(), "未打开GPS定位!");
                        // With GPS off, nothing is recorded: a toast is shown and GPS settings
                        // open.
                        GpsUtils.openGpsSettings(getContext());
                    }

                } else {
                    recording = false;
                    presenter.setRecording(recording);
                    presenter.resetReadings();
                    presenter.getPanel().setKeepScreenOn(false);
                    // Recording is stopped by starting RideService again with the "stop" extra set
                    // to true, through the application context.
                    Intent intent = new Intent(getContext(), RideService.class);
                    intent.putExtra("stop", true);
                    MTApplication.instance.startService(intent);
                    // After stopping, the title dialog decides the journey's fate: cancel deletes
                    // it, confirm stores the typed title.
                    showTitleDialog();
                }
                break;

            case GoEvent.MAP:
                ActivityNavigator.startMapActivity(getActivity(), recording, journey);
                break;
        }
    }

    // DialogActivity 的回答：1002 忽略，如停止按钮一样结束上次的骑行；1001 继续，骑行已在 onCreate 恢复
    public void onEvent(RidingEvent event) {
        // Sending a GO event while recording takes the stop branch above, with the same dialog and
        // service stop.
        if (event.type == 1002 && recording) onEvent(new GoEvent(GoEvent.GO));
    }

    //记录以后点击结算，保存一段标题
    private void showTitleDialog() {
        final EditText text = new EditText(getContext());
        // The title field is prefilled with the current date text, which the user may keep or
        // edit.
        String dateStr = TextFormatter.currentDate();
        text.setText(dateStr);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(text).setTitle("请输入标题")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        discardJourney();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveJourneyTitle(text.getText().toString());
                    }
                });


        builder.create().show();
    }

    /**
     * 取消骑行记录
     */
    final void discardJourney() {
        if (journeyManager != null) {
            journeyManager.deleteJourney(journey);
        }
    }

    //保存标题
    private void saveJourneyTitle(String title) {
        if (journeyManager != null) {
            journeyManager.saveTitle(journey, title);
        }
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(JourneyEvent event) {
        switch (event.type) {
            //同步数据
            case 1:
                // Updates are dropped when the tab is not visible to the user or when nothing is
                // being recorded.
                if (getUserVisibleHint()) {
                    Journey journey = event.journey;
                    if (journey != null && presenter != null) {
                        if (recording) presenter.bindJourney(journey);
                    }
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter exists here because onResume comes after onCreateView; bindMoto runs on
        // every resume.
        presenter.bindMoto();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1 matches the request code used in the GO branch.
        if (requestCode == 1) {
            if (grantResults != null) {
                // Ends true only if every result is granted. Example: [GRANTED, DENIED] gives
                // false and a toast; an empty array stays true and shows nothing.
                boolean granted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (granted && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    } else {
                        granted = false;
                    }
                }
                if (!granted) {
                    ActivityNavigator.showToast(getContext(), "您未同意位置请求权限");
                }
            }
        }
    }
}
