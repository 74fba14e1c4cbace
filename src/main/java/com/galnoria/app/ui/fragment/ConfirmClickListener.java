/*
 * Confirm-button handler for the area picker: it reads the selected province and city from the
 * dialog's wheels and adapters and passes them to the dialog's listener.
 */
package com.galnoria.app.ui.fragment;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AreaPickerDialogFragment dialog;

    ConfirmClickListener(AreaPickerDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing and the dialog stays open.
        if (dialog.listener != null) {
            String provinceCode = dialog.provinceAdapter.getCode(dialog.provinceWheel
                    .getCurrentItem());
            String provinceName = dialog.provinceAdapter.getItemText(dialog.provinceWheel
                    .getCurrentItem()).toString();
            // A null city text leads to the province-only call below, with null city code and
            // name.
            if (dialog.cityAdapter.getItemText(dialog.cityWheel
                    .getCurrentItem()) != null) {
                String cityCode = dialog.cityAdapter.getCode(dialog.cityWheel
                        .getCurrentItem());
                String cityName = dialog.cityAdapter.getItemText(
                        dialog.cityWheel.getCurrentItem()).toString();
                dialog.listener.onAreaSelected(provinceCode, provinceName,
                        cityCode, cityName);
            } else if (dialog.provinceAdapter.getItemText(dialog.provinceWheel
                    .getCurrentItem()) != null) {
                dialog.listener.onAreaSelected(provinceCode, provinceName,
                        null, null);
            }
        }
    }
}
