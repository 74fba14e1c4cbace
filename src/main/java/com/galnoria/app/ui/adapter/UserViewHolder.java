/*
 * Caches a user row's views and acts as its own click listener. With showAddItem, the add button
 * shows the create-group text, the arrow is hidden, the row turns white, and only the button takes
 * clicks. Otherwise the whole row gets a pressed-state selector and takes the clicks.
 */
package com.galnoria.app.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.ui.page.ItemClickListener;
import de.hdodenhof.circleimageview.CircleImageView;
import com.galnoria.app.util.StateDrawables;

public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ItemClickListener listener;
    CircleImageView avatarView;
    TextView nameView;
    TextView phoneView;
    TextView addButton;
    ImageView arrowView;

    public UserViewHolder(View itemView, ItemClickListener listener, boolean showAddItem) {

        super(itemView);

        this.listener = listener;

        avatarView = (CircleImageView) itemView.findViewById(R.id.avatar_view);
        nameView = (TextView) itemView.findViewById(R.id.primary_view);
        phoneView = (TextView) itemView.findViewById(R.id.secondary_view);
        addButton = (TextView) itemView.findViewById(R.id.item_user_add_tv);
        arrowView = (ImageView) itemView.findViewById(R.id.arrow_view);

        // Exactly one of the add button or the row is wired to onClick, never both.
        if (showAddItem) {

            addButton.setText(R.string.create_group);
            addButton.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);
            itemView.setBackgroundColor(Color.WHITE);
            addButton.setOnClickListener(this);

        } else {

            // The selector is built from the white and pressed item colors, and Color.WHITE is
            // passed as the last argument.
            itemView.setBackgroundDrawable(StateDrawables.createSelectorDrawable(itemView.getContext(),R.color.moto_base_white, R.color.moto_base_item_pressed,Color.WHITE));
            itemView.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {

        if (listener != null) {

            // itemView is passed whichever view was tapped, so the listener sees the same view for
            // a button tap and a row tap.
            listener.onItemClick(itemView, getAdapterPosition());

        }

    }
}
