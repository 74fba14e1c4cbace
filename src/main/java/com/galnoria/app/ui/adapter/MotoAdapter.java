/*
 * Lists motorcycle entries in a RecyclerView, one my_moto row per AVObject, each showing a single
 * text label. Every entry must carry "moto" and "motoCapacity" objects, because bindMoto reads
 * fields from both. setMotos refreshes the whole list. Item clicks reach the ItemClickListener
 * through MotoViewHolder, and getMoto turns the position back into the entry.
 */
package com.galnoria.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVObject;
import com.galnoria.app.R;
import com.galnoria.app.ui.page.ItemClickListener;

import java.util.List;

/**
 * 统一适配器
 */
public class MotoAdapter extends TypedRecyclerAdapter {
	List<AVObject> motos;
	ItemClickListener listener;

	public MotoAdapter(ItemClickListener listener) {
		this.listener = listener;
	}

	public void setMotos(List<AVObject> motos) {
		this.motos = motos;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		bindMoto((MotoViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
															int i) {
		return createMotoViewHolder(viewGroup, i);
	}

	public MotoViewHolder createMotoViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_moto, parent, false);
		return new MotoViewHolder(view, listener);
	}

	public void bindMoto(final MotoViewHolder holder,
				  int position) {
		AVObject mocap = motos.get(position);
		AVObject moto = mocap.getAVObject("moto");
		AVObject mc = mocap.getAVObject("motoCapacity");
		// The three fields are joined with two spaces; for example, band X, name Y and capacity
		// 600 give "X  Y  600".
		String label = moto.getString("cnBand")+"  "+moto.getString("cnName")+"  "+mc.getString("capacity");
		holder.motoLabel.setText(label);
	}

	@Override
	public int getItemCount() {
		return motos == null ? 0 : motos.size();
	}

	public AVObject getMoto(int position) {
		return motos.get(position);
	}
}
