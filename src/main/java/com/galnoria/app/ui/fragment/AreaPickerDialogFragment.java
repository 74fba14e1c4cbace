/*
 * A dialog with two linked wheels for picking a province and then one of its cities, loaded from a
 * JSON asset. onCreateView inflates the layout, makes this fragment the scroll, change and click
 * listener on both wheels, builds the province adapter and then preselects the code passed to
 * newInstance. When the province changes, the city adapter is rebuilt from that province's
 * childrenSet. The scrolling flag keeps onChanged from rebuilding during a scroll and leaves that
 * to onScrollingFinished. ConfirmClickListener reads the wheels, adapters and listener through
 * package-visible fields.
 */
package com.galnoria.app.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.alibaba.fastjson.JSONArray;
import com.galnoria.app.R;
import com.galnoria.app.model.entity.CityInfo;
import com.galnoria.app.model.entity.ProvinceInfo;
import com.galnoria.app.ui.adapter.RegionWheelAdapter;
import com.galnoria.app.ui.widget.wheel.WheelChangeListener;
import com.galnoria.app.ui.widget.wheel.WheelClickListener;
import com.galnoria.app.ui.widget.wheel.WheelScrollListener;
import com.galnoria.app.ui.widget.wheel.WheelView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AreaPickerDialogFragment extends DialogFragment implements
        WheelScrollListener, WheelChangeListener, WheelClickListener {

    private View rootView;

    WheelView provinceWheel;
    WheelView cityWheel;
    private Button confirmButton;

    private List<ProvinceInfo> provinces;
    RegionWheelAdapter<ProvinceInfo> provinceAdapter;
    RegionWheelAdapter<CityInfo> cityAdapter;

    /**
     * True between onScrollingStarted and onScrollingFinished; while it is set, onChanged does not
     * rebuild the city wheel.
     */
    private boolean scrolling = false;
    /**
     * Receives the confirmed selection; ConfirmClickListener does nothing while this is null.
     */
    AreaSelectListener listener;

    /**
     * The code travels in the arguments bundle and onCreateView reads it; a null or empty code
     * preselects nothing.
     */
    public static AreaPickerDialogFragment newInstance(String regCode) {
        AreaPickerDialogFragment fragment = new AreaPickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("regCode", regCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Widens the dialog window to the display width in pixels and keeps the height the window
        // already has.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog()
                .getWindow()
                .setLayout(
                        dm.widthPixels,
                        getDialog().getWindow().getAttributes().height);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before content is added to the dialog window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // A transparent background, colour 0, so only the inflated layout is visible.
        getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(0));

        rootView = inflater.inflate(R.layout.diolag_city, container);
        // The order matters: views first, then adapters, then selectRegCode, which indexes
        // provinces and sets items on both wheels.
        initViews();
        setupAdapters();
        selectRegCode(getArguments().getString("regCode"));
        return rootView;
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Clicks that reach the root view dismiss the dialog.
        rootView.setOnClickListener(new DismissClickListener(this));

        provinceWheel = (WheelView) rootView.findViewById(R.id.region_wheel);
        // The same fragment listens to both wheels, so each callback compares the wheel argument
        // to tell them apart.
        provinceWheel.addScrollingListener(this);
        provinceWheel.addChangingListener(this);
        provinceWheel.addClickingListener(this);

        cityWheel = (WheelView) rootView.findViewById(R.id.city_wheel);
        cityWheel.addScrollingListener(this);
        cityWheel.addChangingListener(this);
        cityWheel.addClickingListener(this);

        confirmButton = (Button) rootView.findViewById(R.id.btn_pick_city);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    private void setupAdapters() {
        // provinces must be filled before the adapter is built from it.
        loadCityData();
        provinceAdapter = new RegionWheelAdapter<ProvinceInfo>(getContext(),
                provinces);
        provinceAdapter.setTextSize(18);
        provinceWheel.setViewAdapter(provinceAdapter);
    }

    /**
     * Scans provinces in order and stops at the first regCode match, either on a province or on
     * one of its cities. Example: a code that equals the third city of the second province sets
     * province index 1 and city index 2. Then break a leaves both loops, so index stays below
     * provinces.size() and the fallback below is skipped.
     */
    public void selectRegCode(String regCode) {
        if (!TextUtils.isEmpty(regCode)) {
            int index = 0;
            a:
            for (index = 0; index < provinces.size(); index++) {
                // A province match selects that province and its first city. A city match selects
                // its province and that city.
                if (provinces.get(index).regCode != null
                        && provinces.get(index).regCode.equals(regCode)) {
                    // The province is set first because updateCityWheel reads the province wheel's
                    // current item.
                    this.provinceWheel.setCurrentItem(index);
                    updateCityWheel(0);
                    return;
                } else if (provinces.get(index).childrenSet != null) {
                    for (int i = 0; i < provinces.get(index).childrenSet.size(); i++) {
                        if (provinces.get(index).childrenSet.get(i).regCode != null
                                && provinces.get(index).childrenSet.get(i).regCode.equals(regCode)) {
                            this.provinceWheel.setCurrentItem(index);
                            updateCityWheel(i);
                            break a;
                        }
                    }
                }
            }
            // A code found nowhere shows the first province's cities.
            if (index == provinces.size()) updateCityWheel(0);
        } else {
            // With no code, the cities of the current province are shown, starting at the first.
            updateCityWheel(0);
        }
    }

    /**
     * Returns this so the call can be chained, as in newInstance(...).setListener(...).
     */
    public AreaPickerDialogFragment setListener(AreaSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reads the whole asset line by line into one string and parses it with fastjson as a list of
     * ProvinceInfo. Dropping the line breaks leaves the JSON valid. On any exception the stack
     * trace is printed and provinces is not assigned.
     */
    private void loadCityData() {
        try {
            InputStreamReader inputReader = new InputStreamReader(getContext()
                    .getAssets().open("city1.json"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line = "";
            while ((line = bufReader.readLine()) != null)
                stringBuilder.append(line);
            inputReader.close();
            bufReader.close();
            provinces = JSONArray.parseArray(stringBuilder.toString(),
                    ProvinceInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Changes during a scroll are ignored; onScrollingFinished rebuilds the cities once the
        // wheel stops.
        if (!scrolling) {
            if (wheel == provinceWheel) {
                updateCityWheel(0);
            }
        }
    }

    @Override
    public void onItemClicked(WheelView wheel, int position) {
        if (wheel == provinceWheel) {
            // Animates to the tapped province and resets the city wheel to its first city at once.
            provinceWheel.scrollToItem(position, true);
            updateCityWheel(0);
        } else if (wheel == cityWheel) {
            cityWheel.scrollToItem(position, true);
        }
    }

    /**
     * Rebuilds cityAdapter for the province at the province wheel's current item and selects the
     * city at index item. A province whose childrenSet is null or empty gets an empty adapter and
     * no selection. Both branches replace cityAdapter, which ConfirmClickListener reads.
     */
    private void updateCityWheel(int item) {
        if (provinces.get(provinceWheel.getCurrentItem()) != null
                && provinces.get(provinceWheel.getCurrentItem()).childrenSet != null
                && !provinces.get(provinceWheel.getCurrentItem()).childrenSet
                .isEmpty()) {
            cityAdapter = new RegionWheelAdapter<CityInfo>(getContext(),
                    provinces.get(provinceWheel.getCurrentItem()).childrenSet);
            cityWheel.setViewAdapter(cityAdapter);
            cityWheel.setCurrentItem(item);
        } else {
            cityAdapter = new RegionWheelAdapter<CityInfo>(getContext(),
                    new ArrayList<CityInfo>());
            cityWheel.setViewAdapter(cityAdapter);
        }
        // Applies in both branches and matches the province wheel's text size of 18.
        cityAdapter.setTextSize(18);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Clears the flag first so later changes take effect; after a province scroll, city 0 is
        // selected.
        scrolling = false;
        if (wheel == provinceWheel) {
            updateCityWheel(0);
        }
    }
}
