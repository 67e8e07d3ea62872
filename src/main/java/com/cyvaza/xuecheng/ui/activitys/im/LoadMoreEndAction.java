/*
 * Wraps a list adapter in a no-argument callback that calls its loadMoreEnd; the group file list
 * registers it as that adapter's load-more function.
 */
package com.cyvaza.xuecheng.ui.activitys.im;

import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class LoadMoreEndAction extends Lambda implements Function0 {
    public final SimpleAdapter adapter;

    public final void invokeLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public Object invoke() {
        invokeLoadMoreEnd();
        return Unit.INSTANCE;
    }

    public LoadMoreEndAction(SimpleAdapter adapter) {
        // Arity zero matches the no-argument invoke of Function0.
        super(0);
        this.adapter = adapter;
    }
}
