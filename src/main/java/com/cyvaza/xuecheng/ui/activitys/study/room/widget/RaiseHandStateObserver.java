/*
 * Shows the raise-hand view only while the user's own hand is raised and the request has not
 * expired, and hides it on any other state. Each new expiry time cancels the old timer and starts
 * a RaiseHandStateTimer that counts down to that expiry. The observer and the timer share their
 * state through the view's public fields raiseHandState, lastExpiryTime and timer.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.os.CountDownTimer;
import android.view.View;

import androidx.lifecycle.Observer;

import com.cyvaza.xuecheng.data.bo.room.RaiseHandState;

import unnamed.ViewExtKt;
import unnamed.ViewUtils;

public final class RaiseHandStateObserver implements Observer<RaiseHandState> {
    public final RaiseHandStateView view;

    public RaiseHandStateObserver(RaiseHandStateView view) {
        this.view = view;
    }

    @Override
    public void onChanged(RaiseHandState state) {
        if (state != null) {
            // A flag other than 1 hides the view, and so does an expired request even when the
            // flag is 1.
            if (state.isSelfRaiseHand() != 1 || state.isExpiry()) {
                ViewExtKt.hide(view);
            } else {
                ViewExtKt.show(view);
                ViewUtils.refreshLayout((View) view);
                view.raiseHandState = state;
                // Restart the countdown only when the expiry time (in seconds) changes
                if (view.lastExpiryTime != state.getRaiseHandExpiryTime()) {
                    view.lastExpiryTime = state.getRaiseHandExpiryTime();
                    CountDownTimer timer = view.timer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Epoch seconds become milliseconds before the current time is subtracted. For
                    // example, an expiry of 1,000,100 s read at 1,000,040,000 ms gives 60,000 ms.
                    long expiryMillis = view.lastExpiryTime * 1000L;
                    long now = System.currentTimeMillis();
                    long countDownTime = expiryMillis - now;
                    // The remaining time is the timer's length and it ticks every 500 ms. The
                    // timer is handed this observer so it can reach the view.
                    view.timer = new RaiseHandStateTimer(countDownTime, countDownTime, 500L, this);
                    timer = view.timer;
                    if (timer != null) {
                        timer.start();
                    }
                }
            }
        } else {
            // A null state hides the view but leaves any running timer untouched.
            ViewExtKt.hide(view);
        }

    }


}
