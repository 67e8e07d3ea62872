/*
 * A ViewPager that catches IllegalArgumentException while intercepting and answers false, leaving
 * the event to its children.
 */
package com.cyvaza.xuecheng.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable images: a pinch gesture can make ViewPager's touch handling throw
 * "pointerIndex out of range", which is swallowed here.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false lets the child, such as a zoomed image, keep the gesture instead of
            // the pager taking it.
            return false;
        }
    }
}
