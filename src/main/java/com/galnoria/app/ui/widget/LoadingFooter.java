/*
 * Switches a footer between four ViewState values, showing at most one overlay and inflating each
 * one from its stub only the first time its state is entered. setState always asks for the overlay
 * to be shown, while updateState can enter a state with it hidden.
 */
package com.galnoria.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnoria.app.R;

/**
 * List footer that shows one of the loading, error or end overlays. Each overlay is inflated from
 * its ViewStub on first use and only hidden afterwards.
 */
public class LoadingFooter extends RelativeLayout {
    /**
     * Starts as Normal, so the updateState(Normal) call in initView returns at once and inflates
     * nothing.
     */
    protected ViewState state = ViewState.Normal;
    private View endView, errorView, loadingView;
    private TextView loadingText;
    private ProgressBar loadingProgress;

    public LoadingFooter(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        // state_layout must contain the loading_holder, error_holder and emptylayout stubs that
        // updateState looks up.
        inflate(context, R.layout.state_layout, this);
        setOnClickListener(null);
        updateState(ViewState.Normal, true);
    }

    public ViewState getState() {
        return state;
    }

    public void setState(ViewState state) {
        updateState(state, true);
    }


    public void updateState(ViewState newState, boolean isShow) {
        // Same-state calls return early, so changing isShow alone needs a pass through another
        // state.
        if (state == newState) {
            return;
        }
        state = newState;
        switch (state) {
            case Normal: {
                this.setOnClickListener(null);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                if (endView != null) endView.setVisibility(View.GONE);
                if (errorView != null) errorView.setVisibility(View.GONE);
                break;
            }
            case Loading: {
                this.setOnClickListener(null);
                if (endView != null) endView.setVisibility(View.GONE);
                if (errorView != null) errorView.setVisibility(View.GONE);
                // On first use the stub is replaced by its inflated layout and the progress bar
                // and text are looked up once; later entries reuse them.
                if (loadingView == null) {
                    ViewStub loadingStub = (ViewStub) findViewById(R.id.loading_holder);
                    loadingView = loadingStub.inflate();
                    loadingProgress = (ProgressBar) loadingView.findViewById(R.id.loading_progress);
                    loadingText = (TextView) loadingView.findViewById(R.id.text_content);
                } else {
                    loadingView.setVisibility(VISIBLE);
                }
                // Overrides the VISIBLE set just above, so isShow false leaves the overlay
                // inflated but hidden.
                loadingView.setVisibility(isShow ? VISIBLE : GONE);
                loadingProgress.setVisibility(VISIBLE);
                loadingText.setText(R.string.loading_more);
                break;
            }

            // Unlike the other states, this one leaves the click listener as it was, so one a
            // caller set on the footer stays active while the error shows.
            case NetWorkError: {
                if (loadingView != null) loadingView.setVisibility(GONE);
                if (endView != null) endView.setVisibility(GONE);
                if (errorView == null) {
                    ViewStub errorStub = (ViewStub) findViewById(R.id.error_holder);
                    errorView = errorStub.inflate();
                } else {
                    errorView.setVisibility(VISIBLE);
                }
                errorView.setVisibility(isShow ? VISIBLE : GONE);
                break;
            }
            case TheEnd: {
                this.setOnClickListener(null);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                if (errorView != null) errorView.setVisibility(View.GONE);
                if (endView == null) {
                    ViewStub endStub = (ViewStub) findViewById(R.id.emptylayout);
                    endView = endStub.inflate();
                } else {
                    endView.setVisibility(VISIBLE);
                }
                endView.setVisibility(isShow ? VISIBLE : GONE);
                break;
            }
        }
    }

}
