package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.UserCourseLessonBo;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.ViewIds;

@Metadata(
        d1 = "\u0000*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0000\u0018\u00002\u00020\u0001B\u0019\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005¢\u0006\u0002\u0010\u0006J\u0018\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\b\b\u0002\u0010\u000b\u001a\u00020\f¨\u0006\r",
        d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/fragments/study/widget/StudyTodayCourseEmptyView;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attributeSet", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "setLesson", "", "course", "Lcom/cyvaza/xuecheng/data/bo/study/UserCourseLessonBo;", "isListEmpty", "", "app_release"},
        mv = {1, 1, 15}
)
public final class StudyTodayCourseEmptyView extends FrameLayout {
   public HashMap _$_findViewCache;

   public StudyTodayCourseEmptyView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      Intrinsics.checkParameterIsNotNull(context, "context");
      View.inflate(context, R.layout.item_study_today_course_empty, this);
   }

   // Default-arguments constructor: bit 2 of the mask means attributeSet was omitted.
   public StudyTodayCourseEmptyView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attributeSet);
   }

   public View _$_findCachedViewById(int id) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(id, view);
      }

      return view;
   }

   public final void setLesson(UserCourseLessonBo course, boolean isListEmpty) {
      Intrinsics.checkParameterIsNotNull(course, "course");
      TextView tvText = (TextView)this._$_findCachedViewById(ViewIds.tvText);
      TextView tvGoto = (TextView)this._$_findCachedViewById(ViewIds.tvGoto);
      ImageView ivEmpty = (ImageView)this._$_findCachedViewById(ViewIds.ivEmpty);
      course.showStatus(new ReserveStateAction(this, ivEmpty, tvText, tvGoto), new ReviewStateAction(tvText, tvGoto), new PreviewStateAction(tvText, tvGoto), new StatusAction(this, isListEmpty, ivEmpty, tvText, tvGoto));
   }
}
