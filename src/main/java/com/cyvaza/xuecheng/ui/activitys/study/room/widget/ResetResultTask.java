package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import com.cyvaza.xuecheng.data.bo.room.CddtResultState;

import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;

// Clears the shown result by publishing an empty result state.
public final class ResetResultTask implements Runnable {
    public static final ResetResultTask instance = new ResetResultTask();

    @Override
    public final void run() {
        // The first argument, status 0, is the value the result layout treats as "hide". Mask 4
        // leaves the third argument at its default.
        StudyLiveRoomStateManager.INSTANCE.getCddtResultLiveData().setValue(new CddtResultState(0, 0, 0));
    }
}
