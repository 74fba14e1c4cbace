/*
 * Lists AVUser objects in a RecyclerView, each as a UserViewHolder showing avatar and nickname.
 * The showAddItem flag goes to every holder created and decides whether the row or its add button
 * takes the click. The base class is used raw, so the overrides take RecyclerView.ViewHolder and
 * cast to UserViewHolder. setUsers does not refresh the list, so the caller must notify the
 * adapter afterwards.
 */
package com.galnoria.app.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogUtil;
import com.galnoria.app.R;
import com.galnoria.app.model.imageloader.ImageLoaderFactory;
import com.galnoria.app.ui.page.ItemClickListener;

import java.util.List;

public class UserListAdapter extends TypedRecyclerAdapter {

    List<AVUser> users;
    ItemClickListener itemListener;
    boolean showAddItem;

    /**
     * showAddItem stays false with this constructor.
     */
    public UserListAdapter(ItemClickListener itemListener) {

        this.itemListener = itemListener;

    }

    public UserListAdapter(ItemClickListener itemListener, boolean showAddItem) {

        this.itemListener = itemListener;

        this.showAddItem = showAddItem;

    }

    public void setUsers(List<AVUser> users) {
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createUserViewHolder(parent, viewType);

    }


    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);

        return new UserViewHolder(view, itemListener, showAddItem);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindUser((UserViewHolder) holder, position);

    }


    public void bindUser(UserViewHolder holder, int position) {

        // The phone text is cleared on every bind and is never filled here.
        holder.phoneView.setText("");

        AVUser user = users.get(position);


        String url = user.getString("profileUrl");

        // A missing profileUrl becomes an empty string, so Uri.parse is given a string rather than
        // null. base_profile_face is passed as both drawables after the boolean.
        if (url == null) {
            url = "";
        }
        // Every avatar URL is logged at error level.
        LogUtil.log.e("URL:" + url);

        ImageLoaderFactory.getLoader().load(holder.avatarView.getContext(), holder.avatarView, Uri.parse(url), true, R.drawable.base_profile_face, R.drawable.base_profile_face);



        // The nickname is read as a plain Object, and a null value shows as empty text.
        Object nickname = user.get("nickname");

        holder.nameView.setText(nickname != null ? nickname.toString() : "");

    }

    @Override
    public int getItemCount() {

        return users == null ? 0 : users.size();
    }

    public AVUser getUser(int position) {

        return users.get(position);

    }

    /**
     * Removes by index and then redraws every row.
     */
    public void removeUser(int position) {

        users.remove(position);

        notifyDataSetChanged();

    }
}
