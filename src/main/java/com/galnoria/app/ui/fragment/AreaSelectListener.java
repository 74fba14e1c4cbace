/*
 * Callback that the area picker calls with the chosen province and city codes and names.
 */
package com.galnoria.app.ui.fragment;

// 选择完区域信息后的回调监听
public interface AreaSelectListener {
    void onAreaSelected(String provinceCode, String provinceName, String cityCode, String cityName);
}
