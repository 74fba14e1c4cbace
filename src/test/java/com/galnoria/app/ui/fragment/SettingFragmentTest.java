/*
 * Exercises the settings screen under Robolectric, opened from the main screen's menu item, for a
 * rider that Screens sets up in the back end. Rows are tapped by id. The screen each one opens is
 * read either from Robolectric's record of started intents or by following it with screens.next.
 * The privacy and feedback tests query the back end directly to check what was saved. The last
 * test builds the settings activity by hand so it can stop and restart it across a log-out and a
 * sign-in.
 */
package com.galnoria.app.ui.fragment;

import static com.galnoria.app.Screens.click;
import static com.galnoria.app.Screens.rider;
import static com.galnoria.app.Screens.signIn;
import static com.galnoria.app.Screens.text;
import static com.galnoria.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.Screens;
import com.galnoria.app.ui.activity.CommonActivity;
import com.galnoria.app.ui.activity.MainActivity;
import com.galnoria.app.ui.activity.OffLineMapActivity;
import com.galnoria.app.util.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Settings, opened from the main screen's menu: its rows, privacy, the feedback thread and log-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    @Rule
    public final Screens screens = new Screens();

    /**
     * Clicks the view and returns the next intent the activity started; Robolectric gives null if
     * none was started.
     */
    private static Intent tap(Activity a, int id) {
        click(a, id);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreensAndLogOutShowsMainAfresh() throws Exception {
        rider("阿明");
        Activity settings = screens.menu(R.id.menu_item_action);

        assertEquals(OffLineMapActivity.class.getName(), tap(settings, R.id.rowOne).getComponent().getClassName());

        // A store activity is registered for the market URI before the rate row is tapped, and the
        // row must then start a VIEW intent carrying exactly that URI.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.galnoria.app"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        Intent rate = tap(settings, R.id.rowFour);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(market.getData(), rate.getData());

        // The about row opens a screen whose version text is checked in the next activity.
        click(settings, R.id.aboutRow);
        assertEquals("版本 V1.0", text(screens.next(settings), R.id.versionText));

        // Log-out must clear the current AVUser and start an intent with the exit extra set. Once
        // started, that activity finishes itself and starts MainActivity without the extra, so the
        // flag does not carry over.
        Intent exit = tap(settings, R.id.logoutView);
        assertNull(AVUser.getCurrentUser());
        assertTrue(exit.getBooleanExtra("exit", false));
        Activity closing = screens.start(exit);
        assertTrue(closing.isFinishing());
        Intent fresh = shadowOf(closing).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), fresh.getComponent().getClassName());
        assertFalse(fresh.hasExtra("exit"));
    }

    @Test
    public void privacySwitchesShowAndSaveMyChoice() throws Exception {
        // The toggles must show the rider's stored choices on opening: find-me on, nearby timeline
        // off.
        AVUser me = rider("阿明", null, true);
        Activity settings = screens.menu(R.id.menu_item_action);
        click(settings, R.id.rowTwo);
        Activity privacy = screens.next(settings);
        View findMe = privacy.findViewById(R.id.findme_toggle), timeline = privacy.findViewById(R.id.nearby_timeline_toggle);
        assertTrue(findMe.isSelected());
        assertFalse(timeline.isSelected());

        // Each button flips its toggle. The saved _User row is read with a fresh query rather than
        // from the in-memory user, so the test checks what reached the back end.
        click(privacy, R.id.findme_button);
        click(privacy, R.id.nearby_timeline_button);
        assertFalse(findMe.isSelected());
        assertTrue(timeline.isSelected());
        // The first query result is used, since objectId picks out a single user.
        AVUser saved = new AVQuery<AVUser>("_User").whereEqualTo("objectId", me.getObjectId()).find().get(0);
        assertFalse(saved.getBoolean("findMeThrouthNearby"));
        assertTrue(saved.getBoolean("allowNearbyTimeline"));
    }

    @Test
    public void feedbackThreadKeepsMyMessagesInTheBackEnd() throws Exception {
        AVUser me = rider("阿明");
        Activity settings = screens.menu(R.id.menu_item_action);
        click(settings, R.id.threadRow);
        Activity thread = screens.next(settings);

        // an empty message is not sent
        click(thread, R.id.thread_send);
        // Only the typed message is sent: there must be one FeedbackReply for this user, one row
        // in the thread list, and an empty input afterwards.
        type(thread, R.id.thread_input, "地图不能下载");
        click(thread, R.id.thread_send);

        List<AVObject> sent = new AVQuery<AVObject>("FeedbackReply").whereEqualTo("user", me).find();
        assertEquals(1, sent.size());
        assertEquals("地图不能下载", sent.get(0).getString("content"));
        assertEquals(1, ((ListView) thread.findViewById(R.id.thread_list)).getAdapter().getCount());
        assertEquals("", text(thread, R.id.thread_input));
    }

    @Test
    public void headerFollowsTheRiderEachTimeSettingsShows() throws Exception {
        AVUser me = rider("阿明");
        AVUser.logOut();
        // Built directly with nobody signed in, so the log-out row starts hidden.
        ActivityController<CommonActivity> settings = Robolectric.buildActivity(CommonActivity.class,
                ActivityNavigator.createCommonIntent(RuntimeEnvironment.getApplication(), SettingFragment.class.getName())).setup();
        View logout = settings.get().findViewById(R.id.logoutView);
        assertEquals(View.GONE, logout.getVisibility());
        // The same activity is stopped, the rider signs in, and the activity is restarted. The row
        // turning visible shows that the header is refreshed on restart and resume, not only on
        // creation.
        settings.pause().stop();
        signIn(me);
        settings.restart().resume();
        assertEquals(View.VISIBLE, logout.getVisibility());
        settings.pause().stop().destroy();
    }
}
