package com.galnoria.app.ui.activity;

import static com.galnoria.app.Screens.click;
import static com.galnoria.app.Screens.count;
import static com.galnoria.app.Screens.idle;
import static com.galnoria.app.Screens.rider;
import static com.galnoria.app.Screens.row;
import static com.galnoria.app.Screens.text;
import static com.galnoria.app.Screens.type;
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
import com.galnoria.app.Screens;
import com.galnoria.app.ui.fragment.ChatFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching riders by nickname and their cards: invite a stranger, chat with a friend. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @Rule
    public final Screens screens = new Screens();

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
        rider("老王");
        rider("李四");
        rider("王小二");
        Activity empty = search("");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(empty, R.id.result_list));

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
        AVUser stranger = rider("老王"), friend = rider("小李"), me = rider("阿明");
        me.followInBackground(friend.getObjectId(), null);

        Activity card = card(search("老王"), 0);
        TextView action = (TextView) card.findViewById(R.id.actionButton);
        assertEquals(card.getString(R.string.action_follow), action.getText().toString());
        click(action);
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
        assertEquals(1, new AVQuery<>("FriendShip").whereEqualTo("requestUser", me).whereEqualTo("targetUser", stranger).find().size());

        card = card(search("小李"), 0);
        action = (TextView) card.findViewById(R.id.actionButton);
        assertEquals(card.getString(R.string.hint_loading), action.getText().toString());
        click(action);
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), chat.getStringExtra("type"));
        assertEquals(friend.getObjectId(), ((AVUser) chat.getParcelableExtra("user")).getObjectId());
    }
}
