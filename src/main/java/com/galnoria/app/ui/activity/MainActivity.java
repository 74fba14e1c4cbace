package com.galnoria.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.galnoria.app.R;
import com.galnoria.app.constants.ExtraKeys;
import com.galnoria.app.ui.fragment.ChatFragment;
import com.galnoria.app.ui.fragment.CircleFragment;
import com.galnoria.app.ui.fragment.JourneyListFragment;
import com.galnoria.app.ui.fragment.MessageFragment;
import com.galnoria.app.ui.fragment.NearbyUsersFragment;
import com.galnoria.app.ui.fragment.RankFragment;
import com.galnoria.app.ui.fragment.RideFragment;
import com.galnoria.app.ui.fragment.SettingFragment;
import com.galnoria.app.ui.fragment.StatusFragment;
import com.galnoria.app.util.ActivityNavigator;

// 主界面：底部标签切换各页
public class MainActivity extends BaseStatusBarActivity {

    static final Class[] TABS = {RideFragment.class, CircleFragment.class, RankFragment.class,
            MessageFragment.class, NearbyUsersFragment.class, StatusFragment.class};
    static final int[] TITLES = {R.string.tab_ride, R.string.text_circle, R.string.tab_rank,
            R.string.text_message, R.string.tab_nearby, R.string.tab_status};

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 退出登录后关闭所有页面，重新打开主界面
        if (getIntent().getBooleanExtra("exit", false)) {
            finishAffinity();
            startActivity(new Intent(this, MainActivity.class));
            return;
        }
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A tab whose view brings its own toolbar uses it as the action bar; the others use the
        // main toolbar.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                Toolbar own = (Toolbar) v.findViewById(R.id.toolbar);
                toolbar.setVisibility(own == null ? View.VISIBLE : View.GONE);
                setSupportActionBar(own == null ? toolbar : own);
                getSupportActionBar().setDisplayShowTitleEnabled(own == null);
            }
        }, false);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        for (int title : TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);

        // 消息通知：打开与发送者的私聊
        String memberId = getIntent().getStringExtra(ExtraKeys.memberIdKey);
        if (memberId != null) {
            final AVUser member = new AVUser();
            member.setObjectId(memberId);
            member.fetchInBackground(null, new GetCallback<AVObject>() {
                @Override
                public void done(AVObject object, AVException e) {
                    if (e == null) {
                        Intent intent = ActivityNavigator.createCommonIntent(MainActivity.this, ChatFragment.class.getName());
                        intent.putExtra("user", member);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Detaches the other tabs and attaches this one; a detached tab keeps its fragment, so a lazy
     * page comes back with the view it built.
     */
    public void showTab(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment tab = manager.findFragmentByTag(TABS[i].getName());
            if (i != position && tab != null) {
                transaction.detach(tab);
            } else if (i == position && tab != null) {
                transaction.attach(tab);
            } else if (i == position) {
                transaction.add(R.id.fragment, Fragment.instantiate(this, TABS[i].getName()), TABS[i].getName());
            }
        }
        transaction.commitNow();
        setTitle(TITLES[position]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_action:
                ActivityNavigator.startCommonActivity(this, SettingFragment.class.getName());
                return true;
            case R.id.menu_item_history:
                ActivityNavigator.startCommonActivity(this, JourneyListFragment.class.getName());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
