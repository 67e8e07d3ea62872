/*
 * Throttled click handler, installed by StatusAction when the list is not empty, that opens
 * AfterClassExerciseListActivity using the owner view's context.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.study.exercise.AfterClassExerciseListActivity;

import kotlin.jvm.internal.Intrinsics;

public final class StatusExerciseClickListener implements View.OnClickListener {
   public final View target;
   public final long delayMillis;
   public final StatusAction action;

   public StatusExerciseClickListener(View target, long delayMillis, StatusAction action) {
      this.target = target;
      this.delayMillis = delayMillis;
      this.action = action;
   }

   public final void onClick(View it) {
      // The view_quick_click_tag key is shared with the other listeners here, so a tap accepted by
      // whichever listener was on the view earlier still counts toward this listener's interval.
      Object tag = this.target.getTag(R.id.view_quick_click_tag);
      if (tag == null) {
         tag = 0L;
      }

      if (!(tag instanceof Long) || this.delayMillis > System.currentTimeMillis() - (Long)tag) {
         Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
      } else {
         this.target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
         TextView clickedView = (TextView)this.target;
         // The activity is started with a plain Intent and no extras, from the owner view's
         // context rather than the clicked view's.
         Context context = this.action.owner.getContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "context");
         context.startActivity(new Intent(context, AfterClassExerciseListActivity.class));
      }
   }
}
