/*
 * Drives the road-book maker through Robolectric. The list screen is opened from a common intent
 * naming RoadBookCache, and its menu item starts the maker. Map taps then place markers. Tapping a
 * marker again opens its window, and the window's buttons give that marker the start, end, through
 * or remove role. The first test brings a place found on the search screen back into the maker by
 * hand, plans a route, saves it, and reads the book back from DataCache. The second checks that a
 * role moves to the marker chosen last, and that routing and saving refuse until their inputs
 * exist.
 */
package com.galnoria.app.ui.activity;

import static com.galnoria.app.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.galnoria.app.R;
import com.galnoria.app.Screens;
import com.galnoria.app.model.entity.RoadBook;
import com.galnoria.app.ui.fragment.RoadBookCache;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.DataCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Making a road book on the map, from the road-book list's menu. */
@RunWith(RobolectricTestRunner.class)
public class NoteMakeActivityTest {
    /**
     * The rule starts each screen and hands back the screen another one opened next; every test
     * reaches its activities through it.
     */
    @Rule
    public final Screens screens = new Screens();
    /**
     * The two points differ by 0.10 degree in both latitude and longitude. In the first test a
     * becomes the start and b the end.
     */
    private final LatLng a = new LatLng(30.60, 114.30), b = new LatLng(30.50, 114.40);

    /**
     * Reaches the maker the way a user does: the list screen's menu item is clicked, and
     * screens.next returns the activity that click started.
     */
    private NoteMakeActivity openMaker() throws Exception {
        Activity list = screens.start(ActivityNavigator.createCommonIntent(RuntimeEnvironment.getApplication(), RoadBookCache.class.getName()));
        shadowOf(list).clickMenuItem(R.id.menuItem);
        return screens.next(list);
    }

    private static AMap map(Activity maker) {
        return ((MapView) maker.findViewById(R.id.noteMap)).getMap();
    }

    /** Taps the marker standing at the point and a button of its window. */
    private static void mark(Activity maker, LatLng at, int button) {
        // The tap lands on an existing marker and opens its window, which puts the role buttons
        // into the maker's view tree; without it, findViewById finds no button.
        map(maker).tap(at);
        maker.findViewById(button).performClick();
    }

    @Test
    public void makesRoadBookThroughFoundPlace() throws Exception {
        NoteMakeActivity maker = openMaker();
        // Each tap on an empty spot of the map adds one marker, so two markers now stand at a and
        // b.
        map(maker).tap(a);
        map(maker).tap(b);
        mark(maker, a, R.id.marker_btn_start);
        mark(maker, b, R.id.marker_btn_end);

        // The search field starts the search screen for a result, but the test launches that
        // intent itself. It later returns the result with receiveResult, passing the same request
        // intent so the maker can match it to its request.
        maker.findViewById(R.id.searchText).performClick();
        ShadowActivity.IntentForResult search = shadowOf(maker).getNextStartedActivityForResult();
        Activity searchScreen = screens.start(search.intent);
        EditText input = (EditText) searchScreen.findViewById(R.id.searchInput);
        input.setText("黄鹤楼");
        // The IME search action runs the query, and idle lets the results reach the list before
        // row 0 is clicked.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        RecyclerView results = (RecyclerView) searchScreen.findViewById(R.id.resultList);
        // Picking the first result must finish the search screen; its result code and intent are
        // then handed to the maker.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(searchScreen.isFinishing());
        shadowOf(maker).receiveResult(search.intent, shadowOf(searchScreen).getResultCode(), shadowOf(searchScreen).getResultIntent());
        // The picked place is expected to appear as a marker at this point, and tapping it there
        // makes it the through point.
        LatLng place = new LatLng(30.5446, 114.3025);
        mark(maker, place, R.id.marker_btn_through);

        // idle runs the pending route work so that a polyline exists before the first one's colour
        // is read.
        maker.findViewById(R.id.routeButton).performClick();
        idle();
        Polyline route = map(maker).getPolylines().get(0);
        assertEquals(Color.RED, route.getColor());
        maker.findViewById(R.id.saveButton).performClick();

        // Saving finishes the maker and puts the book first in RoadBookCache.roadBooks. A copy is
        // also stored in DataCache under the book's time as a string, hence the "" + book.time
        // key.
        assertTrue(maker.isFinishing());
        RoadBook book = RoadBookCache.roadBooks.get(0);
        RoadBook saved = (RoadBook) DataCache.open(maker).getObject("" + book.time);
        // Start, through and end give two steps. The through point is the second polyline point of
        // step 0, so 30.5446 is read at index 1, and the end keeps b's longitude 114.40. Deltas of
        // 0 demand exact doubles.
        assertEquals(2, saved.steps.size());
        assertEquals(place.latitude, saved.steps.get(0).polyLine.get(1).lat, 0);
        assertEquals(b.longitude, saved.end.lon, 0);
        assertEquals(book.distance, saved.distance, 0);
    }

    @Test
    public void markerRolesFollowTheLastChoice() throws Exception {
        NoteMakeActivity maker = openMaker();
        // The first tap adds a marker at a. The second lands on that marker and opens its window
        // instead of adding another.
        map(maker).tap(a);
        map(maker).tap(a);
        // a tap on the map while a marker window is open only closes it
        map(maker).tap(b);
        // After the tap at b only closed the window, one marker remains and no role button is left
        // in the tree.
        assertEquals(1, maker.markers.size());
        assertNull(maker.findViewById(R.id.marker_btn_start));

        // Now b gets a marker. Choosing both as start in turn takes the role from a, whose snippet
        // and icon go back to unset (null and 0).
        map(maker).tap(b);
        mark(maker, a, R.id.marker_btn_start);
        mark(maker, b, R.id.marker_btn_start);
        Marker first = maker.markers.get(0);
        assertNull(first.getSnippet());
        assertEquals(0, first.getIconResId());
        // With a start but no end set, routing is refused with a toast asking for a start and an
        // end.
        maker.findViewById(R.id.routeButton).performClick();
        assertEquals("请设置起点和终点", ShadowToast.getTextOfLatestToast());

        // Removing a leaves only b. Saving before any route is planned is refused with a toast
        // asking to plan the route first.
        mark(maker, a, R.id.marker_btn_remove);
        assertEquals(1, maker.markers.size());
        maker.findViewById(R.id.saveButton).performClick();
        assertEquals("请先规划路线", ShadowToast.getTextOfLatestToast());
    }
}
