/*
 * Handles a confirmed area pick on the profile screen. It shows a province-city label on the page
 * and writes the province and city codes and names to the current AVUser. It then saves the user
 * in the background with the fragment's shared save callback and closes the picker dialog.
 */
package com.galnoria.app.ui.fragment;

import android.text.TextUtils;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.ui.page.ProfilePageView;

class AreaSelectCallback implements AreaSelectListener {
    final ProfileFragment fragment;

    AreaSelectCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAreaSelected(String provinceCode, String provinceName,
                               String cityCode, String cityName) {
        // The city reads "province-city", or just the province when no city was chosen.
        StringBuilder sb = new StringBuilder(provinceName);
        if (!TextUtils.isEmpty(cityName)) {
            sb.append("-" + cityName);
        }
        ((ProfilePageView) fragment.presenter).setCity(sb.toString());
        // cityCode and cityName are null when ConfirmClickListener sends a province-only pick.
        AVUser.getCurrentUser().put("cityCode", cityCode);
        AVUser.getCurrentUser().put("cityName", cityName);
        AVUser.getCurrentUser().put("province_name", provinceName);
        AVUser.getCurrentUser().put("province_code", provinceCode);
        AVUser.getCurrentUser().saveInBackground(fragment.saveCallback);
        // Closed at once, without waiting for the save result.
        fragment.areaDialog.dismiss();
    }
}
