/*
 * Shows a pager of images whose URLs arrive in the "images" extra, opening at the "position"
 * extra. A page-change listener keeps the index label in step with the pager while a second label
 * shows the total count, and the "ava" extra hides the bottom toolbar. The root content view is
 * given a black background when it has none.
 */
package com.galnoria.app.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.ui.fragment.PhotoFragment;

import java.util.HashMap;
import java.util.Map;

public class GalleryActivity extends BaseStatusBarActivity {

    /**
     * Static, so one map is shared by every instance for the life of the process.
     */
    public static Map<String, String> urlCache = new HashMap<>();

    String[] imageUrls;
    TextView pageIndexView;
    ViewPager viewPager;
    View bottomBar;
    int startPosition = 0;
    SparseArray<PhotoFragment> pageFragments = new SparseArray<>();
    boolean loaded = false;
    boolean isAvatar = false;
    boolean isLocal = false; // 是否是本地照片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        imageUrls = getIntent().getStringArrayExtra("images");
        startPosition = getIntent().getIntExtra("position", startPosition);
        isAvatar = getIntent().getBooleanExtra("ava", isAvatar);
        isLocal = getIntent().getBooleanExtra("local", isLocal);
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        pageIndexView = (TextView) findViewById( R.id.text_pager);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new GalleryPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Pages are zero-based but the label is one-based: selecting position 0 shows "1".
                pageIndexView.setText(String.valueOf(position + 1));
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // Keeps one page on each side of the current one alive besides the visible page.
        viewPager.setOffscreenPageLimit(1);
        // 设置张数
        TextView desc = (TextView) findViewById(R.id.text_count);
        // With no "images" extra the count label keeps whatever the layout set.
        if (imageUrls != null) desc.setText(String.valueOf(imageUrls.length));

        // 设置黑色背景
        showBackgroundImmediately(findContentView(this));

        // 设置底部工具栏
        bottomBar = findViewById( R.id.bottom_bar);
        // INVISIBLE rather than GONE, so the bar still takes up its space in the layout.
        if (isAvatar) bottomBar.setVisibility(View.INVISIBLE);
    }

    public static View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    // 无背景时设为黑色
    public void showBackgroundImmediately(View rootView) {
        if (rootView.getBackground() == null) rootView.setBackgroundColor(Color.BLACK);
    }
}
