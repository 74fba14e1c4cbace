package com.galnoria.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.galnoria.app.R;
import com.galnoria.app.model.entity.RoadBook;
import com.galnoria.app.ui.activity.CommonActivity;
import com.galnoria.app.ui.activity.RoadMapActivity;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.DataCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The road-book list, and a book opened from it on its map. */
@RunWith(RobolectricTestRunner.class)
public class RoadBookCacheTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final DataCache cache = DataCache.open(RuntimeEnvironment.getApplication());

    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) c.destroy();
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Saves a book from Wuhan to Beijing made at the given time. */
    private RoadBook save(long time, String title, boolean use) {
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(
                new LatLonPoint(30.5446, 114.3025), new LatLonPoint(39.9087, 116.3975)), 0, null, null, "");
        RoadBook book = RoadBook.resultToRoadBook(new RouteSearch(RuntimeEnvironment.getApplication()).calculateDriveRoute(query), use);
        book.time = time;
        book.title = title;
        cache.putObject("" + time, book);
        return book;
    }

    private RecyclerView openList() {
        CommonActivity list = start(CommonActivity.class,
                ActivityNavigator.createCommonIntent(RuntimeEnvironment.getApplication(), RoadBookCache.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) list.findViewById(R.id.recycler_view);
    }

    /** The row's own view, inside the swipe layout. */
    private static View row(RecyclerView list, int position) {
        return (View) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title).getParent();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Swipes the row to the left and taps the swipe-menu item with the given text. */
    private static void swipeMenu(RecyclerView list, int position, String item) {
        View swipe = list.findViewHolderForAdapterPosition(position).itemView;
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}})
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 10, 0));
        ArrayList<View> found = new ArrayList<>();
        swipe.findViewById(R.id.swipe_right).findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsRenamesAndDeletesSavedBooks() {
        save(1000, "旧路书", false);
        save(2000, null, false);
        RecyclerView list = openList();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("未命名路书", title(list, 0));
        assertEquals("旧路书", title(list, 1));

        swipeMenu(list, 0, "编辑");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("环湖");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("环湖", title(list, 0));
        assertEquals("环湖", ((RoadBook) cache.getObject("2000")).title);

        swipeMenu(list, 1, "删除");
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(cache.getObject("1000"));
    }

    @Test
    public void openedBookShowsItsRouteAndUseMarksOnlyIt() {
        save(1000, "旧路书", true);
        RoadBook book = save(2000, "新路书", false);
        RecyclerView list = openList();
        row(list, 0).performClick();
        RoadMapActivity map = start(RoadMapActivity.class,
                shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity());

        Polyline route = ((MapView) map.findViewById(R.id.roadMap)).getMap().getPolylines().get(0);
        assertEquals(book.end.lat, route.getPoints().get(route.getPoints().size() - 1).latitude, 0);
        ImageView use = (ImageView) map.findViewById(R.id.useButton);
        assertFalse(use.isSelected());

        use.performClick();
        assertTrue(use.isSelected());
        assertTrue(((RoadBook) cache.getObject("2000")).use);
        assertFalse(((RoadBook) cache.getObject("1000")).use);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        use.performClick();
        assertFalse(((RoadBook) cache.getObject("2000")).use);
        for (RoadBook shown : RoadBookCache.roadBooks) assertFalse(shown.use);
    }
}
