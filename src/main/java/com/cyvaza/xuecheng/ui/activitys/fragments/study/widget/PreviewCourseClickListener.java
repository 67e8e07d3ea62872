/*
 * Throttled click handler that opens MyCourseActivity with argument 0 from the current top
 * activity. It ignores clicks that come within delayMillis of the last accepted click on the same
 * view.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.study.course.MyCourseActivity;

import kotlin.jvm.internal.Intrinsics;
import com.cyvaza.xuecheng.AppActivityLifeCallback;

public final class PreviewCourseClickListener implements View.OnClickListener {
   public final View target;
   public final long delayMillis;

   public PreviewCourseClickListener(View target, long delayMillis) {
      this.target = target;
      this.delayMillis = delayMillis;
   }

   public final void onClick(View it) {
      Object tag = this.target.getTag(R.id.view_quick_click_tag);
      if (tag == null) {
         // A missing tag counts as time 0, so a first click passes the interval check.
         tag = 0L;
      }

      // For example, with a delay of 300 and the last click accepted at 1000 ms, a click at 1200
      // is dropped (300 > 200) and one at 1300 passes. Dropped clicks leave the tag unchanged.
      if (!(tag instanceof Long) || this.delayMillis > System.currentTimeMillis() - (Long)tag) {
         Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
      } else {
         this.target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
         TextView clickedView = (TextView)this.target;
         MyCourseActivity.Companion companion = MyCourseActivity.Companion;
         Activity activity = AppActivityLifeCallback.Companion.getTopActivity();
         if (activity != null) {
            companion.start(activity, 0);
         } else {
            Intrinsics.throwNpe();
            throw null;
         }
      }
   }
}
