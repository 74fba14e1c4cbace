/*
 * Robolectric tests for the journey history list, which is opened from the main menu. Each test
 * seeds a rider and local journeys through the Screens helpers, opens the list, and then drives
 * its rows, its swipe menu and its sync menu item. The results are checked in three places: the
 * rows on screen, the local database (read through JourneyManager) and the cloud "Journey" class
 * (read through AVQuery). Uploads, deletes and syncs finish asynchronously, so every check after
 * an action first waits in await for a polled condition.
 */
package com.galnoria.app.ui.fragment;

import static com.galnoria.app.Screens.await;
import static com.galnoria.app.Screens.count;
import static com.galnoria.app.Screens.journey;
import static com.galnoria.app.Screens.rider;
import static com.galnoria.app.Screens.row;
import static com.galnoria.app.Screens.stored;
import static com.galnoria.app.Screens.swipeMenu;
import static com.galnoria.app.Screens.text;
import static com.galnoria.app.Screens.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.Screens;
import com.galnoria.app.db.Journey;
import com.galnoria.app.db.Point;
import com.galnoria.app.model.db.JourneyManager;
import com.galnoria.app.ui.activity.RidingTabActivity;
import com.galnoria.app.util.RouteExporter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

/** The journey history, from the main screen's menu: open, upload, delete and sync. */
@RunWith(RobolectricTestRunner.class)
public class JourneyListFragmentTest {
    /**
     * Opens the screens under test. The static helpers imported from the same class seed the users
     * and records that those screens load.
     */
    @Rule
    public final Screens screens = new Screens();

    /**
     * Builds a new JourneyManager on each call, so every assertion reads the database as it is now
     * rather than the list adapter's copy.
     */
    private static List<Journey> local() throws Exception {
        return new JourneyManager(RuntimeEnvironment.getApplication()).getJourneys();
    }

    /**
     * Counts the rows the list shows. Tests compare this count with local() to check that the
     * screen and the store agree.
     */
    private static int journeys(Activity a) {
        return count(a, R.id.recycler_view);
    }

    @Test
    public void opensUploadsAndDeletesAJourney() throws Exception {
        // The rider is created here and is needed for any cloud upload. The logged-out test below
        // skips this call.
        rider("阿明");
        journey("早班", null, 3);
        journey("晚班", null, 2);
        Activity a = screens.menu(R.id.menu_item_history);
        // The list loads asynchronously, so this polls until both seeded journeys appear before
        // any row is touched.
        await(() -> journeys(a) == 2);

        ((View) row(a, R.id.recycler_view, 0).findViewById(R.id.item_journey_title_tv).getParent().getParent()).performClick();
        // Opening a row starts RidingTabActivity and passes the whole journey as a parcelable
        // "journey" extra.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(RidingTabActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("早班", ((Journey) open.getParcelableExtra("journey")).getName());

        // Tapping the state icon uploads the journey. The icon turns disabled once the upload is
        // done, and that is the signal the await polls for.
        row(a, R.id.recycler_view, 0).findViewById(R.id.item_journey_state_iv).performClick();
        await(() -> !row(a, R.id.recycler_view, 0).findViewById(R.id.item_journey_state_iv).isEnabled());
        List<AVObject> cloud = new AVQuery<>("Journey").find();
        assertEquals(1, cloud.size());
        assertEquals("早班", cloud.get(0).getString("name"));
        assertNotNull(cloud.get(0).getAVFile("kml"));
        // After the upload, the local row stores the cloud objectId as its journeyId, which links
        // the two copies.
        assertEquals(cloud.get(0).getObjectId(), local().get(0).getJourneyId());

        // Deleting needs two steps: the "删除" action in the swipe menu, then the positive button of
        // the confirmation dialog.
        swipeMenu(row(a, R.id.recycler_view, 0), "删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both the row and the local record must be gone, and the cloud copy as well, so delete
        // reaches both stores.
        await(() -> journeys(a) == 1 && local().size() == 1);
        assertEquals(0, new AVQuery<>("Journey").find().size());
    }

    @Test
    public void syncUploadsTheUnsyncedAndDownloadsTheMissing() throws Exception {
        AVUser me = rider("阿明");
        journey("本地", null, 2);
        // This journey exists only in the cloud. It points to a Motos entry and carries a
        // three-point track exported as a kml file, and sync must download it.
        stored("Journey", "name", "云端", "startDate", new Date(5000), "endDate", new Date(9000), "distance", 3000,
                "user", me, "moto", stored("Motos", "cnBand", "本田", "cnName", "CB400"), "kml", AVFile.withFile("routes.xml", RouteExporter.exportRoute(track(0, 3))));

        Activity a = screens.menu(R.id.menu_item_history);
        // R.id.menuItem is the sync action. One pass uploads "本地" and fetches "云端", which gives
        // two rows and two cloud objects.
        shadowOf(a).clickMenuItem(R.id.menuItem);
        await(() -> journeys(a) == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, new AVQuery<>("Journey").find().size());
        Journey downloaded = null;
        for (Journey j : local()) {
            // Every local journey must come out of sync with a journeyId, the uploaded one and the
            // downloaded one alike.
            assertNotNull(j.getJourneyId());
            if ("云端".equals(j.getName())) downloaded = j;
        }
        assertEquals("CB400", downloaded.getMotoName());
        // The downloaded row shows the brand of the Motos entry its cloud record points to.
        assertEquals("本田", text(row(a, R.id.recycler_view, 1), R.id.item_journey_brand_tv));
        List<Point> points = new JourneyManager(RuntimeEnvironment.getApplication()).getPoints(downloaded);
        assertEquals(3, points.size());
        // The points are parsed back from the kml, so the count and the third latitude must match
        // what track(0, 3) produced.
        assertEquals(30.52, points.get(2).getLatitude(), 1e-9);

        // a journey whose track cannot be read is not kept, and the next sync fetches it again
        AVObject broken = stored("Journey", "name", "坏轨迹", "startDate", new Date(10000), "endDate", new Date(12000), "distance", 1000,
                "user", me, "kml", new AVFile("bad.xml", "not kml".getBytes()));
        shadowOf(a).clickMenuItem(R.id.menuItem);
        // The row count stays at 2 here, so the test waits for the progress dialog to close
        // instead.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, local().size());
        // Once the record holds a readable track, the next sync downloads it and the list grows to
        // three.
        broken.put("kml", AVFile.withFile("routes.xml", RouteExporter.exportRoute(track(0, 2))));
        broken.save();
        shadowOf(a).clickMenuItem(R.id.menuItem);
        await(() -> journeys(a) == 3);
    }

    @Test
    public void syncWhenLoggedOutStillClosesItsProgress() throws Exception {
        // No rider is created, so sync runs with nobody logged in.
        journey("本地", null, 2);
        Activity a = screens.menu(R.id.menu_item_history);
        shadowOf(a).clickMenuItem(R.id.menuItem);
        // The progress dialog opens at once and must still close when sync cannot proceed. The one
        // local journey stays listed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, journeys(a));
    }
}
