/*
 * Exercises the offline map list by tapping controls inside rows found by their title. The map
 * manager's download reports come on the main looper's clock, so wait advances that clock to let
 * reports arrive. The first test starts, pauses, resumes, completes and removes a city download,
 * then undoes a running one through the menu action. The second opens a province's city list and
 * checks that a network-error report shows a tip.
 */
package com.galnoria.app.ui.activity;

import static com.galnoria.app.Screens.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Offline maps, opened as the settings open them; the map manager reports on the main looper's clock. */
@RunWith(RobolectricTestRunner.class)
public class OffLineMapActivityTest {
    @Rule
    public final Screens screens = new Screens();

    /**
     * idleFor runs every task posted up to that much looper time; wait(0) runs only the tasks
     * already due.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The row showing the title, scrolled into view. */
    private static View row(Activity screen, String title) {
        // Rows are recycled, so a title off screen has no view. The list is scrolled to the first
        // and then to the last position, and wait(0) lets layout run before the children are
        // searched. Only rows visible at the top or at the bottom are found this way.
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recycler_view);
        for (int end : new int[]{0, rows.getAdapter().getItemCount() - 1}) {
            rows.scrollToPosition(end);
            wait(0);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) return row;
            }
        }
        // A title found in neither window fails the test, with the title as the message.
        throw new AssertionError(title);
    }

    private static void tap(Activity screen, String title, int id) {
        row(screen, title).findViewById(id).performClick();
    }

    private static int progress(Activity screen, String title) {
        return ((ProgressBar) row(screen, title).findViewById(R.id.pb_download)).getProgress();
    }

    private static int actionIcon(Activity screen, String title) {
        // Gives the drawable resource the action image was created from, so it can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) row(screen, title).findViewById(R.id.img_action)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void downloadsPausesAndRemovesMaps() throws Exception {
        Activity offline = screens.start(OffLineMapActivity.class);
        // The top level shows eleven rows, and a city row starts with the download icon.
        assertEquals(11, count(offline, R.id.recycler_view));
        assertEquals(R.drawable.sel_btn_offline_download, actionIcon(offline, "北京市"));

        // The download runs for 250 ms of reports and is then paused. Progress must be strictly
        // between 0 and 100 and must not move over another second. The stop button shows as
        // selected while the download is paused.
        tap(offline, "北京市", R.id.img_action);
        wait(250);
        tap(offline, "北京市", R.id.img_stop);
        int paused = progress(offline, "北京市");
        assertTrue(paused > 0 && paused < 100);
        wait(1000);
        assertEquals(paused, progress(offline, "北京市"));
        assertTrue(row(offline, "北京市").findViewById(R.id.img_stop).isSelected());

        // A second stop tap resumes the download, and one second of reports completes it. That
        // hides the stop button and turns the action into remove, and removing brings the download
        // icon back.
        tap(offline, "北京市", R.id.img_stop);
        wait(1000);
        assertEquals(View.GONE, row(offline, "北京市").findViewById(R.id.img_stop).getVisibility());
        assertEquals(R.drawable.sel_btn_offline_remove, actionIcon(offline, "北京市"));
        tap(offline, "北京市", R.id.img_action);
        wait(0);
        assertEquals(R.drawable.sel_btn_offline_download, actionIcon(offline, "北京市"));

        // While this download runs, the screen's menu action leaves the row at the download icon
        // with progress 0.
        tap(offline, "上海市", R.id.img_action);
        wait(250);
        shadowOf(offline).clickMenuItem(R.id.menu_item_action);
        wait(1000);
        assertEquals(R.drawable.sel_btn_offline_download, actionIcon(offline, "上海市"));
        assertEquals(0, progress(offline, "上海市"));
    }

    @Test
    public void provinceOpensItsCitiesAndNetworkErrorShows() throws Exception {
        OffLineMapActivity offline = screens.start(OffLineMapActivity.class);
        // A province row shows no action button. Tapping the row opens a screen titled with the
        // province that lists its three cities.
        assertFalse(row(offline, "湖北省").findViewById(R.id.img_action).isShown());
        row(offline, "湖北省").performClick();
        Activity cities = screens.next(offline);
        assertEquals("湖北省", ((TextView) cities.findViewById(R.id.title)).getText().toString());
        assertEquals(3, count(cities, R.id.recycler_view));

        tap(cities, "宜昌市", R.id.img_action);
        wait(250);
        assertTrue(progress(cities, "宜昌市") > 0);

        // the manager's report of a network error
        offline.onDownload(101, 0, "宜昌市");
        // The report goes to the top-level screen while the cities screen is in front; the latest
        // toast must still be the network-error tip.
        assertEquals(cities.getString(R.string.tip_network_error), ShadowToast.getTextOfLatestToast());
    }
}
