/*
 * Drives the road-book list screen under Robolectric and checks what it writes to DataCache, then
 * tests DataCache by itself. The first two tests save books with Screens.roadBook, open the list
 * through the common-activity intent and read rows back from the recycler view. The map test then
 * follows a tapped row into the next activity. The last test opens separate cache directories,
 * each with its own limits, and traces when entries are evicted.
 */
package com.galnoria.app.ui.fragment;

import static com.galnoria.app.Screens.count;
import static com.galnoria.app.Screens.idle;
import static com.galnoria.app.Screens.roadBook;
import static com.galnoria.app.Screens.swipeMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Polyline;
import com.galnoria.app.R;
import com.galnoria.app.Screens;
import com.galnoria.app.model.entity.RoadBook;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.DataCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The road-book list, and a book opened from it on its map. */
@RunWith(RobolectricTestRunner.class)
public class RoadBookCacheTest {
    @Rule
    public final Screens screens = new Screens();
    /**
     * Reads back, by key, what the screens stored, so each assertion checks what was persisted as
     * well as what is shown.
     */
    private final DataCache cache = DataCache.open(RuntimeEnvironment.getApplication());

    /**
     * Opens RoadBookCache by class name inside the common activity, as the app's navigator does.
     */
    private Activity openList() throws Exception {
        return screens.start(ActivityNavigator.createCommonIntent(RuntimeEnvironment.getApplication(), RoadBookCache.class.getName()));
    }

    /** The row's own view, inside the swipe layout. */
    private static View row(Activity list, int position) {
        return (View) Screens.row(list, R.id.recycler_view, position).findViewById(R.id.tv_title).getParent();
    }

    private static String title(Activity list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsRenamesAndDeletesSavedBooks() throws Exception {
        roadBook(1000, "旧路书", false);
        roadBook(2000, null, false);
        Activity list = openList();
        assertEquals(2, count(list, R.id.recycler_view));
        // A null title is shown as 未命名路书, and the book saved under 2000 is listed above the one
        // under 1000, so row 0 is key "2000".
        assertEquals("未命名路书", title(list, 0));
        assertEquals("旧路书", title(list, 1));

        // Renaming row 0 must change both the row and the cached book under "2000".
        swipeMenu(Screens.row(list, R.id.recycler_view, 0), "编辑");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("环湖");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row and the cache are read only after idle lets pending work run.
        idle();
        assertEquals("环湖", title(list, 0));
        assertEquals("环湖", ((RoadBook) cache.getObject("2000")).title);

        // Deleting row 1, key "1000", must shrink the adapter and drop the cache entry, with no
        // idle needed.
        swipeMenu(Screens.row(list, R.id.recycler_view, 1), "删除");
        assertEquals(1, count(list, R.id.recycler_view));
        assertNull(cache.getObject("1000"));
    }

    @Test
    public void openedBookShowsItsRouteAndUseMarksOnlyIt() throws Exception {
        // Book 1000 starts in use; using book 2000 must clear it.
        roadBook(1000, "旧路书", true);
        RoadBook book = roadBook(2000, "新路书", false);
        Activity list = openList();
        row(list, 0).performClick();
        Activity map = screens.next(list);

        // Row 0 is book 2000, so the first polyline's last point must match that book's end
        // latitude exactly, with zero tolerance.
        Polyline route = ((MapView) map.findViewById(R.id.roadMap)).getMap().getPolylines().get(0);
        assertEquals(book.end.lat, route.getPoints().get(route.getPoints().size() - 1).latitude, 0);
        ImageView use = (ImageView) map.findViewById(R.id.useButton);
        assertFalse(use.isSelected());

        use.performClick();
        assertTrue(use.isSelected());
        assertTrue(((RoadBook) cache.getObject("2000")).use);
        assertFalse(((RoadBook) cache.getObject("1000")).use);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A second tap clears the flag, and RoadBookCache's static list must agree with the cache
        // that no book is in use.
        use.performClick();
        assertFalse(((RoadBook) cache.getObject("2000")).use);
        for (RoadBook shown : RoadBookCache.roadBooks) assertFalse(shown.use);
    }

    @Test
    public void cacheCountsARewrittenOrRemovedEntryOnceAndStoresAnOversizedOne() throws Exception {
        // The second number bounds total bytes and the third bounds the entry count: small allows
        // 100 bytes with no count limit, while two allows two entries.
        DataCache small = DataCache.openDir(new File(RuntimeEnvironment.getApplication().getCacheDir(), "small"), 100, Integer.MAX_VALUE);
        File twoDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two");
        DataCache two = DataCache.openDir(twoDir, 100, 2);
        Thread.sleep(300); // the scans of their empty directories
        assertNull(small.getBytes("none"));
        assertNull(two.getBytes("none"));
        Thread.sleep(5);
        // Three one-byte entries against a count limit of two force one eviction.
        two.putBytes("a", new byte[1]);
        two.putBytes("b", new byte[1]);
        two.putBytes("c", new byte[1]);
        assertEquals(2, twoDir.list().length); // the missing key's lookup left nothing to evict in place of a file
        // Trace: rewriting a leaves 40 bytes, b brings it to 80, removing b gives 40, and c makes
        // 100, which still fits. If the rewrite or the removal were counted twice, the total would
        // pass 100 and a would be evicted.
        small.putBytes("a", new byte[40]);
        small.putBytes("a", new byte[40]);
        small.putBytes("b", new byte[40]);
        assertNotNull(small.getBytes("a"));
        small.remove("b");
        small.putBytes("c", new byte[60]);
        assertNotNull(small.getBytes("a"));

        // A 150-byte entry is larger than small's whole 100-byte limit. Putting it on a daemon
        // thread joined for 5 s makes a put that never returns fail the test instead of hanging
        // it, and the entry must still come back whole.
        Thread put = new Thread(() -> small.putBytes("big", new byte[150]));
        put.setDaemon(true);
        put.start();
        put.join(5000);
        assertFalse(put.isAlive());
        assertEquals(150, small.getBytes("big").length);
    }
}
