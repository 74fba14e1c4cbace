/*
 * Builds on BaseFragmentActivity for screens drawn by a PageView presenter rather than a fragment.
 * Returning null from createFragment makes the base skip its fragment layout. onCreate then
 * records the screen size, creates the presenter, attaches its view through a StateLayout, and
 * calls onViewReady followed by initViews. EventBus registration happens in onResume only when the
 * presenter reports isAnimated, and it is undone in onDestroy. A single loading dialog is shared
 * by the show and dismiss methods.
 */
package com.galnoria.app.ui.activity;

import de.greenrobot.event.EventBus;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.model.event.BaseEvent;
import com.galnoria.app.ui.fragment.BaseFragment;
import com.galnoria.app.ui.page.PageView;
import com.galnoria.app.ui.statelayout.StateLayout;
import com.galnoria.app.ui.widget.LoadingDialog;

public abstract class BasePresenterActivity<V extends PageView> extends BaseFragmentActivity {

    public V presenter;
    StateLayout stateLayout;

    /**
     * Static, so every activity created afterwards overwrites these values with the current
     * display's pixel size.
     */
    public static int screenWidth;
    public static int screenHeight;
    LoadingDialog loadingDialog;

    /**
     * Copied from presenter.isAnimated() in onCreate and checked on each resume.
     */
    boolean needsEventRegister = false;

    public abstract V createPresenter();

    public void onViewReady(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        presenter = createPresenter();
        stateLayout = new StateLayout(this);
        // createPresenter must not return null; otherwise this line throws.
        stateLayout.attachToActivity(this,presenter.createView(getLayoutInflater(),null));
        needsEventRegister = presenter.isAnimated();

        // onViewReady runs before initViews, so the presenter's view is already attached when the
        // toolbar and title are looked up.
        onViewReady();
        initViews();
    }

    @Override
    public BaseFragment createFragment() {
        return null;
    }

    @Override
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }


    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        initToolbar();
        showTitle();
    }

    public void showTitle(){
        // A value of 0 leaves the title view untouched.
        if (getTitleRes() != 0) {
            titleView.setText(getTitleRes());
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public abstract int getTitleRes();

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check prevents a second registration on repeated resumes. Nothing
        // unregisters on pause, so events keep arriving until onDestroy.
        if (! EventBus.getDefault().isRegistered(this) && needsEventRegister) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //Prevent memory leak
        presenter = null;
    }


    public void showDefaultDialog() {
        showDialog((BaseEvent) null);
    }

    public void showDialog(BaseEvent event) {
        showDialog(null, event);
    }

    /**
     * An existing dialog is reused, so the message and event from later calls are ignored until
     * dismissDialog clears it.
     */
    public void showDialog(String message, BaseEvent event) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, message, event);
        }
        loadingDialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets the next showDialog build a new dialog with its own message.
            loadingDialog = null;
        }
    }

}
