/*
 * Wraps an item delegate as a one-argument Kotlin function that configures a SimpleAdapter. When
 * invoked with the adapter, it installs the delegate as the adapter's item converter and returns
 * Unit.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.data.bo.pay.RefundCourseOrderBo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.RefundCourseOrderItemDelegate;
import kotlin.Unit;

public final class RefundMultipeChoiceCourseActivity$AdapterBinding extends Lambda implements Function1 {
   public final RefundCourseOrderItemDelegate delegate;

   public final void bindAdapter(SimpleAdapter<RefundCourseOrderBo> adapter) {
      Intrinsics.checkParameterIsNotNull(adapter, "$receiver");
      adapter.setItemConvert(this.delegate);
   }

   public RefundMultipeChoiceCourseActivity$AdapterBinding(RefundCourseOrderItemDelegate delegate) {
      // super(1) declares the function's arity of one.
      super(1);
      this.delegate = delegate;
   }

   @Override
   public Object invoke(Object adapter) {
      // The raw argument is cast unchecked; anything other than a SimpleAdapter throws
      // ClassCastException.
      this.bindAdapter((SimpleAdapter) adapter);
      return Unit.INSTANCE;
   }
}
