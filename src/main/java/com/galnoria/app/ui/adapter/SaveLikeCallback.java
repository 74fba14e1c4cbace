/*
 * Finishes adding a like after the new StatusComment has been saved. On success the like is put
 * into the status's cached "comments" list, which is created when the key is missing or holds
 * null. A REFRESH_LIST CircleEvent is then posted so the list redraws. A failed save only shows a
 * toast.
 */
package com.galnoria.app.ui.adapter;

import android.content.Context;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.galnoria.app.model.event.CircleEvent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class SaveLikeCallback extends SaveCallback {
    final StatusAdapter adapter;
    final AVObject status;
    final AVObject like;
    final Context context;

    SaveLikeCallback(StatusAdapter adapter, AVObject status, AVObject like, Context context) {
        this.adapter = adapter;
        this.status = status;
        this.like = like;
        this.context = context;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            List<AVObject> comments = null;
            // When the key exists, the like is inserted at index 0, so the newest like comes
            // first; a fresh list simply gets it as its only element.
            if (status.containsKey("comments")) {
                comments = (List<AVObject>) status
                        .get("comments");
                if (comments == null) {
                    comments = new ArrayList<AVObject>();
                    status.put("comments", comments);
                }
                comments.add(0, like);
            } else {
                comments = new ArrayList<AVObject>();
                comments.add(like);
                status.put("comments",
                        comments);
            }
            EventBus.getDefault().post(new CircleEvent(CircleEvent.REFRESH_LIST));
        } else {
            Toast.makeText(context, "点赞失败",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
