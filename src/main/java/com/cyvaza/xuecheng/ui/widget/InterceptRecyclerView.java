/*
 * Intercepting every event keeps the child items from receiving any touch. Returning false from
 * onTouchEvent declines the gesture from its first down. The touch therefore passes on to the
 * parent card, and the list never scrolls by finger.
 */
package com.cyvaza.xuecheng.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list shown inside a clickable card (the teacher heads): it takes no touches itself, so a tap
 * on it goes to the card.
 */
public class InterceptRecyclerView extends RecyclerView {
    public InterceptRecyclerView(Context context) {
        super(context);
    }

    public InterceptRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning true here sends even the down event to this view's own onTouchEvent instead of
        // to any item.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Because the down event is declined, this view receives none of the rest of the gesture.
        return false;
    }
}
