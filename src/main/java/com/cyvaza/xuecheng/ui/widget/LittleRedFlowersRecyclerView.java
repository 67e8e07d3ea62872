/*
 * A RecyclerView subclass with only the three standard constructors. It behaves exactly like a
 * plain RecyclerView and can be named in layouts.
 */
package com.cyvaza.xuecheng.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of the little-red-flowers mall pages.
 */
public class LittleRedFlowersRecyclerView extends RecyclerView {
    public LittleRedFlowersRecyclerView(Context context) {
        super(context);
    }

    public LittleRedFlowersRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LittleRedFlowersRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
