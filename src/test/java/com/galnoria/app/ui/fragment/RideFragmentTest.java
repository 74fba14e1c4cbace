package com.galnoria.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.db.Point;
import com.galnoria.app.model.db.DBManager;
import com.galnoria.app.model.db.JourneyManager;
import com.galnoria.app.model.entity.RoadBook;
import com.galnoria.app.service.RideService1;
import com.galnoria.app.ui.activity.MainActivity;
import com.galnoria.app.ui.activity.MapActivity;
import com.galnoria.app.util.DataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;


/** Recording a ride from the ride tab, fixes fed through Android's location manager. */
@RunWith(RobolectricTestRunner.class)
public class RideFragmentTest {
    private Application app;
    private LocationManager locations;
    private ServiceController<RideService1> service;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DBManager.helper = null;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) c.destroy();
        if (service != null) {
            service.get().cancelTimer();
            service.destroy();
        }
    }

    private Activity start(Intent intent) throws Exception {
        ActivityController<?> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(c);
        return (Activity) c.get();
    }

    /** The main screen, which opens on the ride tab. */
    private Activity rideTab() throws Exception {
        return start(new Intent(app, MainActivity.class));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's background work (database writes on Rx io threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static JourneyManager journeys() throws Exception {
        return new JourneyManager(RuntimeEnvironment.getApplication());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Runs the ride service for the intent the app last sent, as the system would. */
    private RideService1 runService() {
        Intent intent = shadowOf(app).getNextStartedService();
        if (service == null) service = Robolectric.buildService(RideService1.class, intent).create();
        service.withIntent(intent).startCommand(0, 1);
        idle();
        return service.get();
    }

    private void fix(double lat, float speed, double altitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(114.3);
        l.setSpeed(speed);
        l.setAltitude(altitude);
        l.setAccuracy(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(l);
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsARideAndNamesIt() throws Exception {
        Activity tab = rideTab();
        click(tab, R.id.start_btn);
        assertTrue(tab.findViewById(R.id.start_btn).isSelected());
        RideService1 ride = runService();

        Notification n = shadowOf(ride).getLastForegroundNotification();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
        assertTrue(n.contentIntent.isImmutable());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        fix(30.5, 10, 100);
        fix(30.5005, 12, 120);
        Thread.sleep(1100);
        idle();
        assertEquals("43.2", text(tab, R.id.journey_maxspeed_text));
        assertNotEquals("00:00:00", text(tab, R.id.journey_time_text));

        click(tab, R.id.start_btn);
        runService();
        await(() -> journey().getEndDate() != 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("晨骑");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        JourneyManager journeys = journeys();
        List<Journey> list = journeys.getJourneys();
        assertEquals(1, list.size());
        Journey j = list.get(0);
        assertEquals("晨骑", j.getName());
        assertEquals(55.6, j.getDistance(), 1);
        assertEquals(43.2, j.getMaxSpeed(), 0.01);
        assertEquals(100, j.getMinAltitude(), 0.01);
        assertEquals(120, j.getMaxAltitude(), 0.01);
        List<Point> points = journeys.getPoints(j);
        assertEquals(2, points.size());
        assertNotEquals(0, points.get(0).getTime());
        assertFalse(tab.findViewById(R.id.start_btn).isSelected());
    }

    @Test
    public void resumesAnUnfinishedRideThenDiscardsIt() throws Exception {
        Journey unfinished = new Journey();
        unfinished.setId(journeys().saveJourney(unfinished));

        Activity tab = rideTab();
        assertTrue(tab.findViewById(R.id.start_btn).isSelected());
        Journey resumed = shadowOf(app).peekNextStartedService().getParcelableExtra("journey");
        assertEquals(unfinished.getId(), resumed.getId());
        runService();
        fix(30.5, 10, 100);
        await(() -> points(unfinished) == 1);

        click(tab, R.id.start_btn);
        runService();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> journey() == null);
        assertEquals(0, points(unfinished));
    }

    @Test
    public void mapShowsTheLiveTrackAndTheRoadBookInUse() throws Exception {
        DriveStep step = new DriveStep();
        step.setPolyline(Arrays.asList(new LatLonPoint(30.5, 114.3), new LatLonPoint(30.6, 114.3)));
        DrivePath path = new DrivePath();
        path.setSteps(Collections.singletonList(step));
        DriveRouteResult route = new DriveRouteResult();
        route.setStartPos(new LatLonPoint(30.5, 114.3));
        route.setTargetPos(new LatLonPoint(30.6, 114.3));
        route.setPaths(Collections.singletonList(path));
        RoadBook book = RoadBook.resultToRoadBook(route, true);
        DataCache.open(app).putObjectWithExpiry(book.time + "", book, -1);

        Activity tab = rideTab();
        click(tab, R.id.start_btn);
        runService();
        fix(30.5, 10, 100);
        Journey riding = journey();
        await(() -> points(riding) == 1);

        click(tab, R.id.stop_btn);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        Activity map = start(intent);
        AMap aMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        assertEquals(1, aMap.getPolylines().size());
        assertEquals(30.6, last(aMap.getPolylines().get(0).getPoints()).latitude, 1e-9);

        fix(30.5005, 12, 120);
        List<Polyline> lines = aMap.getPolylines();
        assertEquals(2, lines.size());
        List<LatLng> track = lines.get(1).getPoints();
        assertEquals(2, track.size());
        assertEquals(30.5, track.get(0).latitude, 1e-9);
        assertEquals(30.5005, track.get(1).latitude, 1e-9);
        assertEquals(30.5005, aMap.getCameraPosition().target.latitude, 1e-9);

        map.findViewById(R.id.map_bottom_layout).performClick();
        assertEquals(RoadBookCache.class.getName(), shadowOf(map).getNextStartedActivity().getStringExtra("type"));
    }

    private static Journey journey() {
        try {
            return journeys().getJourney();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int points(Journey j) {
        try {
            return journeys().getPoints(j).size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aStopWithNoRideRunningIsHarmless() {
        service = Robolectric.buildService(RideService1.class, new Intent(app, RideService1.class).putExtra("stop", true)).create();
        service.startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
