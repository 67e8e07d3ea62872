package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvaza.xuecheng.data.bo.room.RaiseHandState;

import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;

/**
 * Shows the user's own raise-hand status. It observes the shared raise-hand LiveData only while
 * attached to a window.
 */
public final class RaiseHandStateView extends AppCompatTextView {
    public RaiseHandState raiseHandState;
    public CountDownTimer timer;
    /**
     * Expiry of the request being counted down, in epoch seconds. It is 0 until the first state
     * with the user's own raised hand arrives, and again once the view detaches.
     */
    public long lastExpiryTime;
    public final RaiseHandStateObserver raiseHandStateObserver = new RaiseHandStateObserver(this);


    public RaiseHandStateView(Context context) {
        super(context);
    }

    public RaiseHandStateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    public final void setRaiseHandText(long second, Integer count) {
        // The head count is shown only above one; null, 0 and 1 all give the plain text.
        if (count != null && count > 1) {
            setText("举手中,举手人数" + count + "人");
        } else {
            setText("举手中");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever is not bound to a lifecycle, so the removal in onDetachedFromWindow is
        // what releases this view.
        StudyLiveRoomStateManager.INSTANCE.getRaiseHandStateLiveData().observeForever(raiseHandStateObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled CountDownTimer never calls onFinish, so a detached view is not hidden and
        // the end message is not sent.
        if (timer != null) {
            timer.cancel();
        }
        // Forgotten with its timer, so the state seen on the next attach starts a countdown again.
        lastExpiryTime = 0;
        StudyLiveRoomStateManager.INSTANCE.getRaiseHandStateLiveData().removeObserver(raiseHandStateObserver);

    }


}
