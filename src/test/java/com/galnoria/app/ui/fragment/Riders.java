package com.galnoria.app.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Riders in the back-end stand-in and the screens a test opens for them (closed after each test). */
public class Riders {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Signs a rider up; the new rider is signed in. */
    public static AVUser rider(String nickname, AVGeoPoint location, boolean findable) {
        AVUser u = new AVUser();
        u.setUsername(nickname);
        u.setPassword("secret1");
        u.put("nickname", nickname);
        if (location != null) u.put("location", location);
        u.put("findMeThrouthNearby", findable);
        u.signUpInBackground(null);
        return u;
    }

    public static AVUser rider(String nickname) {
        return rider(nickname, null, false);
    }

    public static void signIn(AVUser u) {
        AVUser.logInInBackground(u.getUsername(), "secret1", null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity start(Intent intent) throws Exception {
        ActivityController<?> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(c);
        idle();
        return (Activity) c.get();
    }

    /** The screen that the last tap on from opened. */
    public Activity next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Leaves a screen as the back key does. */
    public void back(Activity a) {
        for (ActivityController<?> c : screens) {
            if (c.get() == a) {
                c.pause().stop().destroy();
                screens.remove(c);
                return;
            }
        }
    }

    /** The main screen, on the tab with this title. */
    public Activity tab(int title) throws Exception {
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (main.getString(title).equals(tabs.getTabAt(i).getText().toString())) tabs.getTabAt(i).select();
        }
        idle();
        return main;
    }

    public void closeAll() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        screens.clear();
    }

    public static RecyclerView list(Activity a, int id) {
        RecyclerView list = (RecyclerView) a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    public static View row(Activity a, int listId, int position) {
        return list(a, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A pull on the list, as the finger does it: the spinner shows and the listener runs. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        idle();
    }
}
