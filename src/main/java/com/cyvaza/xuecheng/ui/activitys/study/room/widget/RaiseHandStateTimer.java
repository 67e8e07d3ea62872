/*
 * Counts down to the expiry of the user's raise-hand request for the observer that started it.
 * About every 500 ms it reads the current raise count from the shared state manager and refreshes
 * the view's text. When it finishes, it hides the view, resets the text and sends the raise-hand
 * end message.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.os.CountDownTimer;

import com.cyvaza.xuecheng.data.bo.room.RaiseHandState;

import unnamed.StudyLiveRoomMessageManager;
import unnamed.ViewExtKt;
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;

public final class RaiseHandStateTimer extends CountDownTimer {
    public final RaiseHandStateObserver observer;

    public RaiseHandStateTimer(long countDownTime, long millisInFuture, long countDownInterval, RaiseHandStateObserver observer) {
        super(millisInFuture, countDownInterval);
        this.observer = observer;
    }

    @Override
    public void onFinish() {
        ViewExtKt.hide(observer.view);
        observer.view.setText("举手中");
        StudyLiveRoomMessageManager.INSTANCE.sendRaiseHandEndMessage();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Remaining seconds until the raise-hand request expires
        long second = observer.view.lastExpiryTime - System.currentTimeMillis() / 1000L;
        // With no current state the count stays 0, and setRaiseHandText then shows the plain text,
        // as it does for any count of 1 or less.
        RaiseHandState value = StudyLiveRoomStateManager.INSTANCE.getRaiseHandStateLiveData().getValue();
        int count = 0;
        if (value != null) {
            count = value.getCount();
        }
        observer.view.setRaiseHandText(second, count);
    }


}
