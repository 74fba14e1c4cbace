/*
 * Starts an AsyncTask with the given parameters, choosing the executor by platform version.
 */
package com.galnoria.app.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class TaskExecutor {
    @SuppressLint("NewApi")
    public static <Params, Progress, Result> void executeTask(
            AsyncTask<Params, Progress, Result> asyncTask, Params... params) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Honeycomb及以上版本默认串行执行AsyncTask，
            // 这里改为在线程池上并行执行.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

        } else {
            // Before Honeycomb, plain execute already runs tasks on a thread pool.
            asyncTask.execute(params);
        }
    }
}
