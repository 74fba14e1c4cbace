/*
 * Shows a grid of local images, each with a check icon that toggles its path in and out of
 * selectedPaths. The number of selected paths is capped at maxSelect, and a toast appears when the
 * cap is hit. Selection lives in selectedPaths, not in the views: every bind rebuilds the icon's
 * selected flag from that list. Callers can seed the selection beforehand or read it afterwards.
 */
package com.galnoria.app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galnoria.app.R;
import com.galnoria.app.model.imageloader.ImageLoaderFactory;
import com.galnoria.app.util.ViewFinder;

import java.io.File;
import java.util.ArrayList;

/**
 * 可以选的Adapter
 */
public class SelectableImageAdapter extends BaseAdapter {

    Context context;

    int imageSize;

    ArrayList<String> paths;

    /**
     * Starts empty and can be replaced wholesale through its setter.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    int maxSelect;

    public SelectableImageAdapter(Context context, int imageSize, int maxSelect) {

        this.context = context;

        this.imageSize = imageSize;

        this.maxSelect = maxSelect;

    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

    @Override
    public int getCount() {

        // A null list gives zero cells.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {

        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Recycled cells are reused, so every per-cell state below is reset on each bind.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_grid_selectable_image, null);

        }

        // The path is captured by the click listener. A new listener is set on every bind, so a
        // recycled cell always acts on its current path.
        final String path = paths.get(position);

        ImageView imageview = (ImageView) ViewFinder.findViewByIdCached(convertView, R.id.imageview);

        ImageView checkView = (ImageView) ViewFinder.findViewByIdCached(convertView, R.id.checkbox);
        checkView.setVisibility(View.VISIBLE);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon's own selected flag decides whether the tap selects or deselects.
                if (view.isSelected()) {
                    deselectPath(path);
                    view.setSelected(false);
                } else {

                    // With maxSelect 9 and 9 paths already chosen, another tap only shows the
                    // toast. Deselecting still works at the cap.
                    if (selectedPaths.size() >= maxSelect) {
                        Toast.makeText(context, "最多选择" + maxSelect + "张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        selectPath(path);
                        view.setSelected(true);
                    }

                }

            }
        });
        imageview.setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));

        // The old drawable is cleared first so a recycled cell does not show the previous image
        // while the new one loads.
        imageview.setImageDrawable(null);

        ImageLoaderFactory.getLoader().load(convertView.getContext(), imageview, Uri.fromFile(new File(path)));


        // The flag is reset, then set again only if this path is in selectedPaths.
        checkView.setSelected(false);

        for (String selectedPath : selectedPaths) {

            if(selectedPath.equals(path)){

                checkView.setSelected(true);

            }

        }

        return convertView;
    }


    private void selectPath(String path) {

        if (selectedPaths != null) {

            // The contains check keeps duplicates out, so the list size stays a true count against
            // maxSelect.
            if (!selectedPaths.contains(path)) {

                selectedPaths.add(path);

            }

        }
    }

    private void deselectPath(String path) {

        if (selectedPaths != null) {

            // Removes the first matching path, and does nothing if the path is absent.
            selectedPaths.remove(path);

        }

    }
}
