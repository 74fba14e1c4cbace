/*
 * Supplies one pager page per Category. Each page is built by reflection from the class name the
 * category returns and is given the category, its tab index, the Journey and the AVObject as
 * arguments. Built fragments are cached in a SparseArray keyed by position. getItem fills the
 * cache, setPrimaryItem overwrites an entry with the instance the pager is actually showing, and
 * destroyItem drops it. instantiateItem moves an existing fragment view into the pager's
 * container.
 */
package com.galnoria.app.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVObject;
import com.galnoria.app.db.Journey;
import com.galnoria.app.model.entity.Category;
import com.galnoria.app.ui.fragment.BaseFragment;

import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    public List<Category> categories;

    /**
     * Position-to-fragment cache shared by getItem, setPrimaryItem and destroyItem.
     */
    private SparseArray<BaseFragment> fragments = new SparseArray<>();

    Journey journey;
    AVObject avObject;

    public CategoryPagerAdapter(FragmentManager fragmentManager, List<Category> categories, Journey journey, AVObject avObject) {

        super(fragmentManager);

        this.categories = categories;
        this.journey = journey;
        this.avObject = avObject;

    }


    @Override
    public Fragment getItem(int position) {


        // A cached fragment is returned as is, with no new instance and no new arguments.
        BaseFragment fragment = fragments.get(position);


        if (fragment == null) {

            Category category = categories.get(position);
            String fragmentCls = category.getFragmentName();
            Bundle bundle = new Bundle();

            try {

                // The named class must have an accessible no-argument constructor and extend
                // BaseFragment. Reflection failures are caught below, but a failed cast is not.
                fragment = (BaseFragment) Class.forName(fragmentCls).newInstance();

                bundle.putParcelable("category", category);
                bundle.putInt("tabPosition", position);

                bundle.putParcelable("journey", journey);
                bundle.putParcelable("avObject", avObject);
                fragment.setArguments(bundle);//传递Category参数

                // The fragment is cached only after its arguments are set.
                fragments.put(position, fragment);


            } catch (ClassNotFoundException e) {

                e.printStackTrace();

            } catch (InstantiationException e) {

                e.printStackTrace();

            } catch (IllegalAccessException e) {

                e.printStackTrace();

            }

        }


        // If any reflective step threw, fragment is still null here and null is returned.
        return fragment;

    }

    @Override
    public int getCount() {

        // A null category list gives zero pages.
        return categories == null ? 0 : categories.size();

    }


    @Override
    public CharSequence getPageTitle(int position) {

        return categories.get(position).getCateName();

    }



    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);


        if (object instanceof Fragment) {

            // Pages here all come from getItem, so the cast to BaseFragment holds for them.
            fragments.put(position, (BaseFragment) object);

        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass tears the page down, so later getItem calls
        // for this position build a new fragment.
        fragments.remove(position);
        super.destroyItem(container, position, object);

    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The superclass either reuses a fragment it still holds or calls getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        View v = fragment.getView();  //得到其view对象

        // A view that still has a parent cannot be added again, because addView throws. So the
        // view is first detached from its old parent and then added here.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();   //得到其父对象

            if (parent != null) {
                parent.removeView(v); //把此fragment对应的视图从父对象移除
            }

            container.addView(fragment.getView());  //把fragment的视图加入容器
        }

        return fragment;

    }
}
