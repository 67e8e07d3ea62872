package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;
import unnamed.ViewExtKt;

@Metadata(
        d1 = "\u0000\b\n\u0000\n\u0002\u0010\u0002\n\u0000\u0010\u0000\u001a\u00020\u0001H\n¢\u0006\u0002\b\u0002",
        d2 = {"<anonymous>", "", "invoke"},
        mv = {1, 1, 15}
)
public final class ReserveStateAction extends Lambda implements Function0 {
   public final ImageView $emptyImage;
   public final TextView $textView;
   public final StudyTodayCourseEmptyView owner;
   public final TextView $actionView;

   public ReserveStateAction(StudyTodayCourseEmptyView owner, ImageView emptyImage, TextView textView, TextView actionView) {
      super(0);
      this.owner = owner;
      this.$emptyImage = emptyImage;
      this.$textView = textView;
      this.$actionView = actionView;
   }

   public Object invoke() {
      this.applyState();
      return Unit.INSTANCE;
   }

   public final void applyState() {
      ImageView emptyImage = this.$emptyImage;
      if (emptyImage != null) {
         ViewExtKt.visible(emptyImage);
      }

      TextView label = this.$textView;
      if (label != null) {
         label.setText("还没有预约正式上课时间哦，快去预约吧");
      }

      label = this.$actionView;
      if (label != null) {
         label.setText("去预约");
      }

      View clickTarget = this.$actionView;
      if (clickTarget != null) {
         clickTarget.setOnClickListener(new ReserveClickListener(clickTarget, 300L, this));
      }

   }
}
