/*
 * Opens straight into a modal alert asking whether to resume an unfinished ride; the answer leaves
 * the activity only as a RidingEvent on the default EventBus, 1001 for continue and 1002 for
 * ignore, and either button then finishes the activity.
 */
package com.galnoria.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.galnoria.app.model.event.RidingEvent;

import de.greenrobot.event.EventBus;

// 对话框显示
public class DialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRideDialog();
    }

    // 未完成骑行对话框
    public void showRideDialog() {
        AlertDialog dialog = new AlertDialog.Builder(DialogActivity.this)
                .setTitle("骑行记录")
                .setMessage("系统检查到您上次有未完成的骑行记录，您要继续上次骑行吗?")
                .setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        EventBus.getDefault().post(new RidingEvent(1002));
                        finish();
                    }
                })
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        EventBus.getDefault().post(new RidingEvent(1001));
                        finish();
                    }
                })
                .create();

        // Back presses and outside taps cannot dismiss the dialog, so the activity closes only
        // through one of the two buttons, each of which posts its event first.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
