/*
 * Throttled click handler, installed by StatusAction when the list is empty, that calls
 * MainActivity.startAndGotoItem with the owner view's context. It does the same as
 * ReserveClickListener but is reached through StatusAction.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class StatusReserveClickListener implements View.OnClickListener {
   public final View target;
   public final long delayMillis;
   public final StatusAction action;

   public StatusReserveClickListener(View target, long delayMillis, StatusAction action) {
      this.target = target;
      this.delayMillis = delayMillis;
      this.action = action;
   }

   public final void onClick(View it) {
      Object tag = this.target.getTag(R.id.view_quick_click_tag);
      if (tag == null) {
         tag = 0L;
      }

      // A tag holding any non-Long value blocks every click on this view until something
      // overwrites it with a Long.
      if (!(tag instanceof Long) || this.delayMillis > System.currentTimeMillis() - (Long)tag) {
         Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
      } else {
         this.target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
         TextView clickedView = (TextView)this.target;
         MainActivity.Companion companion = MainActivity.Companion;
         // The context is reached through action.owner, so while this listener is attached it
         // holds references to its StatusAction and that view.
         Context context = this.action.owner.getContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "context");
         companion.startAndGotoItem(context);
      }
   }
}
