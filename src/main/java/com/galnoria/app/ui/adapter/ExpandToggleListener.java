/*
 * Flips the comment list between collapsed and expanded and stores the new state on the post. It
 * then notifies, so getCount and the toggle label are recomputed.
 */
package com.galnoria.app.ui.adapter;

import android.view.View;

class ExpandToggleListener implements View.OnClickListener{
    final  CommentListAdapter owner;
    ExpandToggleListener(CommentListAdapter owner){
        this.owner=owner;
    }
    @Override
    public void onClick(View v) {
        owner.expanded=!owner.expanded;
        owner.post.put("expand", owner.expanded);
        owner.notifyDataSetChanged();
    }
}
