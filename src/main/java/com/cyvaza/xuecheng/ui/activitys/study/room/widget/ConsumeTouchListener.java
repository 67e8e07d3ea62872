package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shared stateless listener, so one instance serves every view.
 */
public final class ConsumeTouchListener implements View.OnTouchListener {
    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    // Swallows every touch so it does not reach the views below.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
