/*
 * Throttled click handler that opens MyCourseActivity with argument 1 from the top activity
 * tracked by AppActivityLifeCallback; the preview listener passes 0 instead.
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

public final class ReviewCourseClickListener implements View.OnClickListener {
   public final View target;
   public final long delayMillis;

   public ReviewCourseClickListener(View target, long delayMillis) {
      this.target = target;
      this.delayMillis = delayMillis;
   }

   public final void onClick(View it) {
      Object tag = this.target.getTag(R.id.view_quick_click_tag);
      if (tag == null) {
         tag = 0L;
      }

      // A click is blocked when the tag holds a non-Long value or when fewer than delayMillis ms
      // have passed since the last accepted click. The boundary is inclusive, so a click exactly
      // delayMillis later is accepted.
      if (!(tag instanceof Long) || this.delayMillis > System.currentTimeMillis() - (Long)tag) {
         Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
      } else {
         this.target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
         TextView clickedView = (TextView)this.target;
         MyCourseActivity.Companion companion = MyCourseActivity.Companion;
         Activity activity = AppActivityLifeCallback.Companion.getTopActivity();
         if (activity != null) {
            companion.start(activity, 1);
         } else {
            Intrinsics.throwNpe();
            throw null;
         }
      }
   }
}
