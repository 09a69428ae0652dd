/*
 * Starts an AsyncTask that takes no parameters on the shared thread-pool executor instead of the
 * default serial one.
 */
package com.evteno.learndaysandmonthsfree.helpers;

import android.os.AsyncTask;

public class TaskHelper {

    /**
     * Runs the task on the thread pool, so tasks started one after another run side by side
     * instead of waiting for each other on the serial executor.
     */
    public static void execute(AsyncTask<Void, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
