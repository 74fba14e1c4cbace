/*
 * Searches riders by nickname on the search screen and opens their cards, either from a result row
 * or through ActivityNavigator with a user taken from another list. Riders are made with the rider
 * helper and linked by following through the cloud client. The card's action button offers to
 * follow a stranger, opens a chat with a friend, and is hidden when no one is logged in. The last
 * test checks that the moto line fills in whichever service list the user object came from.
 */
package com.galnoria.app.ui.activity;

import static com.galnoria.app.Screens.click;
import static com.galnoria.app.Screens.count;
import static com.galnoria.app.Screens.idle;
import static com.galnoria.app.Screens.rider;
import static com.galnoria.app.Screens.row;
import static com.galnoria.app.Screens.stored;
import static com.galnoria.app.Screens.text;
import static com.galnoria.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.Screens;
import com.galnoria.app.model.MotoService;
import com.galnoria.app.model.UserService;
import com.galnoria.app.model.event.BaseEvent;
import com.galnoria.app.model.event.RankListEvent;
import com.galnoria.app.ui.fragment.ChatFragment;
import com.galnoria.app.util.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Searching riders by nickname and their cards: invite a stranger, chat with a friend. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @Rule
    public final Screens screens = new Screens();

    /**
     * The IME search action starts the query, and idle lets the results fill the list before it is
     * read.
     */
    private Activity search(String keyword) throws Exception {
        Activity search = screens.start(SearchActivity.class);
        type(search, R.id.searchEditText, keyword);
        ((EditText) search.findViewById(R.id.searchEditText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return search;
    }

    /** The card of the rider found at this row. */
    private Activity card(Activity search, int position) throws Exception {
        click(row(search, R.id.result_list, position));
        return screens.next(search);
    }

    @Test
    public void searchByNickname() throws Exception {
        // Of the three nicknames, two contain 王, which the search by 王 below must count. An empty
        // keyword is refused with a toast asking for a nickname, and the list stays empty.
        rider("老王");
        rider("李四");
        rider("王小二");
        Activity empty = search("");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(empty, R.id.result_list));

        // The search still works logged out; row 1 is expected to be 王小二, and the card opened from
        // it shows that name.
        AVUser.logOut();
        Activity found = search("王");
        assertEquals(2, count(found, R.id.result_list));
        assertEquals("王小二", text(row(found, R.id.result_list, 1), R.id.primary_view));
        Activity card = card(found, 1);
        assertEquals("王小二", text(card, R.id.nameView));
        // logged out, the card offers no action
        assertEquals(View.GONE, card.findViewById(R.id.actionButton).getVisibility());
    }

    @Test
    public void cardInvitesAStrangerAndChatsWithAFriend() throws Exception {
        // The rider made last, me, acts as the current user, as the FriendShip query below
        // assumes, and follows friend before any card opens.
        AVUser stranger = rider("老王"), friend = rider("小李"), me = rider("阿明");
        me.followInBackground(friend.getObjectId(), null);

        Activity card = card(search("老王"), 0);
        TextView action = (TextView) card.findViewById(R.id.actionButton);
        // A stranger's card offers follow. Pressing it shows a success toast, closes the card, and
        // stores exactly one FriendShip from me to the stranger.
        assertEquals(card.getString(R.string.action_follow), action.getText().toString());
        click(action);
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
        assertEquals(1, new AVQuery<>("FriendShip").whereEqualTo("requestUser", me).whereEqualTo("targetUser", stranger).find().size());

        card = card(search("小李"), 0);
        action = (TextView) card.findViewById(R.id.actionButton);
        // A friend's card shows the loading label, and clicking it starts the chat host with
        // ChatFragment named in the type extra and the friend in the user extra.
        assertEquals(card.getString(R.string.hint_loading), action.getText().toString());
        click(action);
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), chat.getStringExtra("type"));
        assertEquals(friend.getObjectId(), ((AVUser) chat.getParcelableExtra("user")).getObjectId());
    }

    private Activity card(Activity from, AVUser user) throws Exception {
        ActivityNavigator.startUserInfoActivity(from, user);
        return screens.next(from);
    }

    @Test
    public void cardShowsTheRidersMotoFromEveryList() throws Exception {
        // 老王 gets a moto, a location near the fix below, a rank row, and a follower. The three
        // service calls load the nearby, friend and rank lists into their events' object fields,
        // and idle lets them finish.
        AVObject cb400 = stored("Motos", "cnBand", "本田", "cnName", "CB400");
        AVUser rider = rider("老王", new AVGeoPoint(30.5, 114.3), true);
        rider.put("moto", cb400);
        rider.save();
        stored("motosRank", "user", rider, "moto", cb400, "travelMile", 120);
        rider("王小二");
        rider("阿明").followInBackground(rider.getObjectId(), null);
        Location fix = new Location("gps");
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        BaseEvent nearby = new BaseEvent(), friends = new BaseEvent(), rank = new RankListEvent(0);
        new UserService().getCloseUserList(new AMapLocation(fix), nearby);
        new UserService().getFriendList(friends);
        new MotoService().getRankList((RankListEvent) rank, 0, null, null, null, null, null, "travelMile");
        idle();

        Activity search = search("王");
        // The card joins brand and name with two spaces. A rider without a moto, row 1 here, shows
        // an empty line.
        assertEquals("本田  CB400", text(card(search, 0), R.id.motoView));
        assertEquals("", text(card(search, 1), R.id.motoView));
        // The same rider taken from the nearby, friend and rank lists must give the same moto
        // line, however the user object was loaded.
        for (AVUser u : new AVUser[]{((List<AVUser>) nearby.object).get(0), ((List<AVUser>) friends.object).get(0),
                ((List<AVObject>) rank.object).get(0).getAVUser("user")})
            assertEquals("本田  CB400", text(card(search, u), R.id.motoView));
    }
}
