package com.galnoria.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.db.Journey;
import com.galnoria.app.db.Point;
import com.galnoria.app.model.db.DBManager;
import com.galnoria.app.model.db.JourneyManager;
import com.galnoria.app.model.entity.RoadBook;
import com.galnoria.app.ui.activity.MainActivity;
import com.galnoria.app.util.DataCache;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Test rule: the screens a test opens (closed after it, with the shared state reset) and what tests set up. */
public class Screens extends ExternalResource {
    private final List<ActivityController<?>> open = new ArrayList<>();

    @Override
    protected void before() {
        DBManager.helpers.clear();
    }

    @Override
    protected void after() {
        for (ActivityController<?> c : open) c.pause().stop().destroy();
        AVUser.logOut();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Starts the activity the intent names, as the system does, and idles. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) throws Exception {
        ActivityController<?> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        open.add(c);
        idle();
        return (T) c.get();
    }

    public <T extends Activity> T start(Class<T> type) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen that the last tap on from opened. */
    public <T extends Activity> T next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Leaves a screen as the back key does. */
    public void back(Activity a) {
        for (ActivityController<?> c : open) {
            if (c.get() == a) {
                c.pause().stop().destroy();
                open.remove(c);
                return;
            }
        }
    }

    /** The main screen, on the tab with this title. */
    public Activity tab(int title) throws Exception {
        Activity main = start(MainActivity.class);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (main.getString(title).equals(tabs.getTabAt(i).getText().toString())) tabs.getTabAt(i).select();
        }
        idle();
        return main;
    }

    /** The screen that this item of the main screen's menu opens. */
    public Activity menu(int item) throws Exception {
        Activity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(item);
        return next(main);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    /** Waits for work on the app's own background threads (Rx io, AsyncTask, Glide, timers), idling the main looper. */
    public static void await(Check done) throws Exception {
        long end = System.nanoTime() + 60_000_000_000L;
        while (!done.ok()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(10);
            idle();
        }
    }

    public static void click(View v) {
        v.performClick();
        idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static RecyclerView list(Activity a, int id) {
        RecyclerView list = (RecyclerView) a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    public static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    public static View row(Activity a, int listId, int position) {
        return list(a, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A pull on the list, as the finger does it: the spinner shows and the listener runs. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        idle();
    }

    /** Swipes a row of a swipe-menu list to the left and taps the menu item with this text. */
    public static void swipeMenu(View row, String item) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}})
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 10, 0));
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        click((View) found.get(0).getParent());
    }

    /** Signs a rider up in the back end; the new rider is signed in. */
    public static AVUser rider(String nickname, AVGeoPoint location, boolean findable) {
        AVUser u = new AVUser();
        u.setUsername(nickname);
        u.setPassword("secret1");
        u.put("nickname", nickname);
        if (location != null) u.put("location", location);
        u.put("findMeThrouthNearby", findable);
        u.signUpInBackground(null);
        idle();
        return u;
    }

    public static AVUser rider(String nickname) {
        return rider(nickname, null, false);
    }

    public static void signIn(AVUser u) {
        AVUser.logInInBackground(u.getUsername(), "secret1", null);
        idle();
    }

    /** An object saved in the back end with these keys and values. */
    public static AVObject stored(String className, Object... keyValues) throws Exception {
        AVObject o = new AVObject(className);
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        o.save();
        return o;
    }

    /** n points northwards from (30.5, 114.3), 0.01 degree and a second apart. */
    public static List<Point> track(long journeyId, int n) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Point p = new Point();
            p.setJourneyId(journeyId);
            p.setLatitude(30.5 + i * 0.01);
            p.setLongitude(114.3);
            p.setTime(1000L * i);
            points.add(p);
        }
        return points;
    }

    /** A finished journey in the local database, with n points of its track. */
    public static Journey journey(String name, String journeyId, int n) throws Exception {
        JourneyManager journeys = new JourneyManager(RuntimeEnvironment.getApplication());
        Journey j = new Journey();
        j.setName(name);
        j.setJourneyId(journeyId);
        j.setStartDate(1000);
        j.setEndDate(4000);
        j.setDistance(12500);
        j.setMaxSpeed(88.5f);
        j.setMinAltitude(10);
        j.setMaxAltitude(50);
        j.setMotoName("CB400");
        j.setId(journeys.saveJourney(j));
        for (Point p : track(j.getId(), n)) journeys.savePointSync(p);
        return j;
    }

    /** A road book from Wuhan to Beijing, planned by the route service and saved as the app saves one. */
    public static RoadBook roadBook(long time, String title, boolean use) {
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(
                new LatLonPoint(30.5446, 114.3025), new LatLonPoint(39.9087, 116.3975)), 0, null, null, "");
        RoadBook book = RoadBook.resultToRoadBook(new RouteSearch(RuntimeEnvironment.getApplication()).calculateDriveRoute(query), use);
        book.time = time;
        book.title = title;
        DataCache.open(RuntimeEnvironment.getApplication()).putObject("" + time, book);
        return book;
    }
}
