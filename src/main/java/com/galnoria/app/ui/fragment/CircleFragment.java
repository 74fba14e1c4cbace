/*
 * A paged feed of circle posts, gathered into the circles list from CircleService pages. loadData
 * shows the loading view and requests a page, passing a CircleEvent to getCircleList. onEvent
 * handles type 1001 as a delivered page, 1002 as a finished load, 1003 as a reload from the start
 * and 1008 as a request for the next page, plus UI types that refresh the list, open a riding
 * screen or open a comment dialog. The floating action button opens the post screen, or the login
 * screen when no user is signed in.
 */
package com.galnoria.app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogUtil;
import com.galnoria.app.R;
import com.galnoria.app.model.CircleService;
import com.galnoria.app.model.event.CircleEvent;
import com.galnoria.app.ui.page.ObjectPageView;
import com.galnoria.app.ui.screen.CirclePresenter;
import com.galnoria.app.ui.widget.CommentDialog;
import com.galnoria.app.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment<ObjectPageView> implements View.OnClickListener {
    /**
     * Pages are added here in order; the list size is the offset of the next request.
     */
    List<AVObject> circles = new ArrayList<>();
    CircleService circleService;
    /**
     * When true, the next request starts at offset 0 and the 1001 handler clears circles before
     * adding. It stays true until a 1008 event clears it.
     */
    boolean refreshing = false;
    CommentDialog circleDialog;


    @Override
    public ViewGroup createContentView() {
        // Inflated with no parent; BaseFragment then places the StateLayout inside it and looks up
        // the toolbar in it.
        ViewGroup vg = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.mt_main_container, null);
        TextView fab = (TextView) vg.findViewById(R.id.actionItem);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(this);

        return vg;
    }

    @Override
    public void initModel() {
        circleService = new CircleService();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void loadData() {
        stateLayout.showLoading();
        loadCircles();
    }

    private void loadCircles() {
        // Example: 20 items held and not refreshing gives skip 20; while refreshing, skip is 0.
        int skip = circles.size();
        if (refreshing) {
            skip = 0;
        }
        circleService.getCircleList(new CircleEvent(), skip);
    }

    @Override
    public int getTitleRes() {
        return R.string.text_circle;
    }


    @Override
    public ObjectPageView createPresenter() {
        return new CirclePresenter();
    }

    public void onEvent(CircleEvent event) {
        // Types under 1000 are dropped while this fragment is not visible, so a hidden tab ignores
        // UI actions; the numbered reply types from 1001 up are handled in either case.
        if (event.type < 1000 && !isVisible()) return;
        switch (event.type) {
            case CircleEvent.REFRESH_LIST:
                presenter.refresh();
                break;
            case CircleEvent.JOURNEY_OK:
                AVObject circle = event.avObject;
                ActivityNavigator.startRidingTabActivityWithObject(getContext(), circle);
                LogUtil.avlog.e("下载完成");
                break;
            //评论
            case CircleEvent.SHOW_COMMENT:
                showCircleDialog(event.avObject, null, null);
                break;


            case 1001:
                stateLayout.showContent();
                presenter.setLoading(false);
                // Unchecked cast: the sender must put a List<AVObject>, or null, in event.object.
                List<AVObject> data = (List<AVObject>) event.object;
                if (refreshing) circles.clear();
                // hasAll example: a page of 10 or more sets it false; a page of 4 leaves it true;
                // an empty page sets it false when nothing is held and leaves it true when items
                // are already held.
                boolean hasAll = true;
                if (data != null && data.size() > 0) {
                    circles.addAll(data);
                    if (data.size() >= 10) hasAll = false;
                } else if (circles.size() <= 0) {
                    hasAll = false;
                }
                presenter.setObjects(circles, hasAll);

                // The empty view is shown only when nothing has been gathered, not merely when one
                // page comes back empty.
                if (circles.size() == 0) stateLayout.showEmpty();
                break;
            case 1002:
                presenter.setLoading(false);
                // Ends the loading indicator and reports success through onDataResult, which shows
                // the error view if content is not shown yet.
                onDataResult(true);

                break;

            case 1003:
                refreshing = true;
                loadCircles();
                break;

            case 1008:
                refreshing = false;
                loadCircles();
                break;
        }
    }

    public void showCircleDialog(AVObject circle, String objectId, String name) {
        // A new dialog is built on each call; the field keeps only the latest one.
        circleDialog = new CommentDialog(getContext(), R.style.BottomDialog, circle, objectId, name);
        circleDialog.showAbove(getActivity());
    }

    @Override
    public void onClick(View v) {

        // Posting needs a signed-in user, so without one the login screen opens instead.
        if (AVUser.getCurrentUser() == null) {
            ActivityNavigator.startLoginActivity(getContext());
        } else {
            ActivityNavigator.startMtCirfbActivity(getContext());
        }

    }
}
