/*
 * States StateLayout can show; REQEUSTING shows loading over visible content.
 */
package com.galnoria.app.ui.statelayout;

public enum LoadingState {
    LOADING,
    EMPTY,
    ERROR,
    SUCCEED,
    REQEUSTING
}
