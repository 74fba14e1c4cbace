package com.galnoria.app.ui.widget;

/**
 * Overlay states for StateLayout; Normal hides every overlay.
 */
public enum ViewState {
    Normal,
    TheEnd,
    Loading,
    NetWorkError;
}
