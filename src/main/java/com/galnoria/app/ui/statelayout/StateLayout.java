/*
 * Wraps a content view in a FrameLayout together with loading, error and empty overlays, and shows
 * only the views that match a LoadingState. The overlays are built on the first showState call and
 * then reused. Each one comes from a layout id in the static StateLayoutConfig or, when that id is
 * 0, from a built-in layout styled with the config's images, texts and progress colors. Content is
 * attached at child index 0 through attachToActivity, attachToViewGroup or setContent, so the
 * overlays draw above it. Saved instance state carries the global config, not which state is
 * showing.
 */
package com.galnoria.app.ui.statelayout;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.util.DensityUtil;

public class StateLayout extends FrameLayout {
    /**
     * Inflation context taken from the constructor; it is assigned after initLayoutParams, which
     * does not use it.
     */
    private Context contextHolder;
    private View loadingView, emptyView, errorView, contentView;
    /**
     * Set only by createDefaultLoadingView, so it stays null when a custom loading layout is
     * configured.
     */
    private MaterialProgress progressView;

    public StateLayout(Context context) {
        super(context);
        // MATCH_PARENT params are set up front so the layout fills its parent.
        initLayoutParams();
        this.contextHolder = context;
    }

    private void initLayoutParams() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        showState(LoadingState.LOADING);
    }

    public void showError() {
        showState(LoadingState.ERROR);
    }

    public void showEmpty() {
        showState(LoadingState.EMPTY);
    }

    public void showContent() {
        showState(LoadingState.SUCCEED);
    }

    /**
     * Example: showState(ERROR) leaves only the error view visible. REQEUSTING shows the loading
     * view and the content together, while LOADING hides the content. Every call after the first
     * restarts the default progress animation, whatever the state.
     */
    private void showState(LoadingState loadingState) {
        if (loadingView == null) {
            loadingView = getLoadingView();
            addView(loadingView);
        } else if (progressView instanceof MaterialProgress) {
            progressView.restart();
        }

        if (errorView == null) {
            errorView = getErrorView();
            addView(errorView);
        }

        if (emptyView == null) {
            emptyView = getEmptyView();
            addView(emptyView);
        }

        loadingView.setVisibility(loadingState == LoadingState.LOADING || loadingState == LoadingState.REQEUSTING ? View.VISIBLE : View.GONE);
        errorView.setVisibility(loadingState == LoadingState.ERROR ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(loadingState == LoadingState.EMPTY ? View.VISIBLE : View.GONE);

        // show the content when the load is succeed or reqeusting
        if (contentView != null) {
            contentView.setVisibility(loadingState == LoadingState.SUCCEED || loadingState == LoadingState.REQEUSTING ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Also stores the result in loadingView, and the caller assigns the same view again. A custom
     * layout gets the same centered 80dp square as the built-in one.
     */
    private View getLoadingView() {
        if (StateLayoutConfig.loadingLayoutRes == 0) {
            loadingView = createDefaultLoadingView();
        } else {
            // Inflating with a null root drops the layout's own layout_ attributes, which is why
            // explicit params are set next.
            loadingView = LayoutInflater.from(contextHolder).inflate((StateLayoutConfig.loadingLayoutRes), null, false);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dipToPx(contextHolder, 80.0F), DensityUtil.dipToPx(contextHolder, 80.0F));
            layoutParams.gravity = Gravity.CENTER;
            loadingView.setLayoutParams(layoutParams);
        }

        return loadingView;
    }

    private View createDefaultLoadingView() {
        View layout = LayoutInflater.from(contextHolder).inflate(2130968695, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dipToPx(contextHolder, 80.0F), DensityUtil.dipToPx(contextHolder, 80.0F));
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);
        progressView = (MaterialProgress) layout.findViewById(R.id.load_progressBar);
        // An empty color list leaves the progress view's own colors in place.
        if (StateLayoutConfig.progressColors.size() > 0) {
            progressView.setColors(StateLayoutConfig.progressColors);
        }
        return layout;
    }

    private View getErrorView() {
        if (StateLayoutConfig.errorLayoutRes == 0) {
            errorView = createDefaultErrorView();
        } else {
            // A custom error layout is inflated with a null root and gets no params, so addView
            // applies FrameLayout's defaults and the view fills the parent, unlike the centered
            // built-in view.
            errorView = LayoutInflater.from(contextHolder).inflate((StateLayoutConfig.errorLayoutRes), null, false);
        }

        return errorView;
    }

    private View createDefaultErrorView() {
        View layout = LayoutInflater.from(contextHolder).inflate(2130968634, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);

        ImageView errorImage = (ImageView) layout.findViewById(R.id.def_error_img);
        // A zero image id or an empty text keeps the built-in layout's own image and text.
        if (StateLayoutConfig.errorImageRes != 0) {
            errorImage.setBackgroundResource(StateLayoutConfig.errorImageRes);
        }


        TextView errorText = (TextView) layout.findViewById(R.id.def_error_text);
        if (!TextUtils.isEmpty(StateLayoutConfig.errorText)) {
            errorText.setText(StateLayoutConfig.errorText);
        }
        return layout;
    }


    private View getEmptyView() {
        if (StateLayoutConfig.emptyLayoutRes == 0) {
            emptyView = createDefaultEmptyView();
        } else {
            // As with the error layout, a custom empty layout fills the parent.
            emptyView = LayoutInflater.from(contextHolder).inflate(StateLayoutConfig.emptyLayoutRes, null, false);
        }

        return emptyView;
    }

    private View createDefaultEmptyView() {
        View layout = LayoutInflater.from(contextHolder).inflate(2130968633, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);
        ImageView emptyImage = (ImageView) layout.findViewById(R.id.def_empty_img);
        if (StateLayoutConfig.emptyImageRes != 0) {
            emptyImage.setBackgroundResource(StateLayoutConfig.emptyImageRes);
        }
        TextView emptyText = (TextView) layout.findViewById(R.id.def_empty_text);
        if (!TextUtils.isEmpty(StateLayoutConfig.emptyText)) {
            emptyText.setText(StateLayoutConfig.emptyText);
        }

        return layout;
    }

    /**
     * attach to activity and set contentView
     *
     * @param activity    target activity
     * @param contentView content view
     */
    public void attachToActivity(@NonNull Activity activity, @NonNull View contentView) {
        // Only the old content view is removed; the overlays stay. Index 0 puts the content
        // beneath the overlays, since FrameLayout draws later children on top. The content view
        // must not have a parent already, or addView throws IllegalStateException.
        if (this.contentView != null) {
            removeView(this.contentView);
        }
        this.contentView = contentView;
        addView(this.contentView, 0);
        // setContentView replaces the activity's whole content with this layout.
        activity.setContentView(this);
    }

    /**
     * attach to viewGroup and set contentView
     *
     * @param parentViewGroup parentViewGroup
     * @param contentView     content view
     */
    public void attachToViewGroup(@NonNull ViewGroup parentViewGroup, @NonNull View contentView) {
        if (this.contentView != null) {
            removeView(this.contentView);
        }
        this.contentView = contentView;
        addView(this.contentView, 0);
        // This layout must not already have a parent; it is added as parentViewGroup's last child.
        parentViewGroup.addView(this);
    }

    /**
     * set contentView
     *
     * @param contentView content view
     */
    public void setContent(@NonNull View contentView) {
        // Same replacement as in the attach methods, without adding this layout to any parent.
        if (this.contentView != null) {
            removeView(this.contentView);
        }
        this.contentView = contentView;
        addView(this.contentView, 0);
    }

    public boolean isContentShown() {
        // isShown also needs every ancestor to be visible and a window to be attached, so this is
        // false before attachment even for visible content.
        return contentView != null && contentView.isShown();
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        // Android calls this only for views that have an id. The values saved are the shared
        // static config, not which state is showing.
        Parcelable superState = super.onSaveInstanceState();
        StateLayoutSavedState ss = new StateLayoutSavedState(superState);
        ss.loadingLayoutRes = StateLayoutConfig.loadingLayoutRes;
        ss.emptyLayoutRes = StateLayoutConfig.emptyLayoutRes;
        ss.errorLayoutRes = StateLayoutConfig.errorLayoutRes;
        ss.progressColors = StateLayoutConfig.progressColors;
        ss.loadingTextRes = StateLayoutConfig.loadingTextRes;
        ss.emptyImageRes = StateLayoutConfig.emptyImageRes;
        ss.emptyText = StateLayoutConfig.emptyText;
        ss.errorText = StateLayoutConfig.errorText;
        ss.errorTextRes = StateLayoutConfig.errorTextRes;
        ss.errorImageRes = StateLayoutConfig.errorImageRes;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State of any other type goes to the superclass untouched.
        if (!(state instanceof StateLayoutSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        StateLayoutSavedState ss = (StateLayoutSavedState) state;
        super.onRestoreInstanceState(ss);

        // Restoring writes into the static config, so it affects every StateLayout that builds its
        // overlays afterwards; overlays already built keep their look.
        StateLayoutConfig.loadingLayoutRes = ss.loadingLayoutRes;
        StateLayoutConfig.emptyLayoutRes = ss.emptyLayoutRes;
        StateLayoutConfig.errorLayoutRes = ss.errorLayoutRes;
        StateLayoutConfig.progressColors = ss.progressColors;
        StateLayoutConfig.loadingTextRes = ss.loadingTextRes;
        StateLayoutConfig.emptyImageRes = ss.emptyImageRes;
        StateLayoutConfig.emptyText = ss.emptyText;
        StateLayoutConfig.errorTextRes = ss.errorTextRes;
        StateLayoutConfig.errorText = ss.errorText;
        StateLayoutConfig.errorImageRes = ss.errorImageRes;
    }
}
