package com.jalsafen.padvish.callback;

import com.jalsafen.padvish.utilities.datastructure.JunkInfo;

import java.util.ArrayList;

/**
 * Progress of one junk-cleaner scan task.
 */
public interface IScanCallback {
    void onBegin();

    /**
     * The start as the tasks post it to the main thread: the same as onBegin.
     */
    default void onStart() {
        onBegin();
    }

    void onProgress(JunkInfo info);

    void onFinish(ArrayList<JunkInfo> result);
}
