package com.galnoria.app.ui.fragment;

import static com.galnoria.app.ui.fragment.Riders.idle;
import static com.galnoria.app.ui.fragment.Riders.rider;
import static com.galnoria.app.ui.fragment.Riders.text;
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
import android.widget.EditText;
import android.widget.ListView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.ui.activity.MainActivity;
import com.galnoria.app.ui.activity.OffLineMapActivity;
import com.galnoria.app.ui.activity.ThreadActivity;
import com.galnoria.app.util.ActivityNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Settings, opened from the main screen's menu: its rows, the feedback thread and log-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private final Riders screens = new Riders();

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** As the main screen's menu opens it. */
    private Activity settings() throws Exception {
        return screens.start(ActivityNavigator.createCommonIntent(RuntimeEnvironment.getApplication(), SettingFragment.class.getName()));
    }

    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreensAndLogOutShowsMainAfresh() throws Exception {
        rider("阿明");
        Activity settings = settings();

        assertEquals(OffLineMapActivity.class.getName(), tap(settings, R.id.rowOne).getComponent().getClassName());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.galnoria.app"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        Intent rate = tap(settings, R.id.rowFour);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(market.getData(), rate.getData());

        settings.findViewById(R.id.aboutRow).performClick();
        Activity about = screens.next(settings);
        assertEquals("版本 V1.0", text(about.getWindow().getDecorView(), R.id.versionText));

        Intent exit = tap(settings, R.id.logoutView);
        assertNull(AVUser.getCurrentUser());
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("exit", false));
        Activity closing = screens.start(exit);
        assertTrue(closing.isFinishing());
        Intent fresh = shadowOf(closing).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), fresh.getComponent().getClassName());
        assertFalse(fresh.hasExtra("exit"));
    }

    @Test
    public void privacySwitchesShowAndSaveMyChoice() throws Exception {
        AVUser me = rider("阿明", null, true);
        Activity settings = settings();
        settings.findViewById(R.id.rowTwo).performClick();
        Activity privacy = screens.next(settings);
        View findMe = privacy.findViewById(R.id.findme_toggle), timeline = privacy.findViewById(R.id.nearby_timeline_toggle);
        assertTrue(findMe.isSelected());
        assertFalse(timeline.isSelected());

        privacy.findViewById(R.id.findme_button).performClick();
        privacy.findViewById(R.id.nearby_timeline_button).performClick();
        idle();
        assertFalse(findMe.isSelected());
        assertTrue(timeline.isSelected());
        AVUser saved = new AVQuery<AVUser>("_User").whereEqualTo("objectId", me.getObjectId()).find().get(0);
        assertFalse(saved.getBoolean("findMeThrouthNearby"));
        assertTrue(saved.getBoolean("allowNearbyTimeline"));
    }

    @Test
    public void feedbackThreadKeepsMyMessagesInTheBackEnd() throws Exception {
        AVUser me = rider("阿明");
        Activity settings = settings();
        settings.findViewById(R.id.threadRow).performClick();
        Activity thread = screens.next(settings);
        assertEquals(ThreadActivity.class, thread.getClass());

        thread.findViewById(R.id.thread_send).performClick();
        idle();
        ((EditText) thread.findViewById(R.id.thread_input)).setText("地图不能下载");
        thread.findViewById(R.id.thread_send).performClick();
        idle();

        List<AVObject> sent = new AVQuery<AVObject>("FeedbackReply").whereEqualTo("user", me).find();
        assertEquals(1, sent.size());
        assertEquals("地图不能下载", sent.get(0).getString("content"));
        ListView list = (ListView) thread.findViewById(R.id.thread_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("", ((EditText) thread.findViewById(R.id.thread_input)).getText().toString());
        assertFalse(thread.isFinishing());
    }
}
