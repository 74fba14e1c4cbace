/*
 * Holds the views of one my_status row, looked up once in the constructor so
 * StatusAdapter.bindStatus can fill them on every bind; the row background is set to white here.
 * Each cast expects that widget type in the layout, and a mismatch fails at construction with a
 * ClassCastException.
 */
package com.galnoria.app.ui.adapter;

import android.graphics.Color;
import android.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnoria.app.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.galnoria.app.ui.widget.ListViewInScrollView;

public class StatusViewHolder extends RecyclerView.ViewHolder {

    CircleImageView avatar;
    TextView journeyName;
    /**
     * Cleared to empty text on every bind of a journey.
     */
    TextView journeySubtitle;
    ImageView icon;
    TextView distance;
    TextView maxSpeed;
    TextView duration;
    TextView avgSpeed;
    TextView angle;
    TextView likeButton;
    /**
     * Gets a new CommentListAdapter on each bind and is hidden when a status has no comments.
     */
    ListViewInScrollView commentList;
    /**
     * bindImageGrid expects at least twelve ImageView children in this grid.
     */
    GridLayout imageGrid;
    TextView nickname;
    TextView content;
    LinearLayout journeyLayout;
    /**
     * bindLikes uses its first six children as ImageView avatar slots, and it also contains the
     * like count text.
     */
    LinearLayout likeLayout;
    /**
     * Shown and hidden together with likeLayout.
     */
    View likeDivider;
    TextView timeText;
    TextView commentButton;

    public StatusViewHolder(View view) {
        super(view);
        view.setBackgroundColor(Color.WHITE);
        avatar = (CircleImageView) view.findViewById(R.id.circle_avatar);
        journeyName = (TextView) view.findViewById(R.id.item_journey_name);
        journeySubtitle = (TextView) view.findViewById(R.id.item_journey_subtitle);
        icon = (ImageView) view.findViewById(R.id.item_status_img_icon);
        distance = (TextView) view.findViewById(R.id.item_status_txt_distance);
        maxSpeed = (TextView) view.findViewById(R.id.item_status_txt_maxspeed);
        duration = (TextView) view.findViewById(R.id.item_status_txt_duration);
        avgSpeed = (TextView) view.findViewById(R.id.item_status_txt_avgspeed);
        angle = (TextView) view.findViewById(R.id.item_status_txt_angle);
        likeButton = (TextView) view.findViewById(R.id.item_status_btn_like);
        commentList = (ListViewInScrollView) view.findViewById(R.id.item_status_comment_list);
        imageGrid = (GridLayout) view.findViewById(R.id.item_status_image_grid);
        nickname = (TextView) view.findViewById(R.id.item_status_txt_nickname);
        content = (TextView) view.findViewById(R.id.item_status_txt_content);
        journeyLayout = (LinearLayout) view.findViewById(R.id.item_status_layout_journey);
        likeLayout = (LinearLayout) view
                .findViewById(R.id.item_status_likes);
        likeDivider = view
                .findViewById(R.id.item_status_likes_comments_divider);
        timeText = (TextView) view.findViewById(R.id.item_status_time);
        commentButton = (TextView) view
                .findViewById(R.id.item_status_btn_comment);
    }
}
