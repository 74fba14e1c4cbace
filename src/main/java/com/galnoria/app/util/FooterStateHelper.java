/*
 * Sets and reads a loading, error or normal state shown in a footer of a RecyclerView whose
 * adapter is a FooterAdapter. setFooterState reuses the adapter's footer when one exists and
 * otherwise adds a new LoadingFooter; getFooterState reads that footer back, reporting Normal when
 * there is none.
 */
package com.galnoria.app.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnoria.app.ui.adapter.recyclerviewadapter.FooterAdapter;
import com.galnoria.app.ui.widget.LoadingFooter;
import com.galnoria.app.ui.widget.ViewState;

public class FooterStateHelper {
    /**
     * Shows state in a LoadingFooter. Does nothing when context is null, the adapter is not a
     * FooterAdapter, or the inner adapter has fewer than minItemCount items.
     */
    public static void setFooterState(Context context, RecyclerView rv, int minItemCount, ViewState state, View.OnClickListener retryListener){
        if(context == null){
            return;
        }
        RecyclerView.Adapter adapter = rv.getAdapter();
        if(adapter == null || !FooterAdapter.class.isInstance(adapter)){
            return;
        }

        FooterAdapter footerAdapter = (FooterAdapter)adapter;
        // The count is of the inner adapter's own items, so footers are not counted; with
        // minItemCount 10 and 9 items no footer is touched.
        if(footerAdapter.getInnerAdapter().getItemCount()<minItemCount){
            return;
        }

        if(footerAdapter.getFooterViewsCount()>0){
            // An existing footer is reused and must be a LoadingFooter.
            LoadingFooter footer = (LoadingFooter)footerAdapter.getFooterView();
            footer.setState(state);
            // The retry listener is attached only for the network-error state.
            if(state== ViewState.NetWorkError){
                footer.setOnClickListener(retryListener);
            }
            // Any state other than Normal scrolls to the last adapter position so the footer comes
            // into view.
            if(state!= ViewState.Normal) {
                rv.scrollToPosition(footerAdapter.getItemCount() - 1);
            }

        }else {
            LoadingFooter footer = new LoadingFooter(context);
            footer.setState(state);
            if(state==ViewState.NetWorkError){
                footer.setOnClickListener(retryListener);
            }
            footerAdapter.addFooterView(footer);

            if(state!= ViewState.Normal) {
                rv.scrollToPosition(footerAdapter.getItemCount() - 1);
            }
        }
    }

    public static ViewState getFooterState(RecyclerView rv){
        RecyclerView.Adapter adapter = rv.getAdapter();
        if(adapter == null || !FooterAdapter.class.isInstance(adapter)){
            return ViewState.Normal;
        }
        FooterAdapter footerAdapter = (FooterAdapter)adapter;

        // Only the footer from getFooterView is read; a list that has no footer yet counts as
        // Normal.
        if(footerAdapter.getFooterViewsCount()>0){
            LoadingFooter footer = (LoadingFooter)footerAdapter.getFooterView();
            return footer.getState();
        }

        return ViewState.Normal;
    }

}
