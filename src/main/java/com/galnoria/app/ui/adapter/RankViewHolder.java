/*
 * Caches the views of one ranking row and, only when a listener is given, reports row taps with
 * the adapter position.
 */
package com.galnoria.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.ui.page.ItemClickListener;
import de.hdodenhof.circleimageview.CircleImageView;

public class RankViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;
    TextView cityView;
    TextView valueView;

    CircleImageView avatarView;
    TextView motoView;
    TextView rankView;


    public RankViewHolder(final View view, final ItemClickListener listener) {
        super(view);

        nameView = (TextView) view.findViewById(R.id.name_view);
        avatarView = (CircleImageView) view.findViewById(R.id.avatar_view);
        // The layout ids are generic: city text sits in primary_view, moto text in third_view and
        // rank text in fourth_view.
        cityView = (TextView) view.findViewById(R.id.primary_view);
        valueView = (TextView) view.findViewById(R.id.value_view);
        motoView = (TextView) view.findViewById(R.id.third_view);
        rankView = (TextView) view.findViewById(R.id.fourth_view);

        // With no listener, no click handler is set on the row at all.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it follows later moves or removals.
                    listener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }
}
