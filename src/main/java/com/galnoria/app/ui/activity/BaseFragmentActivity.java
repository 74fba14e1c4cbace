/*
 * Base activity that tints the status bar and, when a subclass supplies a fragment, inflates a
 * shared layout that hosts it under a toolbar and title. onCreate runs in a fixed order: it stores
 * the context, applies the translucent, tinted status bar, then sets up the fragment, toolbar and
 * title. The toolbar shows only a back icon, and the title is drawn by a separate TextView. Pause
 * and resume are also reported to the Umeng analytics agent.
 */
package com.galnoria.app.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.ui.fragment.BaseFragment;

/**
 * Base fragment activity.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    /**
     * Both fields stay null when createFragment returns null, unless a subclass looks them up
     * itself.
     */
    public Toolbar toolbar;
    public TextView titleView;
    /**
     * The Context.
     */
    public Context context;

    /**
     * The hosted fragment, or null when createFragment returns null.
     */
    public BaseFragment fragment;

    public abstract String getFragmentTag();

    /**
     * Override to change the tint; it is read in onCreate before any layout is set.
     */
    public int getStatusBarColorRes() {
        return R.color.colorPrimary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTranslucentStatus(true);

        // This first call only tests for null and its result is discarded, so createFragment runs
        // again below if no fragment is found by tag.
        if (createFragment() != null) {
            setContentView(R.layout.activity_base_fragment);
            // After recreation the FragmentManager may already hold a fragment under this tag;
            // reusing it avoids building a second instance.
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag());
            if (fragment == null) {

                fragment = createFragment();
            }
            // Replace runs even for a restored fragment, so the container holds exactly the one
            // tagged fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment, getFragmentTag()).commit();

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            initToolbar();

            titleView = (TextView) findViewById(R.id.title);
            // A title resource of 0 means no title; the view then keeps whatever visibility the
            // layout gives it.
            if (fragment.getTitleRes() != 0) {
                titleView.setText(fragment.getTitleRes());
                titleView.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Does nothing when the title is null or when no title view was found, for example when no
     * fragment layout was inflated.
     */
    public void setTitle(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The action bar's own title is turned off because titleView shows the title instead.
     */
    public void initToolbar() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Unlike setTitle there is no null check, so titleView must already be set.
     */
    public void setTitleText(int title) {
        titleView.setText(title);
    }


    /**
     * Creates the fragment hosted by this activity.
     *
     * @return the base fragment, or null to skip the fragment layout
     */
    public abstract BaseFragment createFragment();

    /**
     * Passing false does nothing; it does not clear a flag set earlier.
     */
    public void setTranslucentStatus(boolean on) {
        if (on) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentFlag();
            }
            // The tint manager is applied on every version, while the translucent flag is added
            // only from KitKat (API 19).
            com.readystatesoftware.systembartint.SystemBarTintManager systemBarTintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            systemBarTintManager.setStatusBarTintEnabled(true);
            systemBarTintManager.setNavigationBarTintEnabled(false);
            systemBarTintManager.setStatusBarTintResource(getStatusBarColorRes());
        }
    }

    @TargetApi(value = Build.VERSION_CODES.KITKAT)
    protected void setTranslucentFlag() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }


}
