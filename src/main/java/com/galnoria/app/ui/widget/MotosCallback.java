/*
 * Callback that receives the MotosEvent result of a MotoService call.
 */
package com.galnoria.app.ui.widget;

import com.galnoria.app.model.event.MotosEvent;

public interface MotosCallback {
    void onResult(MotosEvent motosEvent);
}
