/*
 * Handles the like button of a status row. Signed-out users go to the login screen. Signed-in
 * users are passed to StatusAdapter.toggleLike, which decides whether to add or remove the like.
 */
package com.galnoria.app.ui.adapter;

import android.view.View;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.util.ActivityNavigator;

import java.util.List;

class LikeToggleListener implements View.OnClickListener {
    final StatusAdapter adapter;
    final AVObject status;
    final StatusViewHolder holder;
    /**
     * The comments list captured when the row was bound; toggleLike searches it for the current
     * user's like, so the decision reflects the status as last bound.
     */
    final List comments;

    LikeToggleListener(StatusAdapter adapter, AVObject status, StatusViewHolder holder, List comments) {
        this.adapter = adapter;
        this.status = status;
        this.holder = holder;
        this.comments = comments;
    }

    @Override
    public void onClick(View v) {
        // 点赞或取消赞
        if (AVUser.getCurrentUser() == null) {
            ActivityNavigator.startLoginActivity(v.getContext());
        } else {
            adapter.toggleLike(status,
                    holder.commentButton.getContext(), comments, holder);
        }
    }
}
