/*
 * Reports a task's success flag, a message and a result object.
 */
package com.galnoria.app.util;

public interface ResultCallback {
    public void onResult(boolean success, String message, Object payload);
}
