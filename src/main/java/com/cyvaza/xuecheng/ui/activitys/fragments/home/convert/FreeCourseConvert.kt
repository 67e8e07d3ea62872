/*
 * Binds a free-course card in the home subject list. It loads the cover image, using the same
 * placeholder while loading and on failure, and shows the free-live tag only when isFreeB is set.
 * It then fills in the title and description. Taps on the content layout are passed to
 * AppSchemeNavManager with the course's urlTo.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home.convert

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.manager.AppSchemeNavManager
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem
import com.cyvaza.xuecheng.utils.SiteBitmapUtils
import com.cyvaza.xuecheng.utils.loadImageDrawable
import com.makeramen.roundedimageview.RoundedImageView
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

class FreeCourseConvert(
    activity: Activity,
    adapter: MultiAdapter<HomeSubjectMultiItem>?
) : BaseConvert(activity, adapter) {

    override fun convert(helper: BaseViewHolder, item: HomeSubjectMultiItem?) {
        // A null item or a missing mGoodCourseBo throws here, so only rows that carry a course
        // should reach this convert.
        val mGoodCourseBo = item?.mGoodCourseBo!!

        val imgLessonMedia = helper.getView<RoundedImageView>(R.id.lessonMediaImageView)
        imgLessonMedia.scaleType = ImageView.ScaleType.CENTER_CROP
        imgLessonMedia.loadImageDrawable(
            mGoodCourseBo.imgUrl,
            SiteBitmapUtils.mFreeCourseSiteBitmapDrawable, // 默认占位图
            SiteBitmapUtils.mFreeCourseSiteBitmapDrawable  // 加载失败占位图
        )

        // 是否为免费直播课
        val lessonMoldTextView = helper.getView<TextView>(R.id.lessonMoldTextView)
        // Both branches set visibility because a reused holder may still show the tag from an
        // earlier row.
        if (mGoodCourseBo.isFreeB) {
            lessonMoldTextView.visible()
        } else {
            lessonMoldTextView.gone()
        }
        helper.setText(R.id.lessonMoldTitleTextView, mGoodCourseBo.title) // 直播课名字
        helper.setText(R.id.lessonValueTextView, mGoodCourseBo.desc)      // 直播课介绍

        val rlFreeCourseConlay = helper.getView<RelativeLayout>(R.id.freeCourseContentLayout)
        // The listener is replaced on every bind, so it always captures the current row's course.
        rlFreeCourseConlay.setOnClickListener {
            AppSchemeNavManager.urlNavTo(mActivity, mGoodCourseBo.urlTo)
        }
    }
}
