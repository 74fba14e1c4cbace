package com.galnoria.app.ui.activity;

import static com.galnoria.app.ui.fragment.Riders.idle;
import static com.galnoria.app.ui.fragment.Riders.list;
import static com.galnoria.app.ui.fragment.Riders.rider;
import static com.galnoria.app.ui.fragment.Riders.row;
import static com.galnoria.app.ui.fragment.Riders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.ui.fragment.ChatFragment;
import com.galnoria.app.ui.fragment.Riders;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Searching riders by nickname and their cards: invite a stranger, chat with a friend. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private final Riders screens = new Riders();

    @After
    public void tearDown() {
        screens.closeAll();
    }

    private Activity search(String keyword) throws Exception {
        Activity search = screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        EditText input = (EditText) search.findViewById(R.id.searchEditText);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return search;
    }

    /** Searches the nickname and opens the card of the first rider found. */
    private Activity card(String nickname) throws Exception {
        Activity search = search(nickname);
        row(search, R.id.result_list, 0).performClick();
        idle();
        return screens.next(search);
    }

    @Test
    public void searchByNickname() throws Exception {
        rider("老王");
        rider("李四");
        rider("王小二");
        Activity empty = search("");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(empty, R.id.result_list).getAdapter().getItemCount());

        AVUser.logOut();
        Activity found = search("王");
        assertEquals(2, list(found, R.id.result_list).getAdapter().getItemCount());
        assertEquals("王小二", text(row(found, R.id.result_list, 1), R.id.primary_view));
        row(found, R.id.result_list, 1).performClick();
        idle();
        Activity card = screens.next(found);
        assertEquals("王小二", ((TextView) card.findViewById(R.id.nameView)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.actionButton).getVisibility());
        found.findViewById(R.id.search_button).performClick();
        assertTrue(found.isFinishing());
    }

    @Test
    public void cardInvitesAStrangerAndChatsWithAFriend() throws Exception {
        AVUser stranger = rider("老王"), friend = rider("小李"), me = rider("阿明");
        me.followInBackground(friend.getObjectId(), null);

        Activity card = card("老王");
        TextView action = (TextView) card.findViewById(R.id.actionButton);
        assertEquals(card.getString(R.string.action_follow), action.getText().toString());
        action.performClick();
        idle();
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
        assertEquals(1, new AVQuery<>("FriendShip").whereEqualTo("requestUser", me).whereEqualTo("targetUser", stranger).find().size());

        card = card("小李");
        action = (TextView) card.findViewById(R.id.actionButton);
        assertEquals(card.getString(R.string.hint_loading), action.getText().toString());
        action.performClick();
        idle();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), chat.getStringExtra("type"));
        assertEquals(friend.getObjectId(), ((AVUser) chat.getParcelableExtra("user")).getObjectId());
    }
}
