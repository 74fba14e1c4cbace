/*
 * Shows the locally stored journeys and lets the user open, upload or delete one. When the
 * fragment is opened with the "chose" argument set, a tapped journey is instead returned to the
 * calling activity. Reads go through journeyObservable, which queries JourneyManager on an io
 * thread and hands the list to the page on the main thread. Uploading exports the journey's points
 * to a route file and saves a cloud "Journey" object with that file attached. The returned object
 * id is then stored locally, which marks the row as synced. The toolbar action uploads every
 * unsynced row and then asks JourneyService for the cloud list, and onEventBackgroundThread copies
 * cloud journeys and their track points into the local database.
 */
package com.galnoria.app.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVCloudQueryResult;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CloudQueryCallback;
import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.model.JourneyService;
import com.galnoria.app.model.db.JourneyManager;
import com.galnoria.app.model.event.JourneyListEvent;
import com.galnoria.app.model.event.RecordEvent;
import com.galnoria.app.model.simpleKML.Serializer;
import com.galnoria.app.model.simpleKML.kml.Coordinate;
import com.galnoria.app.model.simpleKML.kml.Document;
import com.galnoria.app.model.simpleKML.kml.Feature;
import com.galnoria.app.model.simpleKML.kml.Geometry;
import com.galnoria.app.model.simpleKML.kml.Placemark;
import com.galnoria.app.model.simpleKML.kml.Point;
import com.galnoria.app.ui.page.JourneyListPageView;
import com.galnoria.app.ui.screen.JourneyListPage;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.RouteExporter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 行程列表Fragment
 */

public class JourneyListFragment extends BaseFragment {

    /**
     * Used only by onToolbarAction, to request the cloud journey list.
     */
    JourneyService journeyService;
    /**
     * When true, a tap on any row returns that journey to the caller instead of acting on it. The
     * value comes from the "chose" argument and defaults to false.
     */
    boolean chose = false;
    JourneyManager journeyManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing argument bundle or a missing "chose" key keeps the default of false.
        Bundle b = getArguments();
        if (b != null){
            chose = b.getBoolean("chose",chose);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initModel() {
        journeyService = new JourneyService();
        // A construction failure is only logged, which leaves journeyManager null for every later
        // read and write.
        try {
            journeyManager = new JourneyManager(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each subscription runs getJourneys again on the thread chosen by subscribeOn and emits one
     * list. loadJourneys and onToolbarAction both subscribe to it.
     */
    Observable journeyObservable = Observable.create(new Observable.OnSubscribe<List<Journey>>() {

        @Override
        public void call(Subscriber<? super List<Journey>> subscriber) {
            subscriber.onNext(journeyManager.getJourneys());
        }
    });


    /**
     * In chooser mode every event type, including UPLOAD and DELETE, returns the journey with
     * result code 200 and closes the activity. Otherwise UPLOAD and DELETE are handled here, and
     * any other type opens the riding screen for the journey.
     */
    public void onEvent(RecordEvent event) {
        Journey item = event.journey;
        if (!chose) {
            if (event.type == RecordEvent.UPLOAD) {
                //upload
                showLoading();
                uploadJourney(item);
            } else if (event.type == RecordEvent.DELETE) {
                //delete
                confirmDelete(item);
            } else {
                ActivityNavigator.startRidingTabActivity(getContext(), item);
            }

        } else {
            Intent i = new Intent();
            i.putExtra("journey", item);
            getActivity().setResult(200, i);
            getActivity().finish();
        }
    }

    /**
     * A journey with no cloud id exists only locally, so it is removed from the database and the
     * list at once. A journey with an id is first deleted on the server, and the local row is
     * removed only if that succeeds, so a network error leaves both copies in place.
     */
    private void confirmDelete(final Journey journey) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage("\n确认删除吗?\n")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        if (journey.getJourneyId() == null) {
                            journeyManager.deleteJourney(journey);
                            ActivityNavigator.showToast(getContext(),"删除成功");
                            ((JourneyListPageView)presenter).removeJourney(journey);
                            dismissLoading();
                        } else {
                            // The ? placeholder is bound to the journey id passed as the last
                            // argument below.
                            String cql = "delete from Journey where objectId=?";
                            AVQuery.doCloudQueryInBackground(cql, new CloudQueryCallback<AVCloudQueryResult>() {
                                @Override
                                public void done(AVCloudQueryResult result, AVException e) {

                                    if (e == null){
                                        journeyManager.deleteJourney(journey);
                                        ActivityNavigator.showToast(getContext(),"删除成功");
                                        // The local copy goes even when the list was left meanwhile.
                                        if (presenter != null) ((JourneyListPageView)presenter).removeJourney(journey);
                                    }else {
                                        ActivityNavigator.showToast(getContext(),"网络错误,删除失败");
                                    }
                                    // Loading is hidden whether the server delete succeeded or
                                    // failed.
                                    dismissLoading();
                                }
                            }, journey.getJourneyId());
                        }


                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }


    /**
     * Runs syncJourneyToCloud on an io thread. On success the list is reloaded so the row shows
     * its new sync state. In both outcomes the loading indicator started by onEvent is dismissed
     * on the main thread.
     */
    private void uploadJourney(final Journey journey) {

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The empty string only signals success; its value is ignored.
                    syncJourneyToCloud(journey);
                    subscriber.onNext("");
                } catch (Exception e) {
                    e.printStackTrace();
                    logUploadError();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        ActivityNavigator.showToast(getContext(), "上传成功");
                        dismissLoading();
                        loadJourneys();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ActivityNavigator.showToast(getContext(), "上传失败");
                        dismissLoading();
                    }
                });

    }

    /**
     * This call blocks, so callers run it off the main thread. If exportRoute returns null,
     * nothing is uploaded and the journey keeps no id, so it still counts as unsynced. The local
     * maxAngle and minAngle are stored under the maxAltitudeSlope and minAltitudeSlope keys, which
     * are the keys onEventBackgroundThread reads back.
     */
    public void syncJourneyToCloud(Journey journey) throws Exception {
        File file = RouteExporter.exportRoute(journeyManager.getPoints(journey));
        if (file != null) {
            AVObject data = new AVObject("Journey");
            data.put("totalTime", journey.getTotalTime());
            data.put("name", journey.getName());
            data.put("startDate", new Date(journey.getStartDate()));
            data.put("endDate", new Date(journey.getEndDate()));
            data.put("maxAltitude", journey.getMaxAltitude());
            data.put("minAltitude", journey.getMinAltitude());
            data.put("maxAltitudeSlope", journey.getMaxAngle());
            data.put("minAltitudeSlope", journey.getMinAngle());
            data.put("maxSpeed", journey.getMaxSpeed());
            data.put("avgSpeed", journey.getAvgSpeed());
            data.put("distance", journey.getDistance());
            // Requires a logged-in user, since getCurrentUser is dereferenced directly. moto and
            // motoCapacity are copied only when the user has them set.
            if (AVUser.getCurrentUser().getAVObject("moto") != null) {
                data.put("moto", AVUser.getCurrentUser().getAVObject("moto"));
            }
            if (AVUser.getCurrentUser().getAVObject("motoCapacity") != null) {
                data.put("motoCapacity", AVUser.getCurrentUser().getAVObject("motoCapacity"));
            }
            data.put("location", new AVGeoPoint(journey.getCurrentLat(), journey.getCurrentLong()));
            data.put("user", AVUser.getCurrentUser());
            data.put("kml", AVFile.withFile("routes.xml", file));
            // save is synchronous and throws on failure. In that case the exported file is not
            // deleted and no id is written locally.
            data.save();
            file.delete();
            // The objectId exists only after save. Storing it marks the row as synced, and that id
            // is what confirmDelete and onToolbarAction test.
            journey.setJourneyId(data.getObjectId());
            journeyManager.updateJourneySync(journey);
        }
    }

    public void logUploadError() {
        String sb = null;
        System.out.println(sb);
    }


    @Override
    public void loadData() {
        // The state layout shows loading until the loadJourneys callback replaces it with the
        // content, empty or error view.
        stateLayout.showLoading();
        loadJourneys();
    }

    /**
     * On the main thread, the content view is shown when the list has at least one entry, and the
     * empty view is shown when the list is null or empty. dismissLoading runs in both callbacks,
     * so it also ends an upload or sync spinner.
     */
    final void loadJourneys() {
        journeyObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Journey>>() {
                    @Override
                    public void call(List<Journey> journeys) {
                        dismissLoading();
                        if (journeys != null && journeys.size() != 0) {
                            stateLayout.showContent();
                            ((JourneyListPageView) presenter).setJourneys(journeys);
                        } else {
                            stateLayout.showEmpty();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        stateLayout.showError();
                        dismissLoading();
                    }
                });

    }

    @Override
    public int getTitleRes() {
        return R.string.title_journey;
    }

    @Override
    public JourneyListPageView createPresenter() {
        return new JourneyListPage();
    }

    /**
     * The callback does blocking uploads, so both subscribeOn and observeOn use io. Each upload
     * that fails is logged and the loop moves on to the next row.
     */
    @Override
    public void onToolbarAction() {
        showLoadingDialog("同步中",null);
        journeyObservable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<List<Journey>>() {
                    @Override
                    public void call(List<Journey> journeys) {
                        if (journeys != null && journeys.size()>0){
                            for (Journey journey : journeys) {
                                // The text "null" is treated as a missing id, just like null and
                                // the empty string.
                                if (journey.getJourneyId() == null || journey.getJourneyId().equals("") || journey.getJourneyId().equals("null")){
                                    try {
                                        syncJourneyToCloud(journey);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // The whole list, including rows just uploaded, is passed on even when it
                        // is null or empty.
                        journeyService.getJourneyList(new JourneyListEvent(),journeys);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The list is read again on the main thread, which hides the progress.
                        loadJourneys();
                    }
                });
    }

    @Override
    public int getMenuResId() {
        return R.menu.widget_empty_common;
    }

    /**
     * Runs on a background thread, because it does database writes and downloads KML over the
     * network. Each cloud journey is saved as a new local row, kept only when its KML was read.
     */
    public void onEventBackgroundThread(JourneyListEvent event) {
        //把服务器上的行程保存到本地
        List<AVObject> journeys = (List<AVObject>) event.object;
        if (journeys != null && journeys.size() >0){
            for (AVObject journey : journeys) {
                Journey localjourney = new Journey();
                localjourney.setJourneyId(journey.getObjectId());
                localjourney.setName(journey.getString("name"));
                localjourney.setTotalTime(journey.getInt("totalTime"));
                // getDate is dereferenced without a check, so every cloud object must carry
                // startDate and endDate.
                localjourney.setStartDate(journey.getDate("startDate").getTime());
                localjourney.setEndDate(journey.getDate("endDate").getTime());
                // Cloud numbers are read as doubles, and all of them except avgSpeed are narrowed
                // to float for the local fields.
                localjourney.setMinAltitude((float) journey.getDouble("minAltitude"));
                localjourney.setMaxAltitude((float) journey.getDouble("maxAltitude"));
                localjourney.setMaxSpeed((float) journey.getDouble("maxSpeed"));
                localjourney.setAvgSpeed(journey.getDouble("avgSpeed"));
                localjourney.setDistance((float) journey.getDouble("distance"));
                localjourney.setMaxAngle((float) journey.getDouble("maxAltitudeSlope"));
                localjourney.setMinAngle((float) journey.getDouble("minAltitudeSlope"));
                AVObject moto = journey.getAVObject("moto");
                if (moto != null){
                    // Brand and name come from the moto object's cnBand and cnName fields. Without
                    // a moto they stay unset.
                    localjourney.setMotoBrand(moto.getString("cnBand"));
                    localjourney.setMotoName(moto.getString("cnName"));
                }
                // The row is saved before its points, because the id this call returns becomes
                // each point's journeyId.
                long journeyId = journeyManager.saveJourney(localjourney);
                AVFile file = journey.getAVFile("kml");
                try {
                    // A cloud object without a kml file makes file null, and the resulting
                    // exception is handled by the catch, which removes the row.
                    URL url = new URL(file.getUrl());
                    Document doc;
                    // The stream is closed once read, on success or error.
                    try (InputStream in = url.openStream()) {
                        // The root feature must be a Document; any other root makes this cast
                        // throw.
                        doc = (Document) new Serializer().read(in).getFeature();
                    }
                    List<Feature> fl = doc.getFeatureList();
                    if (fl != null && fl.size()>0){
                        for (Feature feature : fl) {
                            // Each feature must be a Placemark whose first geometry is a Point.
                            // Only that first geometry is used, and a placemark with no geometry
                            // is skipped.
                            Placemark p = (Placemark) feature;
                            List<Geometry> geoms = p.getGeometryList();
                            if (geoms != null && geoms.size() > 0){
                                Point point = (Point) geoms.get(0);
                                Coordinate coord = point.getCoordinates();
                                double lat = coord.getLatitude();
                                double lng = coord.getLongitude();
                                double altitude = coord.getAltitude();
                                com.galnoria.app.db.Point trackPoint = new com.galnoria.app.db.Point();
                                trackPoint.setLatitude(lat);
                                trackPoint.setLongitude(lng);
                                trackPoint.setAltitude(altitude);
                                trackPoint.setJourneyId(journeyId);
                                journeyManager.savePointSync(trackPoint);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A journey whose track could not be read goes again, so the next sync fetches
                    // it anew.
                    journeyManager.deleteJourneySync(localjourney);
                }

            }
        }
        // loadJourneys moves its own work to io and its result to the main thread, so it can be
        // called from this background thread.
        loadJourneys();
    }
}
