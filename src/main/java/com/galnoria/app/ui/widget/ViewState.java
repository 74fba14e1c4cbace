package com.galnoria.app.ui.widget;

/**
 * Overlay states for LoadingFooter; Normal hides every overlay.
 */
public enum ViewState {
    Normal,
    TheEnd,
    Loading,
    NetWorkError;
}
