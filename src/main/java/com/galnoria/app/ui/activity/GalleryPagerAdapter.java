/*
 * Pager adapter for GalleryActivity that gives one PhotoFragment per entry of the activity's
 * imageUrls. Fragments are built lazily and stored in the activity's pageFragments map. The
 * activity's startPosition and loaded flag decide whether a new fragment zooms in and animates.
 */
package com.galnoria.app.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.galnoria.app.ui.fragment.PhotoFragment;

class GalleryPagerAdapter extends FragmentPagerAdapter {

    public GalleryPagerAdapter(GalleryActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    final GalleryActivity activity;

    @Override
    public Fragment getItem(int position) {
        // Returns a fragment already held in the activity's map before building a new one.
        PhotoFragment fragment = (PhotoFragment) activity.pageFragments.get(position);
        if (fragment == null) {
            boolean zoomIn = false;
            // loaded becomes true after the first fragment this adapter builds, whichever page
            // that is, so the zoom-in applies only if the start page is built first.
            if (activity.startPosition == position && !activity.loaded) {
                zoomIn = true;
            }
            boolean animate = false;
            // The start page animates every time it is rebuilt, not only the first time.
            if (activity.startPosition == position) {
                animate = true;
            }
            fragment =
                    PhotoFragment.newInstance(activity.imageUrls[position], zoomIn, animate, activity.isLocal);
            activity.loaded = true;
            activity.pageFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            // The pager may show a fragment the FragmentManager restored instead of one built by
            // getItem, so the map is updated with whatever it actually shows.
            activity.pageFragments.put(position, (PhotoFragment) object);
        }
    }

    @Override
    public int getCount() {
        // A null URL array yields an empty pager.
        return activity.imageUrls == null ? 0 : activity.imageUrls.length;
    }
}
