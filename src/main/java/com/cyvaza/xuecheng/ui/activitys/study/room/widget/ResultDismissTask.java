/*
 * Runs five seconds after PkResultLayout shows a result, to end the overlay and grant any winning
 * flowers.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import com.cyvaza.xuecheng.data.bo.room.PkResultState;

import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;

/**
 * Clears the PK result and, after a win, hands out the flower reward.
 */
public final class ResultDismissTask implements Runnable {
    public final boolean isWin;
    public final int flowers;

    public ResultDismissTask(boolean isWin, int flowers) {
        this.isWin = isWin;
        this.flowers = flowers;
    }

    @Override
    public final void run() {
        // A status-0 result makes PkResultLayout's observer stop the animation and hide. setValue
        // must run on the main thread, which the view's postDelayed provides.
        StudyLiveRoomStateManager.INSTANCE.getPkResultLiveData().setValue(new PkResultState(0, "", 0, false));
        if (isWin) {
            StudyLiveRoomStateManager.INSTANCE.addFlowers(flowers);
        }
    }
}
