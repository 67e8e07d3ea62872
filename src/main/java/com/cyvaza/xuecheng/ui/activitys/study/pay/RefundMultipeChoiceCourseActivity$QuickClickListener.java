/*
 * Debounces clicks on the apply button. The time of the last accepted click is kept as a Long tag
 * on that view under view_quick_click_tag. An accepted click starts the refund request through
 * triggerApplyRefund.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class RefundMultipeChoiceCourseActivity$QuickClickListener implements View.OnClickListener {
   public final View view;
   public final long delayMillis;
   public final RefundMultipeChoiceCourseActivity activity;

   public RefundMultipeChoiceCourseActivity$QuickClickListener(View view, long delayMillis, RefundMultipeChoiceCourseActivity activity) {
      this.view = view;
      this.delayMillis = delayMillis;
      this.activity = activity;
   }

   // Ignores clicks that come sooner than delayMillis after the last accepted one
   @Override
   public final void onClick(View clickedView) {
      Object tag = this.view.getTag(R.id.view_quick_click_tag);
      if(tag == null) {
         // A missing tag counts as time zero, so the first click passes.
         tag = Long.valueOf(0L);
      }

      // A non-Long tag under the same key blocks every click. With a 300 ms delay, a tag of 5000
      // and a click at 5100 gives 100 < 300, so the click is dropped; a click at 5300 passes and
      // updates the tag.
      if(tag instanceof Long && this.delayMillis <= System.currentTimeMillis() - ((Number)tag).longValue()) {
         this.view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
         RefundMultipeChoiceCourseActivity.triggerApplyRefund(this.activity);
      } else {
         Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
      }

   }
}
