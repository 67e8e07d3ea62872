package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;

@Metadata(
        d1 = "\u0000\b\n\u0000\n\u0002\u0010\u0002\n\u0000\u0010\u0000\u001a\u00020\u0001H\n¢\u0006\u0002\b\u0002",
        d2 = {"<anonymous>", "", "invoke"},
        mv = {1, 1, 15}
)
public final class PreviewStateAction extends Lambda implements Function0 {
   public final TextView $textView;
   public final TextView $actionView;

   public PreviewStateAction(TextView textView, TextView actionView) {
      super(0);
      this.$textView = textView;
      this.$actionView = actionView;
   }

   public Object invoke() {
      this.applyState();
      return Unit.INSTANCE;
   }

   public final void applyState() {
      TextView label = this.$textView;
      if (label != null) {
         label.setText(R.string.today_no_lesson_tips);
      }

      label = this.$actionView;
      if (label != null) {
         label.setText("点击预习最近课程");
      }

      View clickTarget = this.$actionView;
      if (clickTarget != null) {
         clickTarget.setOnClickListener(new PreviewCourseClickListener(clickTarget, 300L));
      }

   }
}
