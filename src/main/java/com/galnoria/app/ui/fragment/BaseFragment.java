/*
 * Base template for the app's screen fragments: a subclass supplies a presenter (a PageView) and
 * optionally its own layout, and onCreateView wraps the presenter's view in a StateLayout that
 * switches between loading, content, empty and error views. The call order is onCreate →
 * initModel, then onCreateView → createContentView, createPresenter, initToolbar (only when a
 * layout is supplied), then initView, which by default calls loadData. Subclasses receive results
 * and UI actions as EventBus events, and registration happens only when the presenter reports
 * isAnimated. The instance is retained across configuration changes, so fields and views outlive
 * the activity that first showed them.
 */
package com.galnoria.app.ui.fragment;

import de.greenrobot.event.EventBus;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.model.event.BaseEvent;
import com.galnoria.app.ui.page.PageView;
import com.galnoria.app.ui.statelayout.StateLayout;
import com.galnoria.app.ui.widget.LoadingDialog;
import com.galnoria.app.util.ActivityNavigator;

public abstract class BaseFragment<V extends PageView> extends Fragment {
    /**
     * Created in onCreateView and set to null in onDestroy, so subclasses can only call presenter
     * methods between those two points.
     */
    V presenter;
    StateLayout stateLayout;
    LoadingDialog progressDialog;
    ViewGroup contentView;
    Toolbar toolbar;
    TextView titleView;
    /**
     * Copied from presenter.isAnimated() in onCreateView; it gates EventBus registration in
     * onActivityCreated and onResume, so a fragment whose presenter returns false receives no
     * events.
     */
    boolean needsEventBus = false;

    /**
     * A non-null value overrides the title resource, because initToolbar applies it after
     * getTitleRes.
     */
    public String getTitleText() {
        return null;
    }

    public ViewGroup createContentView() {
        return null;
    }

    public void initModel() {
    }

    /**
     * Subclasses that override this do their own setup and then call super.initView(), so loading
     * starts only once their views are ready.
     */
    public void initView() {
        loadData();
    }

    public void loadData() {

    }


    /**
     * -1 means no menu is inflated; onCreateOptionsMenu checks for exactly this value.
     */
    public int getMenuResId() {
        return -1;
    }

    public void onToolbarAction() {
    }


    public abstract V createPresenter();

    public abstract int getTitleRes();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps presenter and contentView across a configuration change,
        // which lets onCreateView reuse the views of a lazy presenter.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Runs before onCreateView, so the services created here already exist when initView →
        // loadData uses them.
        initModel();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView;
        // For a lazy presenter with an existing hierarchy, the old views are returned as they are,
        // and createPresenter, initView and loadData are skipped, so no reload happens.
        if (presenter != null && presenter.isLazy() && contentView != null) {
            rootView = contentView;
        } else {
            contentView = createContentView();
            presenter = createPresenter();
            stateLayout = new StateLayout(getActivity());

            // With a custom layout, the StateLayout is placed inside it and the toolbar is looked
            // up there; without one, the StateLayout itself becomes the root and no toolbar is
            // bound.
            if (contentView != null) {
                stateLayout.attachToViewGroup(contentView, presenter.createView(inflater, container));
                initToolbar();
            } else {
                stateLayout.setContent(presenter.createView(inflater, container));
                contentView = stateLayout;
            }
            needsEventBus = presenter.isAnimated();
            initView();
            rootView = contentView;
        }
        return rootView;
    }

    //绑定toolbar
    protected void initToolbar() {
        // Both views are optional; if a layout lacks these ids, they stay null and the steps that
        // use them are skipped.
        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        titleView = (TextView) contentView.findViewById(R.id.titleText);
        if (titleView != null) {
            // 0 means no resource title. If both a title resource and a non-null getTitleText are
            // given, the text wins because it is applied second.
            if (getTitleRes() != 0) {
                titleView.setText(getTitleRes());
            }
            if (getTitleText() != null) {
                titleView.setText(getTitleText());
            }
        }

        // Casts the host to AppCompatActivity, so this fragment must live in one; hiding the
        // home/up button and the built-in title leaves titleView as the only title shown.
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reruns the subclass's loadData.
            loadData();
        }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated and onResume both try to register, and the isRegistered check stops
        // the same instance from being registered twice.
        if (!EventBus.getDefault().isRegistered(this) && needsEventBus) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this) && needsEventBus) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens only here, so a retained fragment keeps receiving events while it
        // is stopped or hidden; some subclasses check isVisible in their handlers for that reason.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        presenter = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        final int menuRes = getMenuResId();
        // Only a real resource id is inflated; the default -1 adds no items.
        if (menuRes != -1) {
            inflater.inflate(menuRes, menu);
        }
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            // Home finishes the host activity. R.id.menuItem is the only id passed to
            // onToolbarAction, so a subclass menu must use that id for its action item.
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.menuItem:
                onToolbarAction();
                break;

        }
        // The superclass result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Clearing the field makes the next showLoading build a new dialog with the new message and
     * action.
     */
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(final BaseEvent action) {
        showLoadingDialog(null, action);
    }


    /**
     * An existing dialog is reused as it is: a later call's message and action are ignored until
     * dismissLoading clears it.
     */
    public void showLoadingDialog(final String message, final BaseEvent action) {
        if (progressDialog == null)
            progressDialog = new LoadingDialog(getActivity(), message, action);
        progressDialog.show();
    }


    /**
     * When content is shown, success calls presenter.onRelease and failure shows the default error
     * toast; when content is not shown, the error view appears whatever the flag is. Example: a
     * failure during the first load shows the error view, while a failure after content has
     * appeared shows only a toast.
     */
    public void onDataResult(boolean success) {
        if (stateLayout.isContentShown()) {
            if (success) {
                presenter.onRelease();
            } else {
                ActivityNavigator.showToastResId(getActivity(), R.string.mt_error_default);
            }
        } else {
            stateLayout.showError();
        }
    }
}
