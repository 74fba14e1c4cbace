/*
 * Base page for a text field, neither lazy nor animated; setText takes a flag saying whether the
 * field keeps focus.
 */
package com.galnoria.app.ui.page;

/**
 * TextInputPage
 */

public abstract class TextInputView implements PageView {

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // set text
    public abstract void setText(String text, boolean keepFocus);

    // get text
    public abstract String getText();
}
