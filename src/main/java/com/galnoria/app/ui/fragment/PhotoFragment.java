/*
 * Shows one zoomable image in the gallery, and tapping it acts like the back button. The url
 * argument is treated as a file objectId: the first time it is seen, AVFile looks it up and the
 * real URL is stored in GalleryActivity.urlCache, and later pages for the same key load from the
 * cache straight away.
 */
package com.galnoria.app.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.GetFileCallback;
import com.galnoria.app.R;
import com.galnoria.app.model.imageloader.ImageLoaderFactory;
import com.galnoria.app.ui.activity.GalleryActivity;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoFragment extends Fragment {
    /**
     * The values go into the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static PhotoFragment newInstance(String url, boolean animationIn, boolean firstOpenPage, boolean local) {
        PhotoFragment f = new PhotoFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putBoolean("animationIn", animationIn);
        b.putBoolean("firstOpenPage", firstOpenPage);
        b.putBoolean("local", local);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2130968661, container, false);
        final PhotoView mImageView = (PhotoView) rootView.findViewById(R.id.mainImageView);
        mImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                getActivity().onBackPressed();
            }
        });

        final String url = getArguments().getString("url");

        // 已解析过的文件地址直接加载，否则先按 objectId 查询文件
        if (GalleryActivity.urlCache.containsKey(url)){
            ImageLoaderFactory.getLoader().load(getContext(), mImageView, Uri.parse(GalleryActivity.urlCache.get(url)), false, true);
        }else{
            AVFile.withObjectIdInBackground(url, new GetFileCallback<AVFile>() {
                @Override
                public void done(AVFile file, AVException e) {
                    // On an error or a null file nothing is loaded and nothing is cached, so the
                    // lookup runs again the next time a page for this key is created.
                    if(e==null && file!=null){
                        String u = file.getUrl();
                        // The cache is filled before the context check, so the resolved URL is
                        // kept even when this page is already gone.
                        GalleryActivity.urlCache.put(url, u);
                        // The page may be gone by the time the lookup returns.
                        if (getContext() != null) ImageLoaderFactory.getLoader().load(getContext(), mImageView, Uri.parse(u), false, true);
                    }
                }
            });
        }
        return rootView;
    }
}
