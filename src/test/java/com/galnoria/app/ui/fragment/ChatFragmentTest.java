/*
 * Tests one-to-one chat over the IM client. Other riders write through say, from an AVIMClient of
 * their own. The signed-in rider's client is opened through the application's IM connection. The
 * chat screen is ChatFragment started by a common intent with the partner in the user extra, and
 * each exchange is stored as a Conversation row that saved finds again. The tests cover history
 * paging, sending and resending across a dropped connection, live messages with notifications,
 * offline messages with unread counts, and the stored conversation list.
 */
package com.galnoria.app.ui.fragment;

import static com.galnoria.app.Screens.click;
import static com.galnoria.app.Screens.count;
import static com.galnoria.app.Screens.idle;
import static com.galnoria.app.Screens.journey;
import static com.galnoria.app.Screens.pull;
import static com.galnoria.app.Screens.rider;
import static com.galnoria.app.Screens.row;
import static com.galnoria.app.Screens.signIn;
import static com.galnoria.app.Screens.text;
import static com.galnoria.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.galnoria.app.ImClientManager;
import com.galnoria.app.MTApplication;
import com.galnoria.app.R;
import com.galnoria.app.Screens;
import com.galnoria.app.constants.ExtraKeys;
import com.galnoria.app.db.Conversation;
import com.galnoria.app.model.db.DBManager;
import com.galnoria.app.model.db.JourneyManager;
import com.galnoria.app.ui.activity.MainActivity;
import com.galnoria.app.util.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** One-to-one chat, the conversation list and message notifications; other riders write from their own phones. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The messages are saved on Rx io threads: here they are saved at once. */
    @Before
    public void setUp() {
        // The hook replaces every io scheduler until tearDown resets it. Without the reset, later
        // tests would also run their io work inline.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /** Another rider's phone: its own IM client sends text with the attributes the app sets. */
    private static AVIMConversation say(AVUser from, AVUser to, String text) {
        // Each client is keyed by the sender's id, so it is separate from the app's own client for
        // the signed-in rider.
        AVIMClient phone = AVIMClient.getInstance(from.getObjectId());
        phone.open(null);
        // The one-slot array lets the anonymous callback hand back the conversation; it is filled
        // only once idle has run that callback.
        final AVIMConversation[] conversation = new AVIMConversation[1];
        // The member list holds just the receiver, and the name is the sender's nickname. The
        // conversation is not transient and is unique, so repeated calls for the same pair return
        // one conversation, which is why all 25 messages share one history.
        phone.createConversation(Arrays.asList(to.getObjectId()), from.getString("nickname"), null, false, true, new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation c, AVIMException e) {
                conversation[0] = c;
            }
        });
        idle();
        AVIMTextMessage m = new AVIMTextMessage();
        m.setText(text);
        // The sender_nickname attribute is what the rows later show as the sender's name.
        m.setAttrs(Collections.<String, Object>singletonMap("sender_nickname", from.getString("nickname")));
        conversation[0].sendMessage(m, null);
        idle();
        return conversation[0];
    }

    /**
     * The app's client opens only after sign-in; messages sent before this call are delivered when
     * it connects rather than live.
     */
    private static void openIm(AVUser me) {
        signIn(me);
        MTApplication.instance.initImConnection();
        idle();
    }

    private Activity chat(AVUser partner) throws Exception {
        Intent intent = ActivityNavigator.createCommonIntent(app, ChatFragment.class.getName());
        intent.putExtra("user", partner);
        return screens.start(intent);
    }

    private static void send(Activity chat, String text) {
        type(chat, R.id.msg_input, text);
        click(chat, R.id.send_btn);
    }

    private static View last(Activity chat) {
        return row(chat, R.id.message_list, count(chat, R.id.message_list) - 1);
    }

    /**
     * Scans every stored conversation for the one whose user id is the partner's object id, and
     * returns null when none matches.
     */
    private Conversation saved(AVUser partner) throws Exception {
        for (Conversation c : DBManager.getInstance().getSession(app, true).getConversationDao().loadAll()) {
            if (c.getUserId().equals(partner.getObjectId())) return c;
        }
        return null;
    }

    @Test
    public void chatPagesHistorySendsAndResends() throws Exception {
        // The 25 messages are sent before the rider's client opens. The chat first loads the
        // latest 20, and a pull loads the other 5, so row 0 is m0 shown under the buddy's
        // nickname.
        AVUser me = rider("阿明"), buddy = rider("老王");
        AVIMConversation buddyPhone = null;
        for (int i = 0; i < 25; i++) buddyPhone = say(buddy, me, "m" + i);
        openIm(me);

        Activity chat = chat(buddy);
        assertEquals(20, count(chat, R.id.message_list));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) chat.findViewById(R.id.swipe_refresh);
        assertTrue(swipe.isEnabled());
        pull(swipe);
        assertEquals(25, count(chat, R.id.message_list));
        assertEquals("m0", text(row(chat, R.id.message_list, 0), R.id.tv_content));
        assertEquals("老王", text(row(chat, R.id.message_list, 0), R.id.tv_nickName));

        // A successful send appears last with no status frame, and it updates the stored
        // conversation's message while the nickname stays the partner's.
        send(chat, "出发");
        assertEquals("出发", text(last(chat), R.id.tv_content));
        assertEquals(View.GONE, last(chat).findViewById(R.id.fl_msg_status).getVisibility());
        assertEquals("出发", saved(buddy).getMessage());
        assertEquals("老王", saved(buddy).getNickname());

        // With the client closed, the send fails and shows the resend icon. After the client
        // reopens, tapping the icon sends again and clears the status.
        ImClientManager.getInstance().getClient().close(null);
        idle();
        send(chat, "在吗");
        View failed = last(chat).findViewById(R.id.iv_resend);
        assertEquals(View.VISIBLE, failed.getVisibility());
        ImClientManager.getInstance().getClient().open(null);
        idle();
        failed.performClick();
        idle();
        assertEquals(View.GONE, last(chat).findViewById(R.id.fl_msg_status).getVisibility());

        // On the buddy's side, once its client is reopened, the newest history message must be the
        // resent text.
        AVIMClient.getInstance(buddy.getObjectId()).open(null);
        final List<?>[] history = new List[1];
        buddyPhone.queryMessages(new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                history[0] = messages;
            }
        });
        idle();
        assertEquals("在吗", ((AVIMTextMessage) history[0].get(history[0].size() - 1)).getText());

        // a chat left right after a send
        type(chat, R.id.msg_input, "走了");
        chat.findViewById(R.id.send_btn).performClick();
        // Back is pressed while the send is still pending. The idle after it runs the send's
        // callbacks with the screen gone, and the test passes only if nothing throws.
        screens.back(chat);
        idle();
    }

    @Test
    public void messagesReceivedOnlineAndTheirNotifications() throws Exception {
        AVUser buddy = rider("老王"), second = rider("小李"), third = rider("小张"), me = rider("阿明");
        openIm(me);
        // The message tab is open before any message arrives, so it receives them live.
        Activity messages = screens.tab(R.string.text_message);

        Activity chat = chat(buddy);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) chat.findViewById(R.id.swipe_refresh);
        // A pull when there is no older history must still end the refresh.
        pull(swipe);
        assertFalse(swipe.isRefreshing());
        // A message from the partner of the open chat goes straight into its list. Only the other
        // two riders raise notifications, which is why two are counted below.
        say(buddy, me, "你好");
        assertEquals("你好", text(last(chat), R.id.tv_content));

        say(second, me, "出发了吗");
        say(third, me, "到了");
        // Each notification needs a registered channel and an immutable content intent. The saved
        // intents must carry different member ids, so each opens its own sender.
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        Intent[] opens = new Intent[2];
        for (int i = 0; i < 2; i++) {
            Notification n = shown.get(i);
            assertNotNull(manager.getNotificationChannel(n.getChannelId()));
            assertTrue(n.contentIntent.isImmutable());
            opens[i] = shadowOf(n.contentIntent).getSavedIntent();
        }
        assertNotEquals(opens[0].getStringExtra(ExtraKeys.memberIdKey), opens[1].getStringExtra(ExtraKeys.memberIdKey));

        // Row 0 of the tab is expected to hold 小李's conversation with its last message.
        View row = row(messages, R.id.message_list, 0);
        assertEquals("小李", text(row, R.id.conversation_txt_nickname));
        assertEquals("出发了吗", text(row, R.id.conversation_txt_message));

        // Each notification intent starts MainActivity, which goes on to that sender's chat, and
        // the chat's last row is that sender's message.
        for (Intent open : opens) {
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            Activity partnerChat = screens.next(screens.start(open));
            String sender = open.getStringExtra(ExtraKeys.memberIdKey);
            assertEquals(sender.equals(second.getObjectId()) ? "出发了吗" : "到了", text(last(partnerChat), R.id.tv_content));
        }
    }

    @Test
    public void offlineMessagesAreSavedAndCounted() throws Exception {
        AVUser buddy = rider("老王"), me = rider("阿明");
        say(buddy, me, "早");
        say(buddy, me, "上高速了");
        signIn(me);
        Activity messages = screens.tab(R.string.text_message);
        // The rider is signed in and the tab is shown before the IM connection opens, so the two
        // messages arrive when it connects rather than live.
        openIm(me);

        View row = row(messages, R.id.message_list, 0);
        assertEquals("老王", text(row, R.id.conversation_txt_nickname));
        assertEquals("上高速了", text(row, R.id.conversation_txt_message));
        // The row shows both messages as unread. Opening it shows the latest message last and sets
        // the stored unread count to 0.
        assertEquals("2", text(row, R.id.conversation_txt_unread));
        assertEquals(View.VISIBLE, row.findViewById(R.id.conversation_txt_unread).getVisibility());

        row.performClick();
        idle();
        Activity chat = screens.next(messages);
        assertEquals("上高速了", text(last(chat), R.id.tv_content));
        assertEquals(0, saved(buddy).getUnRead());
    }

    @Test
    public void theMessageTabListsTheStoredConversationsReadAtOnce() throws Exception {
        // Conversations go straight into the DAO, with the nickname used as the user id. The tab
        // shows both as soon as it opens.
        rider("阿明");
        for (String nickname : new String[]{"老王", "小李"}) {
            Conversation c = new Conversation();
            c.setUserId(nickname);
            c.setNickname(nickname);
            c.setMessage("早");
            DBManager.getInstance().getSession(app, true).getConversationDao().insert(c);
        }
        Activity messages = screens.tab(R.string.text_message);
        assertEquals(2, count(messages, R.id.message_list));

        // rides stay in the shared file, found again on the next launch; another rider sees none of these
        journey("早班", null, 2);
        // Clearing the cached helpers makes a new JourneyManager open the database file again, as
        // a relaunch would, and it must still find the single journey stored here. A new rider 老李
        // then sees an empty message tab.
        DBManager.helpers.clear();
        assertEquals(1, new JourneyManager(app).getJourneys().size());
        rider("老李");
        assertEquals(0, count(screens.tab(R.string.text_message), R.id.message_list));
    }
}
