/*
 * Wheel-picker adapter over a list of ProvinceInfo or CityInfo objects. It shows each item's
 * regName as text and returns its regCode from getCode. Items of any other type give null text and
 * the code "0".
 */
package com.galnoria.app.ui.adapter;

import android.content.Context;

import com.galnoria.app.model.entity.CityInfo;
import com.galnoria.app.model.entity.ProvinceInfo;
import com.galnoria.app.ui.widget.wheel.adapters.AbstractWheelAdapter;

import java.util.List;

public class RegionWheelAdapter<T>  extends AbstractWheelAdapter {

    private List<T> items;

    public RegionWheelAdapter(Context context, List<T> items) {

        super(context);

        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // An empty list still reports one slot. That slot's text is null, because index 0 fails
        // the range check in getItemText.
        return items.size() == 0 ? 1 : items.size();
    }

    @Override
    public CharSequence getItemText(int index) {

        // Indexes outside the list fall through to null.
        if (index >= 0 && index < items.size()) {

            T item = items.get(index);

            if (item instanceof ProvinceInfo) {

                return ((ProvinceInfo) item).regName;

            } else if (item instanceof CityInfo) {

                return ((CityInfo) item).regName;

            }
        }

        return null;
    }

    public String getCode(int index) {

        if (index >= 0 && index < items.size()) {

            T item = items.get(index);

            if (item instanceof ProvinceInfo) {

                return ((ProvinceInfo) item).regCode;

            } else if (item instanceof CityInfo) {

                return ((CityInfo) item).regCode;

            }
        }
        // "0" is returned for out-of-range indexes and for items that are neither provinces nor
        // cities.
        return "0";
    }

}
