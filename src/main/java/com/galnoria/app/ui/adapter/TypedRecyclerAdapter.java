/*
 * Declares an empty abstract RecyclerView adapter base whose type parameter is its view holder
 * type.
 */
package com.galnoria.app.ui.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class TypedRecyclerAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
}
