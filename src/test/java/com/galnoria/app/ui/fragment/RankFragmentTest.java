/*
 * Robolectric tests for the rank tab. Riders are seeded with city, moto, capacity and ranking
 * figures in "motosRank". The tab is then checked for its order by distance or by speed, for the
 * region and capacity filters, for paging by dragging the list, and for the header row that shows
 * the current rider's own rank. The second test covers a rider with no area or moto, the login
 * redirect when logged out, and a logout while the rank is still loading.
 */
package com.galnoria.app.ui.fragment;

import static com.galnoria.app.Screens.click;
import static com.galnoria.app.Screens.idle;
import static com.galnoria.app.Screens.list;
import static com.galnoria.app.Screens.rider;
import static com.galnoria.app.Screens.row;
import static com.galnoria.app.Screens.signIn;
import static com.galnoria.app.Screens.stored;
import static com.galnoria.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.Screens;
import com.galnoria.app.ui.activity.LoginActivity;
import com.galnoria.app.ui.activity.UserInfoActivity;
import com.galnoria.app.ui.adapter.recyclerviewadapter.FooterAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rank tab: sorted, filtered and paged ranks with my own in the header. */
@RunWith(RobolectricTestRunner.class)
public class RankFragmentTest {
    @Rule
    public final Screens screens = new Screens();

    /** A rider of 广东 (city 440300 深圳, else 广州) who ranks with this moto. */
    private static AVUser ranked(String name, String city, AVObject moto, AVObject capacity, double mile, double speed) throws Exception {
        AVUser u = rider(name);
        u.put("cityCode", city);
        // Only 440300 maps to 深圳市. Any other code is named 广州市, and all riders share the 广东省
        // province fields.
        u.put("cityName", city.equals("440300") ? "深圳市" : "广州市");
        u.put("province_code", "440000");
        u.put("province_name", "广东省");
        u.save();
        // The figures used for ranking live in this motosRank record, not on the user.
        stored("motosRank", "user", u, "moto", moto, "motoCapacity", capacity, "travelMile", mile, "maxSpeed", speed);
        return u;
    }

    /** A slow drag upwards that ends at rest, as a finger scrolls to the end of the list. */
    private static void dragUp(RecyclerView list) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        // Four moves of 80 px each, one second apart, are slow enough that the drag ends at rest
        // rather than as a fling. The finger ends at y 80.
        for (int i = 1; i <= 4; i++) list.dispatchTouchEvent(MotionEvent.obtain(0, i * 1000, MotionEvent.ACTION_MOVE, 100, 400 - i * 80, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 5000, MotionEvent.ACTION_UP, 100, 80, 0));
        // Lets the load of the next page finish before the caller counts items.
        idle();
    }

    private static String name(Activity rank, int position) {
        // Position 0 is the header with my own rank. Riders start at position 1.
        return text(row(rank, R.id.recycler_view, position), R.id.name_view);
    }

    @Test
    public void ranksByDistanceOrSpeedFilteredPagedWithMineInTheHeader() throws Exception {
        AVObject cb400 = stored("Motos", "cnBand", "本田", "cnName", "CB400");
        AVObject c400 = stored("MotoCapacity", "capacity", "400");
        // Eleven 深圳 riders on the same moto and capacity. Their mileage runs from (12 - 0) × 10000
        // = 120000 down to 20000, and their speed from 100 up to 200.
        for (int i = 0; i < 11; i++) ranked("骑手" + i, "440300", cb400, c400, (12 - i) * 10000, 100 + i * 10);
        // Both of these riders top every figure. One is left out by the 深圳 region and the other by
        // its 650 capacity until the filters change.
        ranked("广州快手", "440100", cb400, c400, 999999, 300);
        ranked("大排量", "440300", cb400, stored("MotoCapacity", "capacity", "650"), 999999, 290);
        // At 85000, only riders 0 to 3 (120000 to 90000) are ahead, so my rank is 5. The header
        // shows 85000 / 1000 = "85.0" km.
        AVUser me = ranked("阿明", "440300", cb400, c400, 85000, 205);
        // Putting the moto and capacity on the user gives the capacity filter its default of 400.
        me.put("moto", cb400);
        me.put("motoCapacity", c400);
        me.save();

        Activity rank = screens.tab(R.string.tab_rank);
        View header = row(rank, R.id.recycler_view, 0);
        assertEquals("5", text(header, R.id.my_rank_index));
        assertEquals("85.0", text(header, R.id.my_rank_data));
        assertEquals("km", text(header, R.id.my_rank_unit));
        assertEquals("骑手0", name(rank, 1));
        assertEquals("120.0 km", text(row(rank, R.id.recycler_view, 1), R.id.value_view));
        RecyclerView list = list(rank, R.id.recycler_view);
        // The first page holds 10 of the 12 matching riders (eleven plus me). The drag loads the
        // other two.
        assertEquals(10, ((FooterAdapter) list.getAdapter()).getInnerAdapter().getItemCount());
        dragUp(list);
        assertEquals(12, ((FooterAdapter) list(rank, R.id.recycler_view).getAdapter()).getInnerAdapter().getItemCount());

        click(rank.findViewById(R.id.maxSpeedId));
        assertEquals("阿明", name(rank, 1));
        assertEquals("1", text(row(rank, R.id.recycler_view, 0), R.id.my_rank_index));
        assertEquals("km/h", text(row(rank, R.id.recycler_view, 0), R.id.my_rank_unit));

        rank.findViewById(R.id.region_button).performClick();
        ListView regions = (ListView) rank.findViewById(R.id.filter_listView);
        assertEquals(3, regions.getAdapter().getCount());
        // Entry 2 is 全国. Across the whole country the Guangzhou rider's 300 leads.
        regions.performItemClick(null, 2, 0);
        idle();
        assertEquals("全国", text(rank.findViewById(R.id.filter_chooser), R.id.region_text));
        assertEquals("广州快手", name(rank, 1));

        rank.findViewById(R.id.capacity_button).performClick();
        ListView capacities = (ListView) rank.findViewById(R.id.filter_listView);
        assertEquals(2, capacities.getAdapter().getCount());
        // After the second capacity entry, 大排量 (290) ranks second behind 300. That shows both the
        // 400 and 650 riders are now listed.
        capacities.performItemClick(null, 1, 0);
        idle();
        assertEquals("大排量", name(rank, 2));

        row(rank, R.id.recycler_view, 2).performClick();
        Intent card = shadowOf(rank).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), card.getComponent().getClassName());
        // A rider row opens UserInfoActivity with that rider's AVUser as the "avUser" extra.
        assertEquals("大排量", ((AVUser) card.getParcelableExtra("avUser")).getString("nickname"));
    }

    @Test
    public void riderWithoutAreaOrMotoHasPlainFiltersAndARankAndLogsInFirst() throws Exception {
        AVUser me = rider("阿明");
        // The user has no city, moto or capacity, only a rank record.
        stored("motosRank", "user", me, "moto", stored("Motos", "cnBand", "本田", "cnName", "CB400"),
                "motoCapacity", stored("MotoCapacity", "capacity", "400"), "travelMile", 85000, "maxSpeed", 205);

        Activity rank = screens.tab(R.string.tab_rank);
        // With no area on the user, the region starts at 全国. The capacity list holds a single
        // entry.
        assertEquals("全国", text(rank.findViewById(R.id.filter_chooser), R.id.region_text));
        rank.findViewById(R.id.capacity_button).performClick();
        assertEquals(1, ((ListView) rank.findViewById(R.id.filter_listView)).getAdapter().getCount());
        // Even with a rank record, the header shows "1000+" rather than a number.
        assertEquals("1000+", text(row(rank, R.id.recycler_view, 0), R.id.my_rank_index));

        AVUser.logOut();
        // Logged out, tapping a rider row starts LoginActivity instead of the rider card.
        row(rank, R.id.recycler_view, 1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(rank).getNextStartedActivity().getComponent().getClassName());

        // signed out while my rank loads
        signIn(me);
        rank.findViewById(R.id.maxSpeedId).performClick();
        // The logout comes after the tap on the speed sort but before idle, so the reload runs
        // with no user. The list must still show 阿明 at position 0.
        AVUser.logOut();
        idle();
        assertEquals("阿明", name(rank, 0));
    }
}
