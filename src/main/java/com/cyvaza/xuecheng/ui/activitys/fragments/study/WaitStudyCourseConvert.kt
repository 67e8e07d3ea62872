/*
 * Binds one upcoming-course row of the study list from the course info inside a StudyMultiDataBo,
 * filling titles, a lesson progress bar, the teacher avatar strip and the next-lesson status. The
 * next lesson's status code decides three things together: whether the wave animation plays, the
 * status label's text and colour, and where a tap on the row goes. Status 1 or 2 opens the live
 * room, a lesson that needs a preview opens its preview page in a browser, and everything else
 * opens the purchased course details keyed by productId.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.data.bo.study.StudyMultiDataBo
import com.cyvaza.xuecheng.ui.activitys.im.ChatActivity
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.PurchasedCourseDetailsActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.TeacherHeadImageHorizontalAdapter
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity
import com.cyvaza.xuecheng.utils.onClick
import com.skydoves.progressview.ProgressView

import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

/**
 * 待上课
 */
class WaitStudyCourseConvert(activity: Activity, adapter: MultiAdapter<StudyMultiDataBo>?) :
    BaseStudyConvert(activity, adapter) {

    override fun convert(helper: BaseViewHolder, dataBo: StudyMultiDataBo?) {
        // Both levels are forced non-null, so a row without course info throws here instead of
        // binding.
        val data = dataBo!!.mCourseInfoBo!!

        helper.setText(R.id.tvCourseTitle, data.name)
        helper.setText(R.id.tvInstallmentTitle, data.title)
        helper.setText(R.id.tvProcess, data.lessonProgressText)

        val progressView = helper.getView<ProgressView>(R.id.progressView)
        progressView.min = 0F
        // Progress runs from 0 to lessonTotal, so with 4 of 10 lessons used the bar is 40% filled.
        progressView.max = data.lessonTotal.toFloat()
        progressView.progress = data.lessonUsed.toFloat()

        val detailView = helper.getView<View>(R.id.tvGroupName)
        detailView.onClick {
            ChatActivity.launchChat(detailView.context, 2, data.imGroup)
        }

        val rvHeads = helper.getView<RecyclerView>(R.id.rvHeads)
        val adapter = rvHeads.adapter
        // Rows are recycled, so the adapter is created only on the first bind and later binds just
        // swap its data. A null teacher list becomes an empty list on creation.
        if (adapter !is TeacherHeadImageHorizontalAdapter) {
            TeacherHeadImageHorizontalAdapter(data.teachers ?: mutableListOf()).bindToRecyclerView(rvHeads)
        } else {
            adapter.setNewData(data.teachers)
        }

        val courseLesson = data.courseLesson
        helper.setText(R.id.tvProgrammeSection, courseLesson?.teachingStartEndDateText)

        val lessonTitle = courseLesson?.productLesson?.title
        helper.setText(R.id.tvNextLessson, lessonTitle)
        //待上：绿色  准备/直播：红色
        val tvNext = helper.getView<TextView>(R.id.tvNextLesssonStatus)
        val animView = helper.getView<LottieAnimationView>(R.id.waveForegroundView)
        // A missing lesson counts as status 0, so it shows the green label and no animation.
        val lessonStatus = courseLesson?.status ?: 0
        val isAnimViewShow = lessonStatus == 1 || lessonStatus == 2
        // Any other status, for example 3, hides the label, blanks its text and makes it
        // transparent.
        val isTvNextShow = lessonStatus == 0 || lessonStatus == 1 || lessonStatus == 2
        val tvNextText = when (lessonStatus) {
            0 -> "待上课程"
            1 -> "准备上课"
            2 -> "正在上课"
            else -> ""
        }
        val tvNextColor = when (lessonStatus) {
            0 -> R.color.color26A77B
            1, 2 -> R.color.colorFF6260
            else -> R.color.transparent
        }
        setViewStatus(animView, isAnimViewShow, tvNext, isTvNextShow, tvNextText, tvNextColor)
        //点击
        helper.getView<View>(R.id.clCourseInfo).onClick {
            // The click closes over the status and lesson captured at bind time.
            when (lessonStatus) {
                1,2 -> {
                    //1 准备 2 直播
                    courseLesson?.productLesson?.let {
                        // lessonId is forced non-null, and a lesson without productLesson falls
                        // back to the details page.
                        StudyLiveRoomActivity.start(mActivity, it.lessonId!!)
                    } ?: gotoPurchasedCourseDetailsActivity(data.productId)
                }
                else -> {
                    if (null != courseLesson) {
                        if (courseLesson.isNeedPreview) {
                            // previewUrl is forced non-null whenever a preview is required.
                            BrowserActivity.start(mActivity, courseLesson.previewUrl!!)
                        } else {
                            gotoPurchasedCourseDetailsActivity(data.productId)
                        }
                    } else {
                        gotoPurchasedCourseDetailsActivity(data.productId)
                    }
                }
            }
        }
    }

    private fun gotoPurchasedCourseDetailsActivity(productId: Long) {
        PurchasedCourseDetailsActivity.launcher.launch(mActivity, productId)
    }

    private fun setViewStatus(
        animView: LottieAnimationView,
        isAnimViewShow: Boolean,
        tvNext: TextView,
        isTvNextShow: Boolean,
        tvNextText: String,
        tvNextColor: Int
    ) {
        if (isAnimViewShow) {
            animView.visible()
            animView.playAnimation()
        } else {
            // Pausing before hiding stops a recycled row from animating while invisible.
            animView.pauseAnimation()
            animView.gone()
        }
        if (isTvNextShow) tvNext.visible() else tvNext.gone()
        // Text and colour are set even when the label is hidden, so a recycled row keeps no stale
        // text.
        tvNext.text = tvNextText
        tvNext.setTextColor(AppUtils.getColor(tvNextColor))
    }
}
