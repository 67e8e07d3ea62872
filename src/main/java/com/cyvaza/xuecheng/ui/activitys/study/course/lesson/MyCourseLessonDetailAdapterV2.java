/*
 * Binds each row of a course's lesson list. A row gets styling by availability and lock state, its
 * lesson number, time and title, and either a go-to-class entry with a playing animation or a
 * nested study-progress list. It also gets the status report layout and the purchase tip. Click
 * listeners created on each binding call back into this adapter, which holds the activity used to
 * start screens and dialogs and the isCanUnlock flag they read. A scroll listener on the outer
 * list replays the live animations of visible rows whenever scrolling comes to rest.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.ui.activitys.study.pay.ConfirmBuyCourseOrderActivity;
import com.cyvaza.xuecheng.ui.widget.CourseLessonReportLayoutV2;

import java.util.List;

import com.cyvaza.xuecheng.utils.Logger;
import unnamed.ViewUtils;
import unnamed.ListUtils;

/**
 * 课时列表
 */
public final class MyCourseLessonDetailAdapterV2 extends BaseCourseLessonAdapter {

    /**
     * The buy listener reads this at click time, so a change through setCanUnlock affects rows
     * already bound without rebinding them.
     */
    public boolean isCanUnlock = true;// 是否能解锁

    public final Activity activity;

    public final RecyclerView mRecyclerView;

    public MyCourseLessonDetailAdapterV2(Activity activity, RecyclerView recyclerView, List<LessonBo> data) {
        super(R.layout.item_study_course_lesson_list_v2, data);
        this.activity = activity;
        this.mRecyclerView = recyclerView;

        // Only the idle state triggers the replay, so dragging and settling do not keep restarting
        // animations.
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playClassLiveAnim();
                }

            }
        });
    }

    public final void setCanUnlock(boolean canUnlock) {
        this.isCanUnlock = canUnlock;
    }

    @Override
    public void convert(BaseViewHolder helper, LessonBo item) {
        super.convert(helper, item);

        LinearLayout lessonContentLayout = helper.getView(R.id.vvLessonContentLayout);
        TextView lessonIndexTv = helper.getView(R.id.tvLessonIndex);
        ImageView unBuyIconIv = helper.getView(R.id.unBuyIconIv);// 图标

        {
            // 内容布局
            if (!item.isAvailable()) {
                // Unavailable lessons get the grey styling and show the lock icon only when the
                // course itself is locked; available lessons always hide it.
                lessonContentLayout.setBackgroundResource(R.drawable.layer_list_shadow_ededed_radius_12);
                lessonIndexTv.setBackgroundResource(R.drawable.shape_border_c5c7c8_radius_8);
                if (item.isCourseLocked()) {
                    ViewUtils.show(unBuyIconIv);
                } else {
                    ViewUtils.hide(unBuyIconIv);
                }
            } else {
                lessonContentLayout.setBackgroundResource(R.drawable.layer_list_shadow_new_radius_12);
                lessonIndexTv.setBackgroundResource(R.drawable.shape_border_00c57a_02e8ad_radius_8);
                ViewUtils.hide(unBuyIconIv);
            }
        }

        {
            // 课时数
            lessonIndexTv.setText(String.valueOf(item.getLessonSeq()));
            helper.setText(R.id.tvTime, item.getLessonTime());
        }

        final RecyclerView rvStudyProgress = helper.getView(R.id.rvStudyProgress);
        final LinearLayout layoutGotoClass = helper.getView(R.id.layoutGotoClass);
        final TextView tvGotoClass = helper.getView(R.id.tvGotoClass);
        final LottieAnimationView classLiveVoiceAnimView = helper.getView(R.id.classLiveVoiceAnimView);

        {
            // title
            TextView tvTitle = helper.getView(R.id.tvTitle);
            tvTitle.setText(item.getLessonTitle());
        }

        {
            // rvStudyProgress or layoutGotoClass
            if (item.isShowHavingClass()) {
                // A lesson with a class in progress shows the go-to-class entry instead of the
                // progress list, gets a new debounced listener bound to this item, and starts its
                // sound animation.
                tvGotoClass.setText(item.getLessonStatusText());
                ViewUtils.show(layoutGotoClass);
                ViewUtils.gone(rvStudyProgress);
                // 点击进入直播间
                layoutGotoClass.setOnClickListener(new GotoLiveClickListener(layoutGotoClass, 300, MyCourseLessonDetailAdapterV2.this, helper, item));
                classLiveVoiceAnimView.playAnimation();
            } else {
                ViewUtils.gone(layoutGotoClass);
                // The row view is recycled, so it may still carry an animation started for an
                // earlier live lesson; pausing it here stops that.
                classLiveVoiceAnimView.pauseAnimation();
                ViewUtils.show(rvStudyProgress);

                // 进度相关
                RecyclerView.Adapter adapter = rvStudyProgress.getAdapter();
                // A recycled row keeps its nested adapter, so one is created only the first time
                // this row view is bound and is afterwards just given the new lesson.
                if (!(adapter instanceof StudyProgressAdapterV2)) {
                    StudyProgressAdapterV2 progressAdapter = new StudyProgressAdapterV2(item);
                    adapter = progressAdapter;
                    progressAdapter.bindToRecyclerView(rvStudyProgress);
                } else {
                    ((StudyProgressAdapterV2) adapter).setCourse(item);
                }

                // 设置item事件
                ((StudyProgressAdapterV2) adapter).setOnItemClickListener(createItemClickListener());
            }

        }
        {
            //学习状态汇报
            CourseLessonReportLayoutV2 courseLessonReportLayout = helper.getView(R.id.courseLessonReportLayout);
            courseLessonReportLayout.setOnNewStatusReportClick(createStatusReportClickListener());
            courseLessonReportLayout.setData(item, item.getReports());
        }

        setUnBuyData(helper, item);
    }

    public final void setUnBuyData(final BaseViewHolder helper, final LessonBo item) {
        // The tip marks where locked lessons begin. The first row shows it if the course is
        // locked. Any later row shows it when its lock state differs from the row above and the
        // course is locked. For example, with A and B unlocked and C and D locked in a locked
        // course, the tip shows on A and C but not on B or D.
        int indexOf = mData.indexOf(item);

        final RelativeLayout unBuyTipsLayout = helper.getView(R.id.unBuyTipsLayout);
        final TextView buyOtherLessonTv = helper.getView(R.id.buyOtherLessonTv);

        if (indexOf == 0) {
            if (item.isCourseLocked()) {
                ViewUtils.show(unBuyTipsLayout);
            } else {
                ViewUtils.hide(unBuyTipsLayout);
            }
        } else {
            LessonBo sourP = mData.get(indexOf - 1);
            // 与上一条的状态不一样就 显示
            if (item.isLocked() != sourP.isLocked() && item.isCourseLocked()) {
                ViewUtils.show(unBuyTipsLayout);
            } else {
                ViewUtils.hide(unBuyTipsLayout);
            }
        }

        // Every binding replaces the listener, but the 300 ms debounce timestamp lives in the
        // view's tag, so it survives rebinding.
        buyOtherLessonTv.setOnClickListener(new BuyOtherLessonClickListener(buyOtherLessonTv, 300, this));
    }

    public final void buyOtherLesson() {
        Long productId = null;
        // The product id is taken from the first lesson in the list; when the list is empty it
        // stays null as the order screen starts.
        if (ListUtils.isNotEmpty(getData())) {
            LessonBo lessonBo = getData().get(0);
            productId = lessonBo.getProductId();
        }
        ConfirmBuyCourseOrderActivity.Companion.start(activity, productId, null, true);
    }

    public final void playClassLiveAnim() {

        // The cast requires the outer list to use a LinearLayoutManager; without any layout
        // manager nothing is played.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();// 获取对RecyclerView当前可见的Item项
        if (layoutManager == null) {
            return;
        }

        // 条目position
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Only rows between the first and last visible positions are checked, and only those whose
        // go-to-class entry is not gone get their animation played, so offscreen rows and rows
        // that are not live stay untouched.
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            // This returns null for positions not currently laid out, which are logged and
            // skipped.
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(i);// 缓存取到屏幕可见的view
            if (viewHolder == null) {
                Logger.log("playClassLiveAnim() - viewHolder = null");
            } else if (!(viewHolder instanceof BaseViewHolder)) {
                Logger.log("viewHolder is not instanceof BaseViewHolder");
            } else {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;

                LinearLayout layoutGotoClass = holder.getView(R.id.layoutGotoClass);
                if (layoutGotoClass == null) {
                    Logger.log("layoutGotoClass = null");
                } else {
                    if (ViewUtils.isGone(layoutGotoClass)) {
                        Logger.log("layoutGotoClass visibility is GONE");
                    } else {
                        LottieAnimationView animView = holder.getView(R.id.classLiveVoiceAnimView);
                        if (animView == null) {
                            Logger.log("fateVoiceAnimView = null");
                        } else {
                            animView.playAnimation();
                        }
                    }
                }
            }
            if (i == lastVisibleItem) {
                break;
            }
        }
    }

    /*** 提示不能购买其他关联的课程 */
    public final void showCantBuyOtherLessonDialog() {
        // A single-button dialog that the buy listener shows when unlocking the other lessons is
        // not allowed.
        CommonConfirmDialog dialog = new CommonConfirmDialog(activity);
        dialog.setTitleText("请联系老师解锁");
        dialog.setContentText("有部分课程申请售后，无法全部解锁，请联系老师进行解锁处理！");
        dialog.setShowCancel(false);
        dialog.setConfirmText("我知道了");
        dialog.show();
    }

    @Override
    public void setNewData(List<LessonBo> data) {
        super.setNewData(data);
    }
}
