/*
 * Base for raw AsyncTasks whose background work yields a Boolean. After execution that result
 * goes, with tag and payload, to a single listener unless callbacks are disabled.
 */
package com.galnoria.app.util;

import android.os.AsyncTask;

public abstract class AsyncCallbackTask extends AsyncTask {

    protected String tag = "";
    protected boolean callbackDisabled = false;
    protected Object payload = null;
    protected ResultCallback listener = null;

    @Override
    protected void onPostExecute(Object succeed) {
        // A non-Boolean result from doInBackground throws ClassCastException here; a null result
        // passes through as null.
        notifyListener((Boolean) succeed);
    }

    protected void notifyListener(Boolean succeed) {
        if (!callbackDisabled && listener != null) {
            listener.onResult(succeed, tag, payload);
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

}
