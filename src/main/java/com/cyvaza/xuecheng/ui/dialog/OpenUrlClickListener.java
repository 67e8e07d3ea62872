/*
 * Handles the submit click of TaskNoRewardDialog by sending the current top activity to the URL
 * carried in a SystemDialogBo, then dismissing the dialog. It uses the same tag-based throttle as
 * the other dialog listeners, so a quick double tap opens the link once.
 */
package com.cyvaza.xuecheng.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.message.SystemDialogBo;

import com.cyvaza.xuecheng.AppActivityLifeCallback;
import com.cyvaza.xuecheng.manager.AppSchemeNavManager;

public final class OpenUrlClickListener implements View.OnClickListener {
   public final View view;
   public final long delay;
   public final TaskNoRewardDialog dialog;
   public final SystemDialogBo bo;

   public OpenUrlClickListener(View view, long delay, TaskNoRewardDialog dialog, SystemDialogBo bo) {
      this.view = view;
      this.delay = delay;
      this.dialog = dialog;
      this.bo = bo;
   }

   @Override
   public final void onClick(View clicked) {
      Object tag;
      if ((tag = this.view.getTag(R.id.view_quick_click_tag)) == null) {
         tag = 0L;
      }

      // Ignore clicks that come faster than the configured delay
      boolean ready = (tag instanceof Long && this.delay <= System.currentTimeMillis() - ((Number)tag).longValue());
      // Example: with delay 300, a last accepted click at 1000 ms and a new one at 1200 ms, 1200
      // minus 1000 is 200, which is below 300, so the click is ignored.
      if (ready) {
         this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
         Activity activity = AppActivityLifeCallback.Companion.getTopActivity();
         // When there is no top activity the URL is skipped, but the dialog is still dismissed
         // below.
         if (activity != null) {
            AppSchemeNavManager.INSTANCE.urlNavTo(activity, this.bo.getUrl());
         }

         this.dialog.dismiss();
      } else {
         Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delay + " 毫秒");
      }

   }
}
