/*
 * Handler for the gender dialog items; it passes the tapped item's index straight to
 * ProfileFragment.saveGender, which stores it.
 */
package com.galnoria.app.ui.fragment;

import android.content.DialogInterface;

class GenderClickListener implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;

    GenderClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.saveGender(which);
    }
}
