/*
 * An AppCompatImageView subclass that adds nothing beyond the three standard constructors. It
 * behaves as a plain image view and can be named in layouts.
 */
package com.cyvaza.xuecheng.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture of a system message.
 */
public class SystemMessageImageView extends AppCompatImageView {
    public SystemMessageImageView(Context context) {
        super(context);
    }

    public SystemMessageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemMessageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
