package com.galnoria.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galnoria.app.MTApplication;
import com.galnoria.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: the application, the splash and the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToMainWhoseTabsEachShowTheirPage() {
        assertSame(RuntimeEnvironment.getApplication(), MTApplication.instance);
        assertTrue(MTApplication.getDbDir().isDirectory());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(MainActivity.TABS.length, tabs.getTabCount());
        View[] pages = new View[MainActivity.TABS.length];
        for (int i = 0; i < pages.length; i++) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
            assertSame(MainActivity.TABS[i], shown.getClass());
            assertTrue(shown.getView().isShown());
            pages[i] = shown.getView();
        }
        // a tab shown again keeps the page it built
        tabs.getTabAt(1).select();
        assertSame(pages[1], main.getSupportFragmentManager().findFragmentById(R.id.fragment).getView());
    }
}
