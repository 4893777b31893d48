/*
 * Holds doTask, which takes a task id, a thread pool and a Context and returns false for every
 * input without using them.
 */
package com.jalsafen.padvish.app.services.servicetask;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;

public class SpecialTask {

    public boolean doTask(int taskId, ThreadPoolExecutor queue, Context context) {
        return false;
    }
}
