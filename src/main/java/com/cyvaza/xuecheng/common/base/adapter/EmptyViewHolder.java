/*
 * Holds an arbitrary view, usually an empty-state view, as a plain BaseViewHolder.
 */
package com.cyvaza.xuecheng.common.base.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 空 view holder
 */
public class EmptyViewHolder extends BaseViewHolder {
    public EmptyViewHolder(View emptyView) {
        super(emptyView);
    }
}
