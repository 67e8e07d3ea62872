/*
 * Shows how long has passed since a start time given in epoch seconds, refreshed every 500 ms by a
 * Timer. setUpStartTime stores the start, cancels any earlier timer and schedules a task that
 * posts each update to the UI thread. While isDragging is set, updates are skipped and the text
 * stays as it is. Detaching cancels the timer, and attaching again restarts it from the stored
 * startTime.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.cyvaza.xuecheng.utils.Logger;

public final class StudentUpTimeView extends TextView {
    public long startTime;
    public Timer timer;
    public TimerTask timerTask;
    public boolean isDragging;
    /**
     * Pads each part to at least two digits; 100 or more hours prints every digit.
     */
    public final DecimalFormat mFormat = new DecimalFormat("00");

    public StudentUpTimeView(@org.jetbrains.annotations.NotNull
    android.content.Context context, @org.jetbrains.annotations.Nullable
    android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Default-argument constructor: bit 2 of the mask means attributeSet falls back to null.
    public StudentUpTimeView(Context context, AttributeSet attributeSet, int defaultMask, DefaultConstructorMarker marker) {
        this(context, (defaultMask & 2) != 0 ? null : attributeSet);
    }

    // startTime is in seconds; returns the elapsed time as mm:ss or hh:mm:ss.
    public final String formatRoomUpTime(long startTime) {
        // A zero or negative start and a start in the future both give an empty string.
        if (startTime <= 0L) {
            return "";
        }
        long elapsedMillis = System.currentTimeMillis() - startTime * 1000L;
        if (elapsedMillis < 0L) {
            return "";
        }
        long totalSeconds = elapsedMillis / 1000;
        // Less than one elapsed second is shown as 00:01, never 00:00.
        if (totalSeconds < 1L) {
            totalSeconds = 1L;
        }
        String text;
        // Example: 75 s gives 01:15; 3725 s takes the hours branch with 1 hour and 125 s left,
        // that is 2 minutes and 5 seconds, giving 01:02:05.
        if (totalSeconds < 60) {
            text = String.format("00:%s", mFormat.format(totalSeconds));
        } else if (totalSeconds < 3600) {
            long minutes = totalSeconds / 60;
            long seconds = totalSeconds % 60;
            text = String.format("%s:%s", mFormat.format(minutes), mFormat.format(seconds));
        } else {
            long hours = totalSeconds / 3600;
            long rest = totalSeconds % 3600;
            long minutes = rest / 60;
            long seconds = rest % 60;
            text = String.format("%s:%s:%s", mFormat.format(hours), mFormat.format(minutes), mFormat.format(seconds));
        }
        return text;
    }

    public final boolean isDragging() {
        return isDragging;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        long st = startTime;
        // Only a start time set earlier restarts the ticking here; 0 means none has been set.
        if (st > 0L) {
            setUpStartTime(st);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Timer currentTimer = this.timer;
        if (currentTimer != null) {
            // A cancelled Timer cannot be scheduled again, so setUpStartTime always creates a new
            // one.
            currentTimer.cancel();
        }
    }

    public final void setDragging(boolean dragging) {
        this.isDragging = dragging;
    }

    public final void setUpStartTime(long st) {
        Logger.log("setUpStartTime: " + st, new Object[0]);
        startTime = st;
        Timer oldTimer = this.timer;
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        // Each Timer runs its tasks on its own background thread, which is why the update is
        // posted below.
        this.timer = new Timer("upStartTime");
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Update the text on the UI thread.
                StudentUpTimeView.this.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (!StudentUpTimeView.this.isDragging()) {
                            StudentUpTimeView view = StudentUpTimeView.this;
                            view.setText(view.formatRoomUpTime(view.startTime));
                        }
                    }
                });
            }
        };
        Timer newTimer = this.timer;
        if (newTimer != null) {
            // Delay 0 gives an immediate first update, then one every 500 ms.
            newTimer.scheduleAtFixedRate(timerTask, 0L, 500L);
        }
    }
}
