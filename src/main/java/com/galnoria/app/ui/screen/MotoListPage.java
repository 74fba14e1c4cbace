/*
 * Shows a list of AVObjects through MotoAdapter and reports the user's choices as MotoListEvent
 * posts on EventBus. Tapping the bottom bar posts ADD. Tapping a row copies that entry's "moto"
 * and "motoCapacity" pointers onto the current AVUser, starts a background save and posts FINISH.
 * setObjects uses the adapter created in initViews, so it must come after createView.
 */
package com.galnoria.app.ui.screen;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.event.MotoListEvent;
import com.galnoria.app.ui.adapter.MotoAdapter;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.ui.page.ObjectsPageView;
import com.galnoria.app.util.ColorDividerDecoration;
import com.galnoria.app.util.DensityUtil;
import com.galnoria.app.util.StateDrawables;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 车型列表页面
 */

public class MotoListPage  extends ObjectsPageView implements ItemClickListener {
    View rootView;

    RecyclerView recyclerView;
    LinearLayout bottomLayout;

    MotoAdapter motoAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The page_citylist layout is reused here; it must hold the recycler_view and
        // bottom_layout ids used below.
        rootView = inflater.inflate(R.layout.page_citylist, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {

        // motoList
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // The same 10dp value sets the divider size and the left, top and right padding, with
        // clipping off so rows scroll into the padding.
        int padding = DensityUtil.dipToPx(rootView.getContext(), 10);
        ColorDividerDecoration decoration = new ColorDividerDecoration(recyclerView.getResources().getColor(android.R.color.transparent), padding);
        recyclerView.addItemDecoration(decoration);

        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(padding, padding, padding, 0);

        motoAdapter = new MotoAdapter(this);
        recyclerView.setAdapter(motoAdapter);

        // create bottom
        bottomLayout = (LinearLayout)rootView.findViewById(R.id.bottom_layout);
        // The bar's background comes from StateDrawables, built from the colorDress and
        // colorDarkDress resources plus white.
        bottomLayout.setBackgroundDrawable(StateDrawables.createSelectorDrawable(bottomLayout.getContext(),
                R.color.colorDress, R.color.colorDarkDress, Color.WHITE));
        bottomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MotoListEvent(MotoListEvent.ADD));
            }
        });
    }

    @Override
    public void setObjects(List<AVObject> motoList) {
        motoAdapter.setMotos(motoList);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Each list entry is a wrapper. Only its "moto" and "motoCapacity" fields are written to
        // the user; the entry itself is not stored.
        AVObject motoObject = motoAdapter.getMoto(position);
        AVObject moto = motoObject.getAVObject("moto");
        AVObject motoCapacity = motoObject.getAVObject("motoCapacity");

        AVUser.getCurrentUser().put("moto", moto);
        AVUser.getCurrentUser().put("motoCapacity", motoCapacity);
        // The save runs in the background and FINISH is posted without waiting for it, so whoever
        // handles FINISH may act before the save completes.
        AVUser.getCurrentUser().saveInBackground();

        EventBus.getDefault().post(new MotoListEvent(MotoListEvent.FINISH));
    }
}
