/*
 * Routes each row of the study MultiAdapter to the converter for its item type. The converters are
 * created once, with the same activity and adapter, and then reused for every bind. convert checks
 * getItemType against the StudyMultiDataBo constants, and each branch hands the holder and item to
 * one converter. setAdapter passes a new adapter reference on to every converter. The converters
 * need it because they work out a row's position and the list size from their own adapter
 * reference.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study

import android.app.Activity
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.common.base.adapter.AdapterItemConvert
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.data.bo.study.StudyMultiDataBo
import timber.log.Timber

/**
 * @des MultiAdapter   item 转换器
 */
class AdapterItemStudyConvert(context: Activity, adapter: MultiAdapter<StudyMultiDataBo>?) :
    AdapterItemConvert<StudyMultiDataBo> {

    val mContext = context
    var mAdapter: MultiAdapter<StudyMultiDataBo>? = adapter

    /**
     * 待上课
     */
    private val mWaitStudyCourseConvert = WaitStudyCourseConvert(mContext, mAdapter)

    /**
     * 课后练习
     */
    private val mExercisesConvert = ExercisesConvert(mContext, mAdapter)

    /**
     * 已上课
     */
    private val mStudyCourseConvert = StudyCourseConvert(mContext, mAdapter)

    /**
     * 待上课空样式
     */
    private val mWaitStudyEmptyConvert = StudyEmptyConvert(mContext, mAdapter)

    /**
     * 已上课空样式
     */
    private val mStudyEmptyConvert = StudyEmptyConvert(mContext, mAdapter)

    /**
     * 课后练习查看更多是处理
     */
    private val mExerisesSeeMoreConvert = ExerisesSeeMoreConvert(mContext, mAdapter)


    /**
     * The types are checked one after another, and the first matching constant picks the
     * converter. TYPE_COURSE goes to mWaitStudyCourseConvert, and TYPE_RECOMMENT_COURSE goes to
     * mStudyCourseConvert.
     */
    override fun convert(helper: BaseViewHolder, item: StudyMultiDataBo) {
        val type = item.getItemType()
        if (type == StudyMultiDataBo.TYPE_COURSE) {
            //已上课之 待上课  item布局
            convertCourse(helper, item)
        } else if (type == StudyMultiDataBo.TYPE_EXERCISES) {
            //课后练习 item布局
            convertExercises(helper, item)
        } else if (type == StudyMultiDataBo.TYPE_RECOMMENT_COURSE) {
            // 待上课之 推荐课程
            convertRecomment(helper, item)
        } else if (type == StudyMultiDataBo.TYPE_COURSE_EMPTY) {
            // 待上课之 待上课空状态
            mWaitStudyEmptyConvert.convert(helper, item)
        } else if (type == StudyMultiDataBo.TYPE_EXERCISES_EMPTY) {
            // 已上课(课后练习)空状态
            mStudyEmptyConvert.convert(helper, item)
        } else if (type == StudyMultiDataBo.TYPE_EXERCISES_SEE_MORE) {
            // 已上课(课后练习) 查看更多
            mExerisesSeeMoreConvert.convert(helper, item)
        } else {
            // An unknown type is only logged. The holder's views keep whatever they showed before.
            Timber.d("缺少此类型")
        }
    }

    /**
     * Updates each converter's mAdapter. This class's own mAdapter field is not changed here.
     */
    fun setAdapter(adapter: MultiAdapter<StudyMultiDataBo>?) {
        mWaitStudyCourseConvert.setAdapter(adapter)
        mExercisesConvert.setAdapter(adapter)
        mStudyCourseConvert.setAdapter(adapter)
        mWaitStudyEmptyConvert.setAdapter(adapter)
        mStudyEmptyConvert.setAdapter(adapter)
        mExerisesSeeMoreConvert.setAdapter(adapter)
    }


    /**
     * Adds nothing beyond the interface's default behaviour.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)

    }

    private fun convertCourse(helper: BaseViewHolder, item: StudyMultiDataBo) {
        mWaitStudyCourseConvert.convert(helper, item)
    }

    private fun convertExercises(helper: BaseViewHolder, item: StudyMultiDataBo) {
        mExercisesConvert.convert(helper, item)
    }

    private fun convertRecomment(helper: BaseViewHolder, item: StudyMultiDataBo) {
        mStudyCourseConvert.convert(helper, item)
    }

}
