package com.galnoria.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galnoria.app.MTApplication;
import com.galnoria.app.R;
import com.galnoria.app.ui.fragment.JourneyListFragment;
import com.galnoria.app.ui.fragment.SettingFragment;
import com.galnoria.app.ui.fragment.StatusFragment;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start: the application, the splash and the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    @Test
    public void splashLeadsToMainWhoseTabsEachShowTheirPage() {
        assertSame(RuntimeEnvironment.getApplication(), MTApplication.instance);
        assertTrue(MTApplication.getDbDir().isDirectory());

        SplashActivity splash = start(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = start(MainActivity.class, next);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(MainActivity.TABS.length, tabs.getTabCount());
        View[] pages = new View[MainActivity.TABS.length];
        for (int i = 0; i < pages.length; i++) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
            assertSame(MainActivity.TABS[i], shown.getClass());
            assertTrue(shown.getView().isShown());
            // every tab page but the status one asks its host onto the event bus
            assertEquals(shown.getClass() != StatusFragment.class, EventBus.getDefault().isRegistered(shown));
            pages[i] = shown.getView();
        }
        // a tab shown again keeps the page it built
        tabs.getTabAt(1).select();
        assertSame(pages[1], main.getSupportFragmentManager().findFragmentById(R.id.fragment).getView());

        // the menu opens the settings and the journey history
        int[] items = {R.id.menu_item_action, R.id.menu_item_history};
        Class<?>[] opened = {SettingFragment.class, JourneyListFragment.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            CommonActivity common = start(CommonActivity.class, shadowOf(main).getNextStartedActivity());
            assertSame(opened[i], common.fragment.getClass());
            assertTrue(common.fragment.getView().isShown());
        }

        // after log-out the main screen closes and opens afresh
        Intent exit = new Intent(main, MainActivity.class).putExtra("exit", true);
        assertTrue(start(MainActivity.class, exit).isFinishing());
    }
}
