/*
 * Holds the single label of a my_moto row. Only the label, not the whole row, gets the selector
 * background and the click handler. The handler is attached only when a listener is given, so rows
 * of an adapter without one are not clickable.
 */
package com.galnoria.app.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.util.StateDrawables;

public class MotoViewHolder extends RecyclerView.ViewHolder {

    TextView motoLabel;

    public MotoViewHolder(View view, ItemClickListener listener) {
        super(view);
        motoLabel = (TextView) view.findViewById(R.id.item_status_txt_nickname);
        motoLabel.setBackgroundDrawable(StateDrawables.createSelectorDrawable(view.getContext(), R.color.item_line_light, R.color.item_line, Color.WHITE));
        if(listener != null) {
            motoLabel.setOnClickListener(new MotoClickListener(this, listener, view));
        }
    }
}
