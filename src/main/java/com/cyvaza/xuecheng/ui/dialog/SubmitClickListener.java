/*
 * Dismisses its dialog on a throttled click, the same way CloseClickListener does. The last
 * accepted click time lives in the view's tag under view_quick_click_tag, and a click is dropped
 * unless that tag is a Long at least delay milliseconds old.
 */
package com.cyvaza.xuecheng.ui.dialog;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class SubmitClickListener implements View.OnClickListener {
   public final View view;
   public final long delay;
   public final Dialog dialog;

   public SubmitClickListener(View view, long delay, Dialog dialog) {
      this.view = view;
      this.delay = delay;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View clicked) {
      Object tag;
      if ((tag = this.view.getTag(R.id.view_quick_click_tag)) == null) {
         tag = 0L;
      }

      // Ignore clicks that come faster than the configured delay
      boolean ready = (tag instanceof Long && this.delay <= System.currentTimeMillis() - ((Number)tag).longValue());
      // Writing the tag first makes any tap within the next delay ms fail the check above.
      if (ready) {
         this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
         this.dialog.dismiss();
      } else {
         Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delay + " 毫秒");
      }

   }
}
