/*
 * Binds motosRank objects to RankViewHolder rows for a RecyclerView. The list is given through
 * setObjects, and the listener passed to the constructor goes into every holder. Each row reads
 * its user and moto pointers and shows fallbacks when they are missing.
 */
package com.galnoria.app.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.avos.avoscloud.AVObject;
import com.galnoria.app.R;
import com.galnoria.app.model.imageloader.ImageLoaderFactory;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.util.TextFormatter;

import java.util.List;

/**
 * Rows of motosRank objects (with their user and moto): rank, avatar, nickname, city, moto and
 * the ranked value.
 */
public class RankListAdapter extends RecyclerView.Adapter<RankViewHolder> {

    /**
     * 0 ranks by distance (travelMile, shown in km), 1 by top speed (maxSpeed, km/h).
     */
    public int sortType;
    List<AVObject> objects;
    ItemClickListener listener;

    public RankListAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify; the caller refreshes the list.
     */
    public void setObjects(List<AVObject> objects) {
        this.objects = objects;
    }

    public AVObject getObject(int position) {
        return objects.get(position);
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int position) {
        AVObject rank = objects.get(position);
        AVObject user = rank.getAVObject("user");
        AVObject moto = rank.getAVObject("moto");
        // The rank shown is the row position plus one, so the list must already arrive in ranked
        // order.
        holder.rankView.setText(String.valueOf(position + 1));
        // Any sortType other than 1 shows distance. travelMile is divided by 1000, so 12500 is
        // passed to formatSpeed as 12.5 and followed by " km".
        if (sortType == 1) {
            holder.valueView.setText(TextFormatter.formatSpeed(rank.getDouble("maxSpeed")) + " km/h");
        } else {
            holder.valueView.setText(TextFormatter.formatSpeed(rank.getDouble("travelMile") / 1000.0d) + " km");
        }
        holder.motoView.setText(moto == null ? "" : moto.getString("cnName"));
        String nickname = null, city = null, profileUrl = null;
        if (user != null) {
            nickname = user.getString("nickname");
            // City falls back to province_name when cityName is null or empty. Without a user,
            // name and city are both set to null.
            city = TextUtils.isEmpty(user.getString("cityName")) ? user.getString("province_name") : user.getString("cityName");
            profileUrl = user.getString("profileUrl");
        }
        holder.nameView.setText(nickname);
        holder.cityView.setText(city);
        // A missing profileUrl becomes an empty Uri, with default_user_image given for both
        // drawable arguments.
        ImageLoaderFactory.getLoader().load(holder.avatarView.getContext(), holder.avatarView,
                Uri.parse(profileUrl == null ? "" : profileUrl), true,
                R.mipmap.default_user_image, R.mipmap.default_user_image);
    }

    @Override
    public int getItemCount() {
        // Zero until setObjects is first called, so the list can be attached before any data
        // arrives.
        return objects == null ? 0 : objects.size();
    }
}
