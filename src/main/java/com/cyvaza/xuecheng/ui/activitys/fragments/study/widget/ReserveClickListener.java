/*
 * Throttled click handler that calls MainActivity.startAndGotoItem with the context of the owning
 * StudyTodayCourseEmptyView. It reaches that view through the ReserveStateAction that installed
 * this listener.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ReserveClickListener implements View.OnClickListener {
   public final View target;
   public final long delayMillis;
   public final ReserveStateAction action;

   public ReserveClickListener(View target, long delayMillis, ReserveStateAction action) {
      this.target = target;
      this.delayMillis = delayMillis;
      this.action = action;
   }

   public final void onClick(View it) {
      // The time of the last accepted click is kept in a view tag rather than in this listener, so
      // it survives when a new listener replaces this one on the same view.
      Object tag = this.target.getTag(R.id.view_quick_click_tag);
      if (tag == null) {
         tag = 0L;
      }

      if (!(tag instanceof Long) || this.delayMillis > System.currentTimeMillis() - (Long)tag) {
         Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
      } else {
         // The time is stamped before navigating, so a second tap within delayMillis is dropped.
         this.target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
         TextView clickedView = (TextView)this.target;
         MainActivity.Companion companion = MainActivity.Companion;
         Context context = this.action.owner.getContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "context");
         companion.startAndGotoItem(context);
      }
   }
}
