/*
 * Hosts the image chooser whose page is an ImageChosePresenter. An incoming "selectList" is pushed
 * into the page once views exist, camera shots come back through request code 1 and are added to
 * the page, and ImageChoseEvents drive the rest: opening the camera, returning the final list with
 * result code 200, or closing and reporting load failures.
 */
package com.galnoria.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnoria.app.R;
import com.galnoria.app.model.event.ImageChoseEvent;
import com.galnoria.app.ui.page.ImageChosePageView;
import com.galnoria.app.ui.screen.ImageChosePresenter;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;

public class ImageChoseActivity extends BasePresenterActivity {

    public static int maxCount = 10;
    ImageUtils photoHelper;
    ArrayList<String> selectedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the list is ready when initViews runs. A null list leaves
        // the selection unset.
        selectedList = getIntent().getStringArrayListExtra("selectList");
        super.onCreate(savedInstanceState);
        photoHelper = new ImageUtils();
    }


    @Override
    public void initViews() {
        super.initViews();
        if (selectedList != null)
            ((ImageChosePageView)presenter).setSelectedPaths(selectedList);
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public ImageChosePageView createPresenter() {
        return new ImageChosePresenter();
    }


    public void close(View view) {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 返回相机采集照片
        switch (requestCode) {
            case 1:
                // resultCode is not consulted; a capture counts as done only when
                // photoHelper.imagePath names a file that exists, and otherwise the method returns
                // early without calling super.
                if (photoHelper.imagePath != null && new File(photoHelper.imagePath).exists()) {
                    photoHelper.addToGallery(context);
                    ((ImageChosePageView) presenter).addPhoto(photoHelper.imagePath);
                }
                else return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 启动照相机
    public void startCapture() throws Exception {
        // onActivityResult reads photoHelper.imagePath afterwards, so the same ImageUtils instance
        // serves both the launch and the result.
        startActivityForResult(photoHelper.createCameraIntent(this), 1);
    }


    //-----------------------------------------事件回调-----------------------------------------//
    public void onEvent(ImageChoseEvent event) throws Exception {
        switch (event.type) {
            case ImageChoseEvent.GETPICITURE: // 打开相机
                startCapture();
                break;
            case ImageChoseEvent.SENTPICITURE: // 完成选择
                Intent data = new Intent(ImageChoseActivity.this, MtCirfbActivity.class);
                data.putExtra("selectList", event.selectList);
                // Callers must test for 200, not RESULT_OK, to pick up the "selectList" extra.
                setResult(200, data);
                finish();
                break;
            case 1001:
                dismissDialog();
                finish();
                break;
            case 1002: // 加载失败
                dismissDialog();
                // Falls back to the load_failed string when the event has no message; the activity
                // stays open in this case, unlike 1001.
                ActivityNavigator.showToast(this, event.errMsg == null ? getString(R.string.load_failed): event.errMsg);
                break;
        }
    }
}
