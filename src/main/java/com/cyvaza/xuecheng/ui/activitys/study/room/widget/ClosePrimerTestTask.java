/*
 * Clears the current room test when run, by publishing a RoomTestBo built from an empty string and
 * zeros to the room state manager.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import com.cyvaza.xuecheng.data.bo.room.RoomTestBo;

import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;

public final class ClosePrimerTestTask implements Runnable {
    public static final ClosePrimerTestTask INSTANCE = new ClosePrimerTestTask();

    @Override
    public final void run() {
        // PrimerTestLayout posts this through runOnUiThread when the page sends closeTestingView,
        // so this update runs on the UI thread.
        StudyLiveRoomStateManager.INSTANCE.updateRoomTest(new RoomTestBo("", 0, 0L));
    }
}
