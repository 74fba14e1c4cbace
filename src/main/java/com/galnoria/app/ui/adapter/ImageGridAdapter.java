/*
 * Drives a grid of picked local image files plus a trailing add tile, holding at most 12 images.
 * Tapping the add tile posts a MtCriActityEvent carrying the current path list on the default
 * EventBus. Tapping a delete icon removes that path and redraws the grid. setPaths keeps the
 * caller's list itself, so removals here change that same list.
 */
package com.galnoria.app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;
import com.galnoria.app.R;
import com.galnoria.app.model.event.MtCriActityEvent;
import com.galnoria.app.model.imageloader.ImageLoaderFactory;
import com.galnoria.app.util.ViewFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    Context context;
    int imageSize;

    List<String> paths;

    public ImageGridAdapter(Context context, int imageSize) {
        this.context = context;
        this.imageSize = imageSize;
    }


    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // Null or empty paths give 1, which is only the add tile. Exactly 12 paths give 12 and no
        // add tile. For example, 5 paths give 6, with the add tile at position 5.
        int count = 1;
        if (paths != null && !(paths.size() == 0)) {
            //最多12张
            if (paths.size() == 12) {
                count = paths.size();
            } else {
                count = paths.size() + 1;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Only image positions have an entry. The add tile sits at position paths.size() and has
        // none.
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is not reused.
        View view = View.inflate(context, R.layout.item_grid_image, null);

        ImageView imageView = (ImageView) ViewFinder.findViewByIdCached(view, R.id.grid_image_view);

        // Each cell is a square of imageSize by imageSize pixels.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));

        ImageView deleteView = (ImageView) ViewFinder.findViewByIdCached(view, R.id.img_del);

        //最后一个
        if (paths == null || position == paths.size()) {

            imageView.setImageResource(R.drawable.base_base_add);

            deleteView.setVisibility(View.GONE);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MtCriActityEvent event = new MtCriActityEvent(MtCriActityEvent.CHOSEPICITURE);
                    // The list given to setPaths must be an ArrayList, or this cast throws
                    // ClassCastException.
                    event.selectList = (ArrayList<String>) getPaths();
                    EventBus.getDefault().post(event);

                }
            });

        } else {

            String path = paths.get(position);

            ImageLoaderFactory.getLoader().load(view.getContext(), imageView, Uri.fromFile(new File(path)));

            deleteView.setVisibility(View.VISIBLE);

        }

        // The captured position is the one this view was bound with. After a removal,
        // notifyDataSetChanged rebuilds all cells with the shifted positions.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                paths.remove(position);

                notifyDataSetChanged();

            }
        });

        return view;
    }
}
