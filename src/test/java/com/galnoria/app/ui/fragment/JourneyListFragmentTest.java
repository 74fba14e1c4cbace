package com.galnoria.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.db.Point;
import com.galnoria.app.model.db.DBManager;
import com.galnoria.app.model.db.JourneyManager;
import com.galnoria.app.ui.activity.MainActivity;
import com.galnoria.app.ui.activity.RidingTabActivity;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.RouteExporter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The journey history: local journeys, open, upload, delete, sync and choose. */
@RunWith(RobolectricTestRunner.class)
public class JourneyListFragmentTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        DBManager.helper = null;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) c.destroy();
        AVUser.logOut();
    }

    private Activity start(Intent intent) throws Exception {
        ActivityController<?> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(c);
        RideFragmentTest.idle();
        return (Activity) c.get();
    }

    /** The history, from the main screen's menu. */
    private Activity history() throws Exception {
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(main).clickMenuItem(R.id.menu_item_history);
        return start(shadowOf(main).getNextStartedActivity());
    }

    private static JourneyManager journeys() throws Exception {
        return new JourneyManager(RuntimeEnvironment.getApplication());
    }

    private static List<Point> track(long journeyId, int n) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Point p = new Point();
            p.setJourneyId(journeyId);
            p.setLatitude(30.5 + i * 0.001);
            p.setLongitude(114.3);
            p.setTime(1000L * i);
            points.add(p);
        }
        return points;
    }

    /** A finished local journey with n points. */
    private static Journey ride(String name, int n) throws Exception {
        Journey j = new Journey();
        j.setName(name);
        j.setStartDate(1000);
        j.setEndDate(2000);
        j.setDistance(1200);
        j.setId(journeys().saveJourney(j));
        for (Point p : track(j.getId(), n)) journeys().savePointSync(p);
        return j;
    }

    private static void signUp() {
        AVUser u = new AVUser();
        u.setUsername("rider" + System.nanoTime());
        u.setPassword("secret12");
        u.signUpInBackground(null);
        RideFragmentTest.idle();
    }

    private static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row's own view (the swipe library wraps it). */
    private static View content(View row) {
        return (View) row.findViewById(R.id.item_journey_title_tv).getParent().getParent();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void opensUploadsAndDeletesAJourney() throws Exception {
        signUp();
        ride("早班", 3);
        ride("晚班", 2);
        Activity a = history();
        RideFragmentTest.await(() -> count(a) == 2);

        content(row(a, 0)).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(RidingTabActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("早班", ((Journey) open.getParcelableExtra("journey")).getName());

        row(a, 0).findViewById(R.id.item_journey_state_iv).performClick();
        RideFragmentTest.await(() -> !row(a, 0).findViewById(R.id.item_journey_state_iv).isEnabled());
        List<AVObject> cloud = new AVQuery<>("Journey").find();
        assertEquals(1, cloud.size());
        assertEquals("早班", cloud.get(0).getString("name"));
        assertNotNull(cloud.get(0).getAVFile("kml"));
        assertEquals(cloud.get(0).getObjectId(), journeys().getJourneys().get(0).getJourneyId());

        View first = row(a, 0);
        ((SwipeMenuRecyclerView) a.findViewById(R.id.recycler_view)).smoothOpenRightMenu(0, 0);
        first.computeScroll();
        ((View) withText(first, "删除").getParent()).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RideFragmentTest.await(() -> count(a) == 1);
        assertEquals(0, new AVQuery<>("Journey").find().size());
        RideFragmentTest.await(() -> {
            try {
                return journeys().getJourneys().size() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void syncUploadsTheUnsyncedAndDownloadsTheMissing() throws Exception {
        signUp();
        ride("本地", 2);
        AVObject remote = new AVObject("Journey");
        remote.put("name", "云端");
        remote.put("startDate", new Date(5000));
        remote.put("endDate", new Date(9000));
        remote.put("distance", 3000);
        remote.put("user", AVUser.getCurrentUser());
        remote.put("kml", AVFile.withFile("routes.xml", RouteExporter.exportRoute(track(0, 3))));
        remote.save();

        Activity a = history();
        shadowOf(a).clickMenuItem(R.id.menuItem);
        RideFragmentTest.await(() -> count(a) == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, new AVQuery<>("Journey").find().size());
        Journey downloaded = null;
        for (Journey j : journeys().getJourneys()) {
            assertNotNull(j.getJourneyId());
            if ("云端".equals(j.getName())) downloaded = j;
        }
        List<Point> points = journeys().getPoints(downloaded);
        assertEquals(3, points.size());
        assertEquals(30.502, points.get(2).getLatitude(), 1e-9);
    }

    @Test
    public void syncWhenLoggedOutStillClosesItsProgress() throws Exception {
        ride("本地", 2);
        Activity a = history();
        shadowOf(a).clickMenuItem(R.id.menuItem);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RideFragmentTest.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, count(a));
    }

    @Test
    public void choseModeReturnsTheTappedJourney() throws Exception {
        ride("早班", 2);
        // as the post composer (MtCirfbActivity) opens it
        Activity a = start(ActivityNavigator.createCommonIntent(RuntimeEnvironment.getApplication(), JourneyListFragment.class.getName()).putExtra("chose", true));
        RideFragmentTest.await(() -> count(a) == 1);
        content(row(a, 0)).performClick();
        assertEquals(200, shadowOf(a).getResultCode());
        assertEquals("早班", ((Journey) shadowOf(a).getResultIntent().getParcelableExtra("journey")).getName());
        assertTrue(a.isFinishing());
    }
}
