/*
 * Robolectric tests of the friend list, friend requests and the nearby riders tab. Tests seed
 * riders, switch the acting user with signIn and send invites through UserService, idling so each
 * write lands before the next step. They then open screens as one rider and assert on row counts,
 * texts and the user card each row opens. friends() cross-checks two separate UserService queries,
 * so the list and the card must agree.
 */
package com.galnoria.app.ui.fragment;

import static com.galnoria.app.Screens.click;
import static com.galnoria.app.Screens.count;
import static com.galnoria.app.Screens.idle;
import static com.galnoria.app.Screens.rider;
import static com.galnoria.app.Screens.row;
import static com.galnoria.app.Screens.signIn;
import static com.galnoria.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.Screens;
import com.galnoria.app.model.UserService;
import com.galnoria.app.model.event.FriendListEvent;
import com.galnoria.app.model.event.SendInviteEvent;
import com.galnoria.app.model.event.UserInfoEvent;
import com.galnoria.app.ui.activity.UserInfoActivity;
import com.galnoria.app.util.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import de.greenrobot.event.EventBus;

/** Friends: the list from the message tab, requests and accepting them, nearby riders. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    @Rule
    public final Screens screens = new Screens();

    private Activity friendList() throws Exception {
        // Hosts FriendListFragment through the navigator's common intent, without going through a
        // tab.
        return screens.start(ActivityNavigator.createCommonIntent(RuntimeEnvironment.getApplication(), FriendListFragment.class.getName()));
    }

    private static void invite(AVUser from, AVUser to) {
        // Leaves the sender signed in, so callers sign in again as the rider whose view they
        // check.
        signIn(from);
        new UserService().sendInvite(to, new SendInviteEvent(0));
        idle();
    }

    private static AVUser userOpened(Activity from) {
        // Asserts that the tap opened a user card and returns the user it was opened for.
        Intent card = shadowOf(from).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), card.getComponent().getClassName());
        return card.getParcelableExtra("avUser");
    }

    /** Whether the two are friends as me sees it, both where the card checks it and in the friend list. */
    private static boolean friends(AVUser me, AVUser other) {
        signIn(me);
        UserInfoEvent check = new UserInfoEvent();
        new UserService().checkFriend(other, check);
        FriendListEvent list = new FriendListEvent();
        new UserService().getFriendList(list);
        idle();
        boolean listed = false;
        // Matches on objectId, because the listed users and the argument are separate instances.
        for (AVUser u : (List<AVUser>) list.object) listed |= u.getObjectId().equals(other.getObjectId());
        // Ties the card's check (a non-empty list) to membership in the friend list.
        assertEquals(listed, !check.list.isEmpty());
        return listed;
    }

    @Test
    public void friendListFromTheMessageTab() throws Exception {
        AVUser friend = rider("老王"), asker = rider("小李"), me = rider("阿明");
        // Following counts as friendship, so the friend shows in the list without any request.
        me.followInBackground(friend.getObjectId(), null);
        invite(asker, me);
        signIn(me);

        Activity messages = screens.tab(R.string.text_message);
        shadowOf(messages).clickMenuItem(R.id.menuItem);
        Activity list = screens.next(messages);
        // Row 0 is the requests header with its count. The rest are friends: two rows means the
        // header plus the single friend.
        assertEquals("1", text(row(list, R.id.message_list, 0), R.id.contact_count_text));
        assertEquals(2, count(list, R.id.message_list));
        View row = row(list, R.id.message_list, 1);
        assertEquals("老王", text(row, R.id.primary_view));
        click(row);
        assertEquals(friend.getObjectId(), userOpened(list).getObjectId());
    }

    @Test
    public void acceptingARequestMakesFriendsOnBothSides() throws Exception {
        AVUser seen = rider("小李"), asker = rider("小张"), me = rider("阿明");
        invite(seen, me);
        // Clearing the nickname makes this request's row render an empty name.
        seen.put("nickname", null);
        seen.save();
        signIn(me);
        // Opening the requests page once and backing out marks the pending requests as seen.
        Activity list = friendList();
        click(row(list, R.id.message_list, 0));
        screens.back(screens.next(list));
        screens.back(list);

        // only requests come since the requests were last seen count
        invite(asker, me);
        signIn(me);
        list = friendList();
        View header = row(list, R.id.message_list, 0);
        // Two requests are pending, but the badge shows one, because the first was already seen.
        assertEquals("1", text(header, R.id.contact_count_text));
        click(header);
        Activity requests = screens.next(list);
        assertEquals(2, count(requests, R.id.message_list));
        // Newest request first: the later asker heads the list.
        assertEquals("小张", text(row(requests, R.id.message_list, 0), R.id.primary_view));
        click(row(requests, R.id.message_list, 0).findViewById(R.id.item_user_add_tv));
        assertEquals("已同意好友申请", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(requests, R.id.message_list));
        // Accepting removes the request row, adds a friend row beside the header and hides the
        // count badge.
        assertEquals(2, count(list, R.id.message_list));
        assertNotEquals(View.VISIBLE, list.findViewById(R.id.contact_count_text).getVisibility());

        assertTrue(friends(me, asker));
        assertTrue(friends(asker, me));
        assertFalse(friends(me, seen));

        // the row left holds the nameless request, and accepting it accepts that one
        assertEquals("", text(row(requests, R.id.message_list, 0), R.id.primary_view));
        click(row(requests, R.id.message_list, 0).findViewById(R.id.item_user_add_tv));
        assertEquals(0, count(requests, R.id.message_list));
        assertTrue(friends(me, seen));
    }

    @Test
    public void nearbyRidersWhoAllowItNearestFirst() throws Exception {
        // Latitude offsets from my fix at 30.5: 0.02° (about 2 km), 0.4° (about 44 km) and 1.5°
        // (about 167 km). One rider disallows being listed.
        rider("远方", new AVGeoPoint(32.0, 114.3), true);
        rider("城东", new AVGeoPoint(30.9, 114.3), true);
        rider("隐身", new AVGeoPoint(30.51, 114.3), false);
        AVUser near = rider("隔壁", new AVGeoPoint(30.52, 114.3), true);
        rider("阿明", new AVGeoPoint(30.5, 114.3), true);
        Location fix = new Location("gps");
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        // A sticky post keeps the fix for the nearby tab to receive when it subscribes after this.
        EventBus.getDefault().postSticky(new AMapLocation(fix));

        Activity nearby = screens.tab(R.string.tab_nearby);
        // Only two rows: the rider who disallows it, my own user and the rider about 167 km away
        // are left out.
        assertEquals(2, count(nearby, R.id.message_list));
        assertEquals("城东", text(row(nearby, R.id.message_list, 1), R.id.primary_view));
        View first = row(nearby, R.id.message_list, 0);
        // The nearest rider, about 2 km away, comes first, ahead of the one about 44 km away.
        assertEquals("隔壁", text(first, R.id.primary_view));
        click(first);
        assertEquals(near.getObjectId(), userOpened(nearby).getObjectId());
    }
}
