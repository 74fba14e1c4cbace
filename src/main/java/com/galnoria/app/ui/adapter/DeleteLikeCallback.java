/*
 * Completes the removal of a like after the server delete finishes. On success the like is removed
 * from the status's cached comments list, the list is stored back on the status, and
 * StatusAdapter.bindLikes redraws the same holder's like strip at once. On failure only a short
 * toast is shown and the local data is left as it was.
 */
package com.galnoria.app.ui.adapter;

import android.content.Context;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.DeleteCallback;

import java.util.List;

class DeleteLikeCallback extends DeleteCallback {
    final StatusAdapter adapter;
    final AVObject status;
    final AVObject like;
    final StatusViewHolder holder;
    final Context context;

    DeleteLikeCallback(StatusAdapter adapter, AVObject status, AVObject like, StatusViewHolder holder, Context context) {
        this.adapter = adapter;
        this.status = status;
        this.like = like;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            List<AVObject> comments = (List<AVObject>) status
                    .get("comments");
            comments.remove(like);
            status.put("comments",
                    comments);
            adapter.bindLikes(comments,
                    holder);
        } else {
            Toast.makeText(
                    context, "取消点赞失败",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
