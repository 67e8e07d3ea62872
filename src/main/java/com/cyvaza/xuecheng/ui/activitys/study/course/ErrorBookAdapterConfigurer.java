/*
 * Shared one-argument function given to AdapterFactory.createAdapter for the error-book list; it
 * receives the new SimpleAdapter, applies no settings, and only null-checks it.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course;

import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorBookAdapterConfigurer extends Lambda implements Function1 {
    public static final ErrorBookAdapterConfigurer INSTANCE = new ErrorBookAdapterConfigurer();

    public ErrorBookAdapterConfigurer() {
        super(1);
    }

    @Override
    public Object invoke(Object arg) {
        // The cast throws ClassCastException when the argument is not a SimpleAdapter.
        this.invoke((SimpleAdapter)arg);
        return Unit.INSTANCE;
    }

    public final void invoke(SimpleAdapter<String> receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
    }
}
