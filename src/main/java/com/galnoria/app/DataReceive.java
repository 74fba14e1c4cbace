/*
 * Receives broadcasts carrying an int "type" plus optional parcelable "journey" and "point"
 * extras, and stores them through a JourneyManager created for each broadcast. For types 1 and 2
 * it also posts a JourneyEvent on the default EventBus. Any exception raised while handling is
 * printed and reported through MobclickAgent rather than leaving onReceive.
 */
package com.galnoria.app;

import de.greenrobot.event.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.galnoria.app.db.Journey;
import com.galnoria.app.db.Point;
import com.galnoria.app.model.db.JourneyManager;
import com.galnoria.app.model.event.JourneyEvent;

public class DataReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            JourneyManager manager = new JourneyManager(context);
            if (intent != null) {
                // A missing "type" extra defaults to 0. No case matches 0, so such a broadcast
                // stores nothing and posts no event.
                int type = intent.getIntExtra("type", 0);
                Journey journey = intent.getParcelableExtra("journey");
                Point point = intent.getParcelableExtra("point");
                switch (type) {
                    case 1:
                        //存储行程信息
                        manager.updateJourney(journey);
                        postJourneyEvent(type, journey);
                        break;
                    case 2:
                        //存储每个坐标点
                        manager.savePoint(point);
                        // Type 2 stores only the point but still sends the "journey" extra with
                        // the event, and that extra is null when the sender left it out.
                        postJourneyEvent(type, journey);
                        break;
                    case 3:
                        //存储行程结束时间
                        manager.saveEndTime(journey);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e);
        }
    }

    public void postJourneyEvent(int type, Journey journey) {
        JourneyEvent event = new JourneyEvent(type);
        event.journey = journey;
        EventBus.getDefault().post(event);
    }
}
