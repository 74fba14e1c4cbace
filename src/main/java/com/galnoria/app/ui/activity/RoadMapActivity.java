/*
 * Shows a saved RoadBook's route on an AMap MapView and lets the user mark it as the book in use.
 * The book comes in as a serializable extra, and its route is drawn with RedDrivingRouteOverlay.
 * The map view gets each lifecycle call, starting with onCreate on the saved state. Toggling the
 * use button writes the new flag to DataCache and clears the flag from any other book in
 * RoadBookCache, so at most one is marked in use.
 */
package com.galnoria.app.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.galnoria.app.R;
import com.galnoria.app.model.entity.RoadBook;
import com.galnoria.app.ui.fragment.RoadBookCache;
import com.galnoria.app.util.DataCache;
import com.galnoria.app.util.RedDrivingRouteOverlay;

public class RoadMapActivity extends BaseStatusBarActivity {

    MapView mapView;
    AMap aMap;
    RoadBook roadBook;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_map);

        roadBook = (RoadBook) getIntent().getSerializableExtra("roadBook");

        mapView = (MapView) findViewById(R.id.roadMap);
        // The MapView must get onCreate with the saved state before initViews calls getMap.
        mapView.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.toolbarText);
        // A book with no title shows a fixed placeholder.
        title.setText(roadBook.title == null ? "未命名路书" : roadBook.title);

        final ImageView useButton = (ImageView) findViewById(R.id.useButton);
        useButton.setVisibility(View.VISIBLE);
        useButton.setSelected(roadBook.use);

        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state supplies the new value. The tip dialog appears only
                // when use is turned on.
                useButton.setSelected(!useButton.isSelected());
                saveUseState(useButton.isSelected());
                if(useButton.isSelected())
                    showUseTipDialog();
            }
        });


        aMap = mapView.getMap();
        RedDrivingRouteOverlay.draw(this, aMap, roadBook.roadBookToResult());
    }


    public void showUseTipDialog(){
        View makeSureDialog = LayoutInflater.from(this).inflate(R.layout.dialog_make_sure, null);

        TextView message = (TextView) makeSureDialog.findViewById(R.id.dialogMessage);
        message.setText("请到骑行地图页面使用路书导航");

        TextView confirm = (TextView) makeSureDialog.findViewById(R.id.makeSureText);
        TextView title = (TextView) makeSureDialog.findViewById(R.id.dialogTitle);
        title.setText("使用成功");

        confirm.setText("确认");
        TextView cancel = (TextView) makeSureDialog.findViewById(R.id.cancelText);
        TextView save = (TextView) makeSureDialog.findViewById(R.id.saveText);

        // Only the confirm button stays visible, and it only closes the dialog.
        cancel.setVisibility(View.GONE);
        save.setVisibility(View.GONE);

        final Dialog dialog = new Dialog(this, R.style.Dialog_Make_Sure);
        dialog.setContentView(makeSureDialog);

        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog is 60 percent of the display width; for example, 1080 px gives 648.
        p.width = (int) (display.getWidth() * 0.6);
        dialogWindow.setAttributes(p);
        dialog.show();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle handler forwards to the MapView after the superclass call.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mapView.setKeepScreenOn(false);
    }

    /**
     * Books are keyed by their time value as a string, and every write passes an expiry of -1.
     */
    public void saveUseState(boolean use){
        DataCache cache = DataCache.open(this);
        roadBook.use = use;
        cache.putObjectWithExpiry(roadBook.time+"", roadBook, -1);


        // Walks the shared list only when it is non-null and non-empty. The entry with the same
        // time gets the new flag in memory, and every other entry still in use is switched off and
        // written back. For example, with t1 in use and t2 selected, t1 is cleared and rewritten.
        if(RoadBookCache.roadBooks != null && RoadBookCache.roadBooks.size() > 0) {
            for(RoadBook book : RoadBookCache.roadBooks){
                if(book.time == roadBook.time)
                    book.use = use;
                else if(book.use)  {
                    book.use = false;
                    cache.putObjectWithExpiry(book.time+"", book, -1);
                }

            }
        }
    }


}
