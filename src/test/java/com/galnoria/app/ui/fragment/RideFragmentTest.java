/*
 * Robolectric tests for recording a ride from the ride tab. The start button sends an intent to
 * RideService. The tests run that service by hand through a ServiceController and feed GPS fixes
 * through the shadow LocationManager. They then check the dashboard, the notification, the stored
 * journey and its points, and the naming dialog shown when a ride stops. Other tests cover
 * resuming an unfinished journey on start, the question a launcher start asks about it, and the
 * map showing the live track and the road book in use. The controller is kept in a field across a
 * test's start and stop commands and is destroyed in stopService.
 */
package com.galnoria.app.ui.fragment;

import static com.galnoria.app.Screens.await;
import static com.galnoria.app.Screens.click;
import static com.galnoria.app.Screens.idle;
import static com.galnoria.app.Screens.roadBook;
import static com.galnoria.app.Screens.text;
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
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.galnoria.app.R;
import com.galnoria.app.Screens;
import com.galnoria.app.db.Journey;
import com.galnoria.app.db.Point;
import com.galnoria.app.model.db.JourneyManager;
import com.galnoria.app.model.entity.RoadBook;
import com.galnoria.app.service.RideService;
import com.galnoria.app.ui.activity.MainActivity;
import com.galnoria.app.ui.activity.DialogActivity;
import com.galnoria.app.ui.activity.MapActivity;
import com.galnoria.app.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Recording a ride from the ride tab (the main screen opens on it), fixes fed through Android's location manager. */
@RunWith(RobolectricTestRunner.class)
public class RideFragmentTest {
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locations = app.getSystemService(LocationManager.class);
    /**
     * Created on the first runService call, so one service instance receives every command in a
     * test.
     */
    private ServiceController<RideService> service;

    @Before
    public void setUp() {
        // Location permissions and an enabled GPS provider let the service listen for fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stopService() {
        if (service != null) {
            // The service's timer runs on its own thread, so it is cancelled before the service is
            // destroyed.
            service.get().cancelTimer();
            service.destroy();
        }
    }

    private static JourneyManager journeys() throws Exception {
        return new JourneyManager(RuntimeEnvironment.getApplication());
    }

    /** Runs the ride service for the intent the app last sent, as the system would. */
    private RideService runService() {
        // Takes the service intent the app sent last. The start and the stop of a ride are both
        // delivered this way, to the same service.
        Intent intent = shadowOf(app).getNextStartedService();
        if (service == null) service = Robolectric.buildService(RideService.class, intent).create();
        service.withIntent(intent).startCommand(0, 1);
        idle();
        return service.get();
    }

    /** A fix two seconds after the last one. */
    private void fix(double lat, float speed, double altitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(114.3);
        l.setSpeed(speed);
        l.setAltitude(altitude);
        l.setAccuracy(5);
        // Advances the main looper clock by two seconds before stamping time, so each fix is two
        // seconds after the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(l);
        idle();
    }

    @Test
    public void recordsARideAndNamesIt() throws Exception {
        Activity tab = screens.start(MainActivity.class);
        click(tab, R.id.start_btn);
        assertTrue(tab.findViewById(R.id.start_btn).isSelected());
        RideService ride = runService();

        Notification n = shadowOf(ride).getLastForegroundNotification();
        // The foreground notification needs a registered channel and an immutable content intent
        // that leads back to MainActivity.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
        assertTrue(n.contentIntent.isImmutable());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // The two fixes are 0.0005° of latitude apart, about 55.6 m. The top speed of 12 m/s × 3.6
        // gives 43.2 km/h.
        fix(30.5, 10, 100);
        fix(30.5005, 12, 120);
        // the dashboard shows the figures at each tick of the service's timer, a thread of its own
        await(() -> "43.2".equals(text(tab, R.id.journey_maxspeed_text)));
        assertNotEquals("00:00:00", text(tab, R.id.journey_time_text));

        click(tab, R.id.start_btn);
        runService();
        // Stopping ends the journey asynchronously. Once its end date is set, the naming dialog is
        // up.
        await(() -> journeys().getJourney().getEndDate() != 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("晨骑");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        List<Journey> list = journeys().getJourneys();
        assertEquals(1, list.size());
        Journey j = list.get(0);
        assertEquals("晨骑", j.getName());
        assertEquals(55.6, j.getDistance(), 1);
        assertEquals(43.2, j.getMaxSpeed(), 0.01);
        // The altitude range comes from the two fixes, 100 and 120.
        assertEquals(100, j.getMinAltitude(), 0.01);
        assertEquals(120, j.getMaxAltitude(), 0.01);
        List<Point> points = journeys().getPoints(j);
        assertEquals(2, points.size());
        // Each point keeps the time stamped on its fix.
        assertNotEquals(0, points.get(0).getTime());
        assertFalse(tab.findViewById(R.id.start_btn).isSelected());
    }

    @Test
    public void resumesAnUnfinishedRideThenDiscardsIt() throws Exception {
        Journey unfinished = new Journey();
        // A saved journey without an end date is unfinished. Opening the main screen resumes it,
        // so the start button starts out selected.
        unfinished.setId(journeys().saveJourney(unfinished));

        Activity tab = screens.start(MainActivity.class);
        assertTrue(tab.findViewById(R.id.start_btn).isSelected());
        // peek leaves the intent in place for runService to take. The intent carries the
        // unfinished journey as a parcelable.
        Journey resumed = shadowOf(app).peekNextStartedService().getParcelableExtra("journey");
        assertEquals(unfinished.getId(), resumed.getId());
        runService();
        fix(30.5, 10, 100);
        await(() -> journeys().getPoints(unfinished).size() == 1);

        click(tab, R.id.start_btn);
        runService();
        // The negative button discards the ride, removing both the journey and its points.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> journeys().getJourney() == null);
        assertEquals(0, journeys().getPoints(unfinished).size());
    }

    /** The main screen and the question that a start from the launcher opens. */
    private Activity[] launch() throws Exception {
        Activity splash = screens.start(SplashActivity.class);
        // Plays out the splash screen's three seconds, so it has started both the main screen and
        // the question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the last started comes first
        Intent question = shadowOf(splash).getNextStartedActivity();
        Activity main = screens.next(splash);
        runService();
        // The question is started by hand so that its dialog shows.
        return new Activity[]{main, screens.start(question)};
    }

    private static void answer(Activity question, int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
        assertTrue(question.isFinishing());
    }

    @Test
    public void aLauncherStartAsksWhetherToContinueTheUnfinishedRide() throws Exception {
        Journey unfinished = new Journey();
        unfinished.setDistance(500);
        unfinished.setId(journeys().saveJourney(unfinished));

        Activity[] started = launch();
        assertEquals(DialogActivity.class, started[1].getClass());
        answer(started[1], AlertDialog.BUTTON_POSITIVE);
        assertTrue(started[0].findViewById(R.id.start_btn).isSelected());
        // Continuing leaves the ride running and sends no new service command.
        assertNull(shadowOf(app).getNextStartedService());

        // Going back from the main screen lets the second launch start afresh with the same
        // unfinished journey.
        screens.back(started[0]);
        started = launch();
        // Declining leaves the button unselected and sends a stop. Once the ride is named, there
        // is no unfinished journey and one saved journey.
        answer(started[1], AlertDialog.BUTTON_NEGATIVE);
        assertFalse(started[0].findViewById(R.id.start_btn).isSelected());
        runService();
        await(() -> journeys().getJourney().getEndDate() != 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(journeys().hasUnfinishedJourney());
        assertEquals(1, journeys().getJourneys().size());
    }

    @Test
    public void mapShowsTheLiveTrackAndTheRoadBookInUse() throws Exception {
        // The road book in use is drawn as the map's first polyline, ending at book.end.
        RoadBook book = roadBook(1000, "环湖", true);
        Activity tab = screens.start(MainActivity.class);
        click(tab, R.id.start_btn);
        runService();
        fix(30.5, 10, 100);
        Journey riding = journeys().getJourney();
        await(() -> journeys().getPoints(riding).size() == 1);

        // On this screen, tapping stop_btn starts MapActivity.
        click(tab, R.id.stop_btn);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        Activity map = screens.start(intent);
        AMap aMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        assertEquals(1, aMap.getPolylines().size());
        assertEquals(book.end.lat, last(aMap.getPolylines().get(0).getPoints()).latitude, 1e-9);

        // A fix that arrives while the map is open adds a second polyline with both fixes, and the
        // camera follows to the latest one.
        fix(30.5005, 12, 120);
        List<Polyline> lines = aMap.getPolylines();
        assertEquals(2, lines.size());
        List<LatLng> track = lines.get(1).getPoints();
        assertEquals(2, track.size());
        assertEquals(30.5, track.get(0).latitude, 1e-9);
        assertEquals(30.5005, track.get(1).latitude, 1e-9);
        assertEquals(30.5005, aMap.getCameraPosition().target.latitude, 1e-9);

        map.findViewById(R.id.map_bottom_layout).performClick();
        // The bottom bar opens the road book list, passing RoadBookCache's class name as the
        // "type" extra.
        assertEquals(RoadBookCache.class.getName(), shadowOf(map).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void aStopWithNoRideRunningIsHarmless() {
        // Kept in the field so stopService cleans it up. A stop with no ride makes the service
        // stop itself.
        service = Robolectric.buildService(RideService.class, new Intent(app, RideService.class).putExtra("stop", true)).create();
        service.startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private static <T> T last(List<T> list) {
        // Throws on an empty list.
        return list.get(list.size() - 1);
    }
}
