/*
 * Two callbacks, each given an item's position and text.
 */
package com.galnoria.app.ui.widget;

/**
 * 滚动条项目被单击或选择事件处理接口
 */
public interface WheelListener {
    void onItemSelected(int position, String item);
    void onItemChanged(int position, String item);
}
