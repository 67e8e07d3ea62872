/*
 * Dismisses a dialog when a view is clicked, throttling repeated clicks through the view's tag
 * under view_quick_click_tag. A click counts only when that tag is a Long at least delay
 * milliseconds older than now; otherwise it is logged and dropped.
 */
package com.cyvaza.xuecheng.ui.dialog;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class CloseClickListener implements View.OnClickListener {
   public final View view;
   public final long delay;
   public final Dialog dialog;

   public CloseClickListener(View view, long delay, Dialog dialog) {
      this.view = view;
      this.delay = delay;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View clicked) {
      Object tag;
      // A missing tag is treated as 0, so the first click on the view passes the time check.
      if ((tag = this.view.getTag(R.id.view_quick_click_tag)) == null) {
         tag = 0L;
      }

      // Ignore clicks that come faster than the configured delay
      boolean ready = (tag instanceof Long && this.delay <= System.currentTimeMillis() - ((Number)tag).longValue());
      // The accepted time is stored before dismissing, so a second tap within delay ms is dropped.
      if (ready) {
         this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
         this.dialog.dismiss();
      } else {
         Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delay + " 毫秒");
      }

   }
}
