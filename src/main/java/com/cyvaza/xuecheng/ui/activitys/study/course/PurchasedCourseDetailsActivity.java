package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.data.bo.im.ChatMessage;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.data.bo.study.PurchasedCourseDetailsDataBo;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.lesson.LessonProgressActivity;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity;
import com.cyvaza.xuecheng.ui.widget.OrderSealLabelImageview;
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabLayout;
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabProvider;
import com.skydoves.progressview.ProgressView;

import java.util.HashMap;
import java.util.List;

import androidx.fragment.app.FragmentPagerAdapter;
import kotlin.jvm.functions.Function0;
import com.cyvaza.xuecheng.manager.IMManager;
import com.cyvaza.xuecheng.utils.Logger;
import kotlin.Metadata;

import unnamed.PurchasedCourseFragment;
import kotlin.Unit;
import unnamed.ViewIds;

@Metadata(d1 = "\0\u007f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\r*\u0001!\u0018\0 I2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0002:\u0002IJB\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010*\u001a\u00020\u0018H\u0014J\u0010\u0010+\u001a\u00020,2\u0006\u0010-\u001a\u00020.H\u0002J\b\u0010/\u001a\u00020&H\u0016J\u0006\u00100\u001a\u00020,J\u0006\u00101\u001a\u00020,J\u0012\u00102\u001a\u00020,2\b\u00103\u001a\u0004\u0018\u000104H\u0014J\b\u00105\u001a\u00020,H\u0014J\b\u0010\u0010\u001a\u00020\u0011H\u0016J\u0010\u00106\u001a\u00020,2\u0006\u0010-\u001a\u00020.H\u0002J\b\u00107\u001a\u00020,H\u0014J\"\u00108\u001a\u00020,2\u0006\u00109\u001a\u00020\u00182\u0006\u0010:\u001a\u00020\u00182\b\u0010-\u001a\u0004\u0018\u00010;H\u0014J\b\u0010<\u001a\u00020,H\u0014J\u0010\u0010=\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010>H\u0016J\u001e\u0010?\u001a\u00020,2\u0006\u0010@\u001a\u00020\u00182\u0006\u0010A\u001a\u00020&2\u0006\u0010B\u001a\u00020\u0007J\b\u0010C\u001a\u00020,H\u0002J\u0010\u0010D\u001a\u00020,2\u0006\u0010E\u001a\u00020\u0018H\u0002J\u0010\u0010F\u001a\u00020,2\u0006\u0010-\u001a\u00020.H\u0002J\u0010\u0010G\u001a\u00020,2\u0006\u0010H\u001a\u00020\u0011H\u0002R\u0016\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\bR\"\u0010\t\u001a\n\u0012\u0004\u0012\u00020\u000b\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u000e\u0010\u0010\u001a\u00020\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u0012\u001a\u00020\u0011X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u001a\u0010\u0017\u001a\u00020\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u001a\"\u0004\b\u001b\u0010\u001cR\u0010\u0010\u001d\u001a\u0004\u0018\u00010\u001eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u001f\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010 \u001a\u00020!X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\"R\u0012\u0010#\u001a\u00060$R\u00020\0X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010%\u001a\u00020&X\u0082\u000e\u00a2\u0006\u0002\n\0R\"\u0010'\u001a\n\u0012\u0004\u0012\u00020\u000b\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b(\u0010\r\"\u0004\b)\u0010\u000f\u00a8\u0006K", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/course/PurchasedCourseDetailsActivity;", "Lcom/cyvaza/xuecheng/common/base/BaseVMActivity;", "Lcom/cyvaza/xuecheng/ui/activitys/study/course/PurchasedCourseDetailsMvpView;", "Lcom/cyvaza/xuecheng/ui/activitys/study/course/PurchasedCourseDetailsViewModel;", "()V", "TITLE", "", "", "[Ljava/lang/String;", "finishList", "", "Lcom/cyvaza/xuecheng/data/bo/study/LessonBo;", "getFinishList", "()Ljava/util/List;", "setFinishList", "(Ljava/util/List;)V", "isOriginal", "", "lessonProgressFinish", "getLessonProgressFinish", "()Z", "setLessonProgressFinish", "(Z)V", "lessonProgressStatus", "", "getLessonProgressStatus", "()I", "setLessonProgressStatus", "(I)V", "mCourseInfoBo", "Lcom/cyvaza/xuecheng/data/bo/home/CourseInfoBo;", "mGrowReportUrl", "mOnNewMessageListener2", "com/cyvaza/xuecheng/ui/activitys/study/course/PurchasedCourseDetailsActivity$mOnNewMessageListener2$1", "Lcom/cyvaza/xuecheng/ui/activitys/study/course/PurchasedCourseDetailsActivity$mOnNewMessageListener2$1;", "mPagerAdapter", "Lcom/cyvaza/xuecheng/ui/activitys/study/course/PurchasedCourseDetailsActivity$PagerAdapter;", "productId", "", "waitList", "getWaitList", "setWaitList", "getContentLayoutId", "getEndText", "", "data", "Lcom/cyvaza/xuecheng/data/bo/study/PurchasedCourseDetailsDataBo;", "getProductId", "getPurchasedCourseDetails", "getPurchasedCourseDetailsAgain", "initData", "savedInstanceState", "Landroid/os/Bundle;", "initView", "notifyData", "observeData", "onActivityResult", "requestCode", "resultCode", "Landroid/content/Intent;", "onDestroy", "providerVMClass", "Ljava/lang/Class;", "reportReadStatus", "reportType", "lessonId", "url", "setCourseDetailsData", "setCurrentItemData", "item", "setData", "setRightBtn", "isShow", "Companion", "PagerAdapter", "app_release"}, mv = {1, 1, 15})
public final class PurchasedCourseDetailsActivity extends BaseVMActivity<PurchasedCourseDetailsMvpView, PurchasedCourseDetailsViewModel> implements PurchasedCourseDetailsMvpView {
   public static final PurchasedCourseDetailsActivity.Launcher launcher = new PurchasedCourseDetailsActivity.Launcher();
   public static String extraProductId = "productId";
   public static String extraOriginal = "original";
   public boolean lessonProgressFinish;
   public int lessonProgressStatus;
   public long productId;
   public CourseInfoBo courseInfo;
   public String growReportUrl;
   public boolean isOriginal;
   public List<LessonBo> waitList;
   public List<LessonBo> finishList;
   public HashMap viewCache;
   public final PurchasedCourseDetailsActivity.PagerAdapter pagerAdapter = new PurchasedCourseDetailsActivity.PagerAdapter();
   public final IMManager.OnNewMessageListener newMessageListener = new IMManager.OnNewMessageListener() {
      @Override
      public void onNewMessage(ChatMessage msg) {
         switch(msg.getType()) {
         case 201:
         case 202:
         case 338:
            PurchasedCourseDetailsActivity.this.reloadDetails();
         default:
         }
      }
   };
   public final String[] tabTitles = new String[]{"未上课程", "结束课程"};

   @Override
   public int getContentLayoutId() {
      return R.layout.layout_purchased_course_details;
   }

   @Override
   public void initView() {
      Intent intent = this.getIntent();
      Logger.d("intent.extras: " + intent.getExtras(), new Object[0]);
      this.productId = this.getIntent().getLongExtra(extraProductId, 0L);
      this.isOriginal = this.getIntent().getBooleanExtra(extraOriginal, false);
      ((BoxSmartTabLayout)this.findCachedView(ViewIds.smartTabLayout)).setDefaultColorId(R.color.colorA7BBD4);
      ViewPager viewPager = (ViewPager)this.findCachedView(ViewIds.viewPager);
      viewPager.setAdapter(this.pagerAdapter);
      ViewPager limitedPager = (ViewPager)this.findCachedView(ViewIds.viewPager);
      limitedPager.setOffscreenPageLimit(2);
      BoxSmartTabLayout tabLayout = (BoxSmartTabLayout)this.findCachedView(ViewIds.smartTabLayout);
      ViewPager tabPager = (ViewPager)this.findCachedView(ViewIds.viewPager);
      tabLayout.setViewPager(tabPager);
      LinearLayout studyMaterialLayout = (LinearLayout)this.findCachedView(ViewIds.studyMaterialLayout);
      studyMaterialLayout.setOnClickListener(new StudyMaterialClickListener(studyMaterialLayout, 300L, this));
      LinearLayout errorBookLayout = (LinearLayout)this.findCachedView(ViewIds.errorBookLayout);
      errorBookLayout.setOnClickListener(new ErrorBookClickListener(errorBookLayout, 300L, this));
   }

   @Override
   public void observeData() {
      super.observeData();
      this.getViewModel().getMResultData().observe(this, new Observer<PurchasedCourseDetailsDataBo>() {
         @Override
         public final void onChanged(PurchasedCourseDetailsDataBo it) {
            PurchasedCourseDetailsActivity.this.showContentView();
            PurchasedCourseDetailsActivity.this.selectTab(it.getTabItem());
            PurchasedCourseDetailsActivity activity = PurchasedCourseDetailsActivity.this;
            activity.refreshData(it);
            PurchasedCourseDetailsActivity.this.updateViews();
         }
      });
      this.getViewModel().getMResultError().observe(this, new DetailsStateObserver<>(this));
      this.getViewModel().getMResultDataAgain().observe(this, new Observer<PurchasedCourseDetailsDataBo>() {
         @Override
         public final void onChanged(PurchasedCourseDetailsDataBo it) {
            PurchasedCourseDetailsActivity activity = PurchasedCourseDetailsActivity.this;
            activity.bindTabData(it);
            PurchasedCourseDetailsActivity.this.updateViews();
         }
      });
      this.getViewModel().getReportReadStatus().observe(this, new Observer<String>() {
         @Override
         public final void onChanged(String it) {
            BrowserActivity.Companion browser = BrowserActivity.Companion;
            PurchasedCourseDetailsActivity activity = PurchasedCourseDetailsActivity.this;
            browser.launch(activity, it);
            PurchasedCourseDetailsActivity.this.reloadDetails();
         }
      });
   }

   public final void reportStatus(int reportType, long lessonId, String url) {
      this.getViewModel().reportReadStatus(reportType, lessonId, url);
   }

   @Override
   public void initData(Bundle savedInstanceState) {
      this.loadData();
      IMManager.INSTANCE.addNewMessageListener(this.newMessageListener);
   }

   public final void updateCourseInfo(PurchasedCourseDetailsDataBo data) {
      CourseInfoBo info = this.courseInfo = data.getInfo();
      int lessonUsed;
      if(info != null) {
         lessonUsed = info.getLessonUsed();
      } else {
         lessonUsed = 0;
      }

      this.tabTitles[0] = "结束课程(" + lessonUsed + ")";
      CourseInfoBo currentInfo = this.courseInfo;
      int lessonUnused;
      if(currentInfo != null) {
         lessonUnused = currentInfo.getLessonUnUse();
      } else {
         lessonUnused = 0;
      }

      this.tabTitles[1] = "未上课程(" + lessonUnused + ")";
      ((ProgressView)this.findCachedView(ViewIds.progressView)).setProgress(lessonUsed);
   }

   public final void bindTabData(PurchasedCourseDetailsDataBo data) {
      this.updateCourseInfo(data);
      Log.d("De", "smartTabLayout - tabview - " + ((BoxSmartTabLayout)this.findCachedView(ViewIds.smartTabLayout)).getTabView(0));
      TextView tabView = ((BoxSmartTabLayout)this.findCachedView(ViewIds.smartTabLayout)).getTabView(0);
      if(tabView != null) {
         tabView.setText(String.valueOf(this.tabTitles[0]));
      }

      tabView = ((BoxSmartTabLayout)this.findCachedView(ViewIds.smartTabLayout)).getTabView(1);
      if(tabView != null) {
         tabView.setText(String.valueOf(this.tabTitles[1]));
      }

      this.growReportUrl = data.getGrowReportUrl();
      this.courseInfo = data.getInfo();
      this.waitList = data.getWait();
      this.finishList = data.getFinish();
      this.pagerAdapter.getSecondFragment().setLessonList(this.waitList);
      this.pagerAdapter.getFirstFragment().setLessonList(this.finishList);
      this.pagerAdapter.getSecondFragment().setGrowReportUrl(this.growReportUrl);
      this.pagerAdapter.getFirstFragment().setGrowReportUrl(this.growReportUrl);
      this.pagerAdapter.notifyDataSetChanged();
   }

   public final void refreshData(PurchasedCourseDetailsDataBo data) {
      this.updateCourseInfo(data);
      this.bindTabData(data);
      BoxSmartTabLayout tabLayout = (BoxSmartTabLayout)this.findCachedView(ViewIds.smartTabLayout);
      ViewPager viewPager = (ViewPager)this.findCachedView(ViewIds.viewPager);
      tabLayout.setViewPager(viewPager);
      this.setRightBtn(data.isByChange());
   }

   public View findCachedView(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(Integer.valueOf(viewId));
      View result = cached;
      if(cached == null) {
         cached = this.findViewById(viewId);
         this.viewCache.put(Integer.valueOf(viewId), cached);
         result = cached;
      }

      return result;
   }

   @Override
   public Class<PurchasedCourseDetailsViewModel> providerVMClass() {
      return PurchasedCourseDetailsViewModel.class;
   }

   public final void selectTab(int item) {
      BoxSmartTabProvider provider = new BoxSmartTabProvider(this);
      provider.setSelectedPosition(item);
      provider.setDefaultColorId(R.color.colorA7BBD4);
      ((BoxSmartTabLayout)this.findCachedView(ViewIds.smartTabLayout)).setCustomTabView(provider);
      ViewPager viewPager = (ViewPager)this.findCachedView(ViewIds.viewPager);
      viewPager.setCurrentItem(item);
   }

   @Override
   public long getProductId() {
      return this.productId;
   }

   public final void setCurrentItemData(int item) {
   }

   public final void setLessonProgressStatus(int status) {
      this.lessonProgressStatus = status;
   }

   public final void setLessonProgressFinish(boolean finish) {
      this.lessonProgressFinish = finish;
   }

   public final List<LessonBo> getFinishList() {
      return this.finishList;
   }

   public final void setRightBtn(boolean isShow) {
      CustomToolbar toolbar = this.getToolbar();
      if(toolbar != null) {
         toolbar.clearRightMenu();
      }

      if(isShow) {
         toolbar = this.getToolbar();
         if(toolbar != null) {
            toolbar.addRightTextItem("查看原课程", new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  PurchasedCourseDetailsActivity activity = PurchasedCourseDetailsActivity.this;
                  launcher.launchOriginal(activity, Long.valueOf(activity.productId), true);
               }
            });
         }
      }

   }

   public final void loadData() {
      this.showEmptyView();
      this.getViewModel().getPurchasedCourseDetails();
   }

   public final void reloadDetails() {
      this.getViewModel().getPurchasedCourseDetailsAgain();
   }

   public final List<LessonBo> getWaitList() {
      return this.waitList;
   }

   public final void updateViews() {
      if(this.courseInfo == null) {
         return;
      }

      ((TextView)this.findCachedView(ViewIds.tvTime)).setText(this.courseInfo != null?this.courseInfo.getLessonTimeDesc():null);
      ((TextView)this.findCachedView(ViewIds.tvTitle)).setText(this.courseInfo != null?this.courseInfo.getTitle():null);
      ((TextView)this.findCachedView(ViewIds.tvContent)).setText(this.courseInfo != null?this.courseInfo.getLessonProgressText():null);
      ProgressView progressView = (ProgressView)this.findCachedView(ViewIds.progressView);
      float progress;
      if(this.courseInfo != null) {
         progress = this.courseInfo.getLessonUsed();
      } else {
         progress = 1.0F;
      }

      progressView.setProgress(progress);
      float max;
      if(this.courseInfo != null) {
         max = this.courseInfo.getLessonTotal();
      } else {
         max = 1.0F;
      }

      progressView.setMax(max);
      ImageView applyView = (ImageView)this.findCachedView(ViewIds.ivApply);
      applyView.setOnClickListener(new ApplyClickListener(applyView, 300L, this));

      List<TeacherInfoBo> teachers = this.courseInfo.getTeachers();
      RecyclerView headsView = (RecyclerView)this.findCachedView(ViewIds.rvHeads);
      RecyclerView.Adapter adapter = headsView.getAdapter();
      if(adapter instanceof TeacherHeadImageHorizontalAdapter) {
         ((TeacherHeadImageHorizontalAdapter)adapter).setNewData(teachers);
      } else {
         TeacherHeadImageHorizontalAdapter headAdapter = new TeacherHeadImageHorizontalAdapter(teachers);
         RecyclerView recyclerView = (RecyclerView)this.findCachedView(ViewIds.rvHeads);
         headAdapter.bindToRecyclerView(recyclerView);
      }

      TextView textView = (TextView)this.findCachedView(ViewIds.tvNextLessonTime);
      CourseInfoBo info = this.courseInfo;
      textView.setText(info != null ? info.getNextLessonStartTimeText() : null);

      textView = (TextView)this.findCachedView(ViewIds.studyMaterialNumTv);
      info = this.courseInfo;
      String text;
      if(info != null) {
         text = info.getStudyMaterialCountText();
      } else {
         text = null;
      }

      textView.setText(text);
      textView = (TextView)this.findCachedView(ViewIds.errorBookNumTv);
      info = this.courseInfo;
      if(info != null) {
         text = info.getWrongQuestionCount_2();
      } else {
         text = null;
      }

      textView.setText(text);
      ((OrderSealLabelImageview)this.findCachedView(ViewIds.orderSealLabelImageview)).setCourseDataSmallIcon(this.courseInfo);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // -1 is RESULT_OK
      if(resultCode == -1) {
         StudyLiveRoomActivity.handleActivityResult(requestCode, resultCode, new Function0() {
            @Override
            public Object invoke() {
               PurchasedCourseDetailsActivity.this.reloadDetails();
               return Unit.INSTANCE;
            }
         });
         if(requestCode == 1216 && LessonProgressActivity.Companion.isStatusCompleted(data) != this.lessonProgressFinish) {
            this.reloadDetails();
         }

      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      IMManager.INSTANCE.removeNewMessageListener(this.newMessageListener);
   }

   @Override
   public boolean isOriginal() {
      return this.isOriginal;
   }

   public final class PagerAdapter extends FragmentPagerAdapter {
      public PurchasedCourseFragment firstFragment;
      public PurchasedCourseFragment secondFragment;

      public PagerAdapter() {
         super(PurchasedCourseDetailsActivity.this.getSupportFragmentManager(), 1);
         this.firstFragment = PurchasedCourseFragment.companion.newInstance(1, PurchasedCourseDetailsActivity.this.growReportUrl);
         this.secondFragment = PurchasedCourseFragment.companion.newInstance(0, PurchasedCourseDetailsActivity.this.growReportUrl);
      }

      public final PurchasedCourseFragment getFirstFragment() {
         return this.firstFragment;
      }

      @Override
      public PurchasedCourseFragment getItem(int position) {
         PurchasedCourseFragment fragment;
         switch(position) {
         case 0:
            fragment = this.firstFragment;
            break;
         case 1:
            fragment = this.secondFragment;
            break;
         default:
            fragment = PurchasedCourseFragment.companion.newInstance(1, PurchasedCourseDetailsActivity.this.growReportUrl);
         }

         return fragment;
      }

      public final PurchasedCourseFragment getSecondFragment() {
         return this.secondFragment;
      }

      // A page restored by the fragment manager replaces the new instance.
      @Override
      public Object instantiateItem(ViewGroup container, int position) {
         Object item = super.instantiateItem(container, position);
         if (position == 0) this.firstFragment = (PurchasedCourseFragment) item;
         else if (position == 1) this.secondFragment = (PurchasedCourseFragment) item;
         return item;
      }

      @Override
      public int getCount() {
         return PurchasedCourseDetailsActivity.this.tabTitles.length;
      }

      @Override
      public CharSequence getPageTitle(int position) {
         return PurchasedCourseDetailsActivity.this.tabTitles[position];
      }
   }

   public static final class Launcher {
      public Launcher() {
      }

      public final void launch(Context context, Long productId) {
         this.launchWithOptions(context, productId, 1, false);
      }

      public final void launchWithOptions(Context context, Long productId, int type, boolean original) {
         // The course page reads the product id and whether to show the original course.
         Intent intent = new Intent(context, PurchasedCourseDetailsActivity.class);
         intent.putExtra(extraProductId, productId != null ? productId.longValue() : 0L);
         intent.putExtra(extraOriginal, original);
         context.startActivity(intent);
      }

      public final void launchOriginal(Context context, Long productId, boolean original) {
         this.launchWithOptions(context, productId, 1, original);
      }
   }
}
