/*
 * Reads a flower count from a JSON message the test page posts and adds that many flowers to the
 * room state.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import org.json.JSONObject;

import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;

public final class FlowerRewardTask implements Runnable {
    public final String json;

    public FlowerRewardTask(String json) {
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            // A missing "count" gives 0. A missing "params" object throws a NullPointerException,
            // which the catch below swallows. For example, {"params":{"count":3}} adds 3 flowers.
            int count = new JSONObject(json).optJSONObject("params").optInt("count");
            StudyLiveRoomStateManager.INSTANCE.addFlowers(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
