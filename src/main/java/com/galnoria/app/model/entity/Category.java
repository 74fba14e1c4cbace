/*
 * Describes one pager tab by a display name, an id string and a fragment class name. Instances are
 * built through createCategory, which the parcel CREATOR also uses, reading the three strings back
 * in the order writeToParcel wrote them.
 */
package com.galnoria.app.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tab of a pager: its title and the class name of the fragment that shows it.
 */
public class Category implements Parcelable {

    private String cateName;
    /**
     * Carried through a Parcel with the other two fields but exposed by no getter.
     */
    private String cateId;
    private String fragmentName;

    /**
     * Assigns the private fields directly, so instances need no setters.
     */
    public static Category createCategory(String cateName, String cateId, String fragmentName) {
        Category category = new Category();
        category.cateName = cateName;
        category.cateId = cateId;
        category.fragmentName = fragmentName;
        return category;
    }

    public String getCateName() {
        return cateName;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cateName);
        dest.writeString(cateId);
        dest.writeString(fragmentName);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            // Arguments are evaluated left to right, so the three reads match the write order of
            // name, id, then fragment name.
            return createCategory(source.readString(), source.readString(), source.readString());
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
