/*
 * A grid of the device's images for picking. createView sizes the adapter from the screen and
 * ImageChoseActivity.maxCount, then starts an ImageScanTask, which reports back through onResult.
 * The adapter's path list and selected list are the shared state: onResult, setSelectedPaths and
 * addPhoto change them, and onClick sends the selection out with each event.
 */
package com.galnoria.app.ui.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galnoria.app.R;
import com.galnoria.app.model.event.ImageChoseEvent;
import com.galnoria.app.ui.activity.ImageChoseActivity;
import com.galnoria.app.ui.adapter.SelectableImageAdapter;
import com.galnoria.app.ui.page.ImageChosePageView;
import com.galnoria.app.util.ImageScanTask;
import com.galnoria.app.util.PhotoUtils;
import com.galnoria.app.util.ResultCallback;
import com.galnoria.app.util.TaskExecutor;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 选图页面：列出手机里的图片供勾选；拍照发 ImageChoseEvent 1，完成发 2（带选中的路径），扫描失败发 1002。
 */
public class ImageChosePresenter extends ImageChosePageView implements View.OnClickListener, ResultCallback {
    View rootView;
    SelectableImageAdapter adapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.page_image_chose, container, false);
        adapter = new SelectableImageAdapter(rootView.getContext(), PhotoUtils.calculateImageWidth(rootView.getContext()), ImageChoseActivity.maxCount);
        ((GridView) rootView.findViewById(R.id.image_chose_grid)).setAdapter(adapter);
        rootView.findViewById(R.id.image_chose_camera).setOnClickListener(this);
        rootView.findViewById(R.id.image_chose_done).setOnClickListener(this);
        // The scan starts each time the view is created. It finishes later, through onResult.
        TaskExecutor.executeTask(new ImageScanTask(rootView.getContext(), this));
        return rootView;
    }

    @Override
    public void onResult(boolean success, String message, Object payload) {
        if (success) {
            // This cast assumes the scan's payload is an ArrayList<String>; any other type throws
            // ClassCastException.
            adapter.setPaths((ArrayList<String>) payload);
            adapter.notifyDataSetChanged();
        } else {
            // On failure the grid keeps whatever it already had; only the event reports the error.
            EventBus.getDefault().post(new ImageChoseEvent(1002));
        }
    }

    @Override
    public void setSelectedPaths(ArrayList<String> paths) {
        adapter.setSelectedPaths(paths);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addPhoto(String path) {
        // If the scan has not delivered any paths yet, an empty list is created so the new photo
        // can still be shown.
        if (adapter.getPaths() == null) adapter.setPaths(new ArrayList<String>());
        // New photos go in front of the scanned images. For example, paths [a, b] followed by
        // addPhoto(c) give [c, a, b].
        adapter.getPaths().add(0, path);
        // The new photo is selected only while the selection is below maxCount. With a limit of 9
        // and 9 already selected, it is listed but left unselected.
        if (adapter.getSelectedPaths().size() < ImageChoseActivity.maxCount) adapter.getSelectedPaths().add(path);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the camera button counts as done; the camera and done buttons are
        // the only views given this listener.
        ImageChoseEvent event = new ImageChoseEvent(v.getId() == R.id.image_chose_camera ? ImageChoseEvent.GETPICITURE : ImageChoseEvent.SENTPICITURE);
        event.selectList = adapter.getSelectedPaths();
        EventBus.getDefault().post(event);
    }
}
