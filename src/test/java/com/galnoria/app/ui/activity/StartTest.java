/*
 * Checks the start-up chain. The application instance and its database directory must exist. The
 * splash hands over to the main screen after three seconds of looper time. Each tab of the main
 * screen then shows a fragment of its own class, registered on the event bus, and reselecting a
 * tab reuses the page view it already built.
 */
package com.galnoria.app.ui.activity;

import static com.galnoria.app.Screens.idle;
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
import com.galnoria.app.Screens;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: the application, the splash and the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void splashLeadsToMainWhoseTabsEachShowTheirPage() throws Exception {
        // The application Robolectric created must be the one exposed through the static instance,
        // and its database directory must already exist.
        assertSame(RuntimeEnvironment.getApplication(), MTApplication.instance);
        assertTrue(MTApplication.getDbDir().isDirectory());

        SplashActivity splash = screens.start(SplashActivity.class);
        // Three seconds of main-looper time let the splash's delayed start run. The intent it
        // started is then launched by hand to get the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        MainActivity main = screens.start(next);

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // There is one tab for each entry of MainActivity.TABS, and selecting tab i must put a
        // fragment of class TABS[i] into R.id.fragment.
        assertEquals(MainActivity.TABS.length, tabs.getTabCount());
        View[] pages = new View[MainActivity.TABS.length];
        for (int i = 0; i < pages.length; i++) {
            tabs.getTabAt(i).select();
            idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
            assertSame(MainActivity.TABS[i], shown.getClass());
            assertTrue(shown.getView().isShown());
            // every tab page asks its host onto the event bus
            assertTrue(EventBus.getDefault().isRegistered(shown));
            // Each page's view is kept so that it can later be compared by identity rather than by
            // class.
            pages[i] = shown.getView();
        }
        // a tab shown again keeps the page it built
        tabs.getTabAt(1).select();
        idle();
        assertSame(pages[1], main.getSupportFragmentManager().findFragmentById(R.id.fragment).getView());
    }
}
