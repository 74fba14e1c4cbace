package com.galnoria.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnoria.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Offline maps, opened as the settings open them. */
@RunWith(RobolectricTestRunner.class)
public class OffLineMapActivityTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) c.destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The row showing the title, scrolled into view. */
    private static View row(Activity screen, String title) {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recycler_view);
        for (int end : new int[]{0, rows.getAdapter().getItemCount() - 1}) {
            rows.scrollToPosition(end);
            wait(0);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) return row;
            }
        }
        throw new AssertionError(title);
    }

    private static void tap(Activity screen, String title, int id) {
        row(screen, title).findViewById(id).performClick();
    }

    private static int progress(Activity screen, String title) {
        return ((ProgressBar) row(screen, title).findViewById(R.id.pb_download)).getProgress();
    }

    private static int actionIcon(Activity screen, String title) {
        return shadowOf(((ImageView) row(screen, title).findViewById(R.id.img_action)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void downloadsPausesAndRemovesMaps() {
        OffLineMapActivity offline = start(OffLineMapActivity.class, new Intent(RuntimeEnvironment.getApplication(), OffLineMapActivity.class));
        assertEquals(11, ((RecyclerView) offline.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(R.drawable.sel_btn_offline_download, actionIcon(offline, "北京市"));

        tap(offline, "北京市", R.id.img_action);
        wait(250);
        tap(offline, "北京市", R.id.img_stop);
        int paused = progress(offline, "北京市");
        assertTrue(paused > 0 && paused < 100);
        wait(1000);
        assertEquals(paused, progress(offline, "北京市"));
        assertTrue(row(offline, "北京市").findViewById(R.id.img_stop).isSelected());

        tap(offline, "北京市", R.id.img_stop);
        wait(1000);
        assertEquals(View.GONE, row(offline, "北京市").findViewById(R.id.img_stop).getVisibility());
        assertEquals(R.drawable.sel_btn_offline_remove, actionIcon(offline, "北京市"));
        tap(offline, "北京市", R.id.img_action);
        wait(0);
        assertEquals(R.drawable.sel_btn_offline_download, actionIcon(offline, "北京市"));

        tap(offline, "天津市", R.id.img_action);
        wait(1000);
        tap(offline, "上海市", R.id.img_action);
        wait(250);
        shadowOf(offline).clickMenuItem(R.id.menu_item_action);
        wait(1000);
        assertEquals(R.drawable.sel_btn_offline_download, actionIcon(offline, "天津市"));
        assertEquals(R.drawable.sel_btn_offline_download, actionIcon(offline, "上海市"));
        assertEquals(0, progress(offline, "上海市"));
    }

    @Test
    public void provinceOpensItsCitiesAndNetworkErrorShows() {
        OffLineMapActivity offline = start(OffLineMapActivity.class, new Intent(RuntimeEnvironment.getApplication(), OffLineMapActivity.class));
        assertFalse(row(offline, "湖北省").findViewById(R.id.img_action).isShown());
        row(offline, "湖北省").performClick();
        CommonActivity cities = start(CommonActivity.class, shadowOf(offline).getNextStartedActivity());
        assertEquals("湖北省", ((TextView) cities.findViewById(R.id.title)).getText().toString());
        assertEquals(3, ((RecyclerView) cities.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        tap(cities, "宜昌市", R.id.img_action);
        wait(250);
        assertTrue(progress(cities, "宜昌市") > 0);

        offline.onDownload(101, 0, "宜昌市");
        assertEquals(cities.getString(R.string.tip_network_error), ShadowToast.getTextOfLatestToast());
    }
}
