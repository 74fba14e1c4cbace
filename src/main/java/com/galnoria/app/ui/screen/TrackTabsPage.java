/*
 * Inflates a toolbar page with a tab strip over a pager, and fills it only when showJourneyTabs
 * supplies a FragmentManager, a Journey and an AVObject. setupTabs then adds a track tab and a
 * data tab, each named by a fragment class, and hands all three values to a CategoryPagerAdapter
 * that the TabLayout mirrors.
 */
package com.galnoria.app.ui.screen;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.model.entity.Category;
import com.galnoria.app.ui.adapter.CategoryPagerAdapter;
import com.galnoria.app.ui.fragment.JourneyFragment;
import com.galnoria.app.ui.fragment.MapTrackFragment;
import com.galnoria.app.ui.page.ToolbarPageView;

import java.util.ArrayList;
import java.util.List;

// 选项卡地图视图
public class TrackTabsPage extends ToolbarPageView {

    View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;
    CategoryPagerAdapter pagerAdapter;
    List<Category> categories = new ArrayList<>();
    /**
     * Stored by showJourneyTabs just before setupTabs, which passes it to the adapter; it is null
     * until then.
     */
    FragmentManager fragmentManager;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // No views are bound here; the tab and pager views are looked up in setupTabs.
        rootView = inflater.inflate(R.layout.fragment_tab, container, false);
        return rootView;
    }

    /**
     * Needs rootView from createView. categories persists across calls, and each call adds two
     * more entries.
     */
    private void setupTabs(Journey journey, AVObject local) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // Each Category gets a title, an empty second value and the class name of the fragment for
        // that page.
        categories.add(Category.createCategory("轨迹", "", MapTrackFragment.class.getName()));
        categories.add(Category.createCategory("数据", "", JourneyFragment.class.getName()));
        pagerAdapter = new CategoryPagerAdapter(fragmentManager, categories, journey, local);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab and page
        // selection in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void showJourneyTabs(FragmentManager fragmentManager, Journey journey, AVObject local) {
        this.fragmentManager = fragmentManager;
        setupTabs(journey, local);
    }

    @Override
    public Toolbar getToolbar() {
        // The toolbar and title views are looked up on every call, so they are only available
        // after createView.
        return (Toolbar) rootView.findViewById(R.id.toolbar);
    }

    @Override
    public TextView getTitleView() {
        return (TextView) rootView.findViewById(R.id.title_text_view);
    }
}
