/*
 * Holds the views of one my_conversation row for ConversationAdapter to fill. The constructor
 * gives the row a selector background from StateDrawables and attaches a ConversationClickListener
 * to the whole row. It looks up the five child views once, so binding needs no further
 * findViewById calls.
 */
package com.galnoria.app.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.ui.page.ItemClickListener;
import de.hdodenhof.circleimageview.CircleImageView;
import com.galnoria.app.util.StateDrawables;

public class ConversationViewHolder extends RecyclerView.ViewHolder {

    TextView unreadCount;//未读
    CircleImageView avatar;
    TextView nickname;
    TextView timeText;
    TextView message;

    public ConversationViewHolder(View view, ItemClickListener listener) {
        super(view);
        view.setBackgroundDrawable(StateDrawables.createSelectorDrawable(view.getContext(), R.color.background, R.color.gray, Color.WHITE));
        view.setOnClickListener(new ConversationClickListener(this, listener));
        // Each cast expects the layout to use this widget type; a mismatch fails here with a
        // ClassCastException.
        unreadCount = (TextView) view.findViewById(R.id.conversation_txt_unread);
        avatar = (CircleImageView) view.findViewById(R.id.conversation_img_avatar);
        nickname = (TextView) view.findViewById(R.id.conversation_txt_nickname);
        timeText = (TextView) view.findViewById(R.id.conversation_txt_time);
        message = (TextView) view.findViewById(R.id.conversation_txt_message);
    }
}
