/*
 * Handles taps on a status row's comment button. A signed-out user is sent to the login screen. A
 * signed-in user triggers a SHOW_COMMENT CircleEvent carrying the tapped status, posted on the
 * default EventBus for whichever subscriber opens the comment input.
 */
package com.galnoria.app.ui.adapter;

import android.view.View;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.model.event.CircleEvent;
import com.galnoria.app.util.ActivityNavigator;
import de.greenrobot.event.EventBus;

class CommentClickListener implements View.OnClickListener {
    final StatusAdapter adapter;
    final AVObject status;

    CommentClickListener(StatusAdapter adapter, AVObject status) {
        this.adapter = adapter;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        // 点击评论
        if (AVUser.getCurrentUser() == null) {
            ActivityNavigator.startLoginActivity(v.getContext());
        } else {
            CircleEvent circleEvent = new CircleEvent(CircleEvent.SHOW_COMMENT);
            circleEvent.avObject = status;
            EventBus.getDefault().post(circleEvent);
        }
    }
}
