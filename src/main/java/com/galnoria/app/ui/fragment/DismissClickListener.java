/*
 * Click handler that closes the area picker dialog it holds; it is attached to the dialog's root
 * view.
 */
package com.galnoria.app.ui.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AreaPickerDialogFragment dialog;

    DismissClickListener(AreaPickerDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
