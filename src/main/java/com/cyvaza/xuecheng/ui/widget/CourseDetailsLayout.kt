/*
 * Course detail card: it inflates its own layout and fills it from a course info object plus an
 * optional order object. setData is the entry point. It stores both objects and stops after
 * calling ViewUtils.gone on itself when the course info is null. Otherwise it settles the lesson
 * flag and runs the section setters in a fixed order, each toggling views of the inflated layout.
 * Later setters overwrite visibility chosen by earlier ones, and showOrHidePartView runs last so
 * the exchange-mode hiding wins. The exchange flag comes from XML attributes once, at
 * construction.
 */
package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo
import com.cyvaza.xuecheng.ui.activitys.mine.MainTeacherAdapter
import com.cyvaza.xuecheng.ui.activitys.study.pay.UnionCourseAdapter
import kotlinx.android.synthetic.main.view_course_info_details_layout.view.*
import unnamed.AdapterFactory
import com.cyvaza.xuecheng.ui.activitys.study.pay.GiftServiceFragmentDialog
import unnamed.ListUtils
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.utils.onClick
import unnamed.SkuLessonDialog
import unnamed.ViewUtils

class CourseDetailsLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    var mContext: Context = context
    val mLinearLayoutManager: LinearLayoutManager
    private var isShowLesson: Boolean = false
    private var mCourseInfoBo: CourseInfoBo? = null
    private var mCourseOrderBo: CourseOrderBo? = null
    private var isUnionCourse: Boolean = false
    val isExchangeCourse: Boolean

    private var mLessonShowType: Int = 0

    /**
     * Width of the seal image that was last added to the teacher list's right margin, kept so a
     * repeat call replaces that amount instead of stacking it.
     */
    private var mSealMarginAdded: Int = 0

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_course_info_details_layout, this)

        mLinearLayoutManager = LinearLayoutManager(context)
        mLinearLayoutManager.orientation = RecyclerView.HORIZONTAL
        speakerTeacherRecyclerView.layoutManager = mLinearLayoutManager

        // Index 0 is the first attribute of the CourseDetailsLayout styleable. The typed array is
        // recycled before its value is returned, and a view built without attributes gets false.
        isExchangeCourse = attrs?.let { as1 ->
            context.obtainStyledAttributes(as1, R.styleable.CourseDetailsLayout).let {
                val exchangeCourse = it.getBoolean(0, false)
                it.recycle()
                exchangeCourse
            }
        } ?: false

        mLessonShowType = 1
    }

    fun setData(
        data: CourseInfoBo?,
        orderData: CourseOrderBo?,
        lessonShowType: Int = 1,
        forceShowLesson: Boolean = false
    ) {
        this.mCourseInfoBo = data
        this.mCourseOrderBo = orderData
        this.mLessonShowType = lessonShowType

        val bo = mCourseInfoBo
        if (bo == null) {
            ViewUtils.gone(this)
            return
        }

        // Either a SKU purchase or the caller's force flag turns lessons on; only when both are
        // false does the order's own flag decide.
        this.isShowLesson = bo.isSkuBuy || forceShowLesson
        if (!isShowLesson && orderData != null) {
            this.isShowLesson = orderData.isShowLesson
        }

        // This field comes from unionStatus == 1 and feeds only the seal label, while the title
        // switch below uses bo.isUnionCourse() instead.
        this.isUnionCourse = bo.unionStatus == 1

        showUnionTitleView(bo.isUnionCourse())
        // Runs after the title switch and sets the teacher list's visibility again, this time from
        // whether any teachers exist.
        showCourseLayout()
        setUnionCourseData(data?.children)
        setMaterialData()
        setOrderSealLabelData()
        setSkuData()
        showOrHidePartView()
    }

    private fun showUnionTitleView(isUnionCourse: Boolean) {
        if (isUnionCourse) {
            ViewUtils.visible(unionTitleTv)
            ViewUtils.gone(courseDateTv)
            ViewUtils.gone(speakerTeacherRecyclerView)
        } else {
            ViewUtils.gone(unionTitleTv)
            ViewUtils.visible(courseDateTv)
            ViewUtils.visible(speakerTeacherRecyclerView)
        }
    }

    /**
     *  按封印标签图片的宽度增加 speakerTeacherRecyclerView 的 layout_marginRight
     */
    private fun resetSpeakerTeacherRecyclerViewRightMargin() {
        // With inJustDecodeBounds only the size is read and no pixels are decoded. outWidth stays
        // non-positive when decoding fails, so the margin is then left untouched.
        BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeResource(mContext.resources, R.drawable.order_seal_refund_a, this)
            val width = outWidth
            val height = outHeight
            Logger.log("orderSealLabelImageview - width = $width, height = $height")
            if (width > 0) {
                (speakerTeacherRecyclerView.layoutParams as ConstraintLayout.LayoutParams).also {
                    // Adds the image width to the base margin once; a previously added width is
                    // removed first.
                    it.rightMargin = it.rightMargin - mSealMarginAdded + width
                    mSealMarginAdded = width
                    speakerTeacherRecyclerView.layoutParams = it
                }
            }
        }
    }

    private fun setUnionCourseData(list: MutableList<CourseInfoBo>?) {
        // A null or empty children list hides the child list; otherwise a new adapter is built on
        // every call, using the current order ids, lesson mode and flags.
        if (list == null || list.isEmpty()) {
            ViewUtils.gone(childrenCourseRecyclerView)
            return
        }

        ViewUtils.visible(childrenCourseRecyclerView)
        val unionCourseAdapter = UnionCourseAdapter(
            mContext, list, mCourseOrderBo?.changeProductIds,
            mCourseOrderBo?.refundStatusList, this.mLessonShowType, isShowLesson, isExchangeCourse
        )
        childrenCourseRecyclerView.adapter = unionCourseAdapter
    }

    private fun setMaterialData() {
        // Non-null here because setData returns early when the course info is null.
        var hasMaterial = mCourseInfoBo!!.isHasMaterial
        var materialBo = mCourseInfoBo?.material
        if (materialBo != null) {
            giftServiceContentTv.text = materialBo.title
        } else {
            // With no material object the placeholder text is right-aligned.
            giftServiceContentTv.text = "无"
            giftServiceContentTv.gravity = Gravity.RIGHT
        }
        // The dialog click depends only on the hasMaterial flag, not on whether a material object
        // is present.
        if (hasMaterial) {
            giftServiceContentTv.onClick {
                showGiftServiceFragmentDialog()
            }
        } else {
            giftServiceContentTv.setOnClickListener(null)
        }

        // setSkuData applies the same isShowLesson rule to these two views again afterwards.
        if (isShowLesson) {
            ViewUtils.gone(giftServiceTitleTv)
            ViewUtils.gone(giftServiceContentTv)
        } else {
            ViewUtils.visible(giftServiceTitleTv)
            ViewUtils.visible(giftServiceContentTv)
        }
    }

    private fun setOrderSealLabelData() {
        val bo = mCourseOrderBo
        // The seal is hidden when there is no order or the course has union status 1; otherwise
        // its icon comes from the order.
        if (bo == null || this.isUnionCourse) {
            ViewUtils.gone(orderSealLabelImageview)
        } else {
            orderSealLabelImageview.setCourseOrderDataBigIcon(bo)
        }
        // The margin is widened only while the seal is visible; a hidden seal leaves the margin as
        // it already was.
        if (ViewUtils.isVisible(orderSealLabelImageview)) {
            resetSpeakerTeacherRecyclerViewRightMargin()
        }
    }

    private fun setSkuData() {
        val skuLessons = mCourseInfoBo?.skuLessons
        if (ListUtils.isNotEmpty(skuLessons)) {
            // An adapter is attached only when there are SKU lessons; each row shows the lesson's
            // sequence text and title.
            AdapterFactory.setup(oneSkuLessonRecyclerView, R.layout.adapter_item_sku_lesson_layout, skuLessons!!.toMutableList()) {
                onConvert { helper: BaseViewHolder, item: LessonBo ->
                    helper.setText(R.id.lessonClassHourTv, item.seqText)
                    helper.setText(R.id.lessonClassNameTv, item.titleText)
                }
            }
        }
        // Example: three SKU lessons give "3个课时", and an empty or null list gives an empty label.
        oneSkuLessonCountTv.text = if (ListUtils.isNotEmpty(skuLessons)) "${skuLessons?.size}个课时" else ""
        // Tapping the title toggles the inline lesson list; the arrow sits at 180 degrees while
        // the list is shown and at 0 while it is hidden.
        oneSkuBuyTitleTv.onClick {
            if (ViewUtils.isVisible(oneSkuLessonRecyclerView)) {
                ViewUtils.gone(oneSkuLessonRecyclerView)
            } else {
                ViewUtils.visible(oneSkuLessonRecyclerView)
            }
            oneSkuLessonArrowIv.rotation = if (ViewUtils.isVisible(oneSkuLessonRecyclerView)) 180f else 0f
        }
        oneSkuLessonLayout.onClick {
            SkuLessonDialog(context, skuLessons).show()
        }

        // Lesson mode 1 uses the lesson-count row and any other value uses oneSkuLayout. In both
        // modes lessons on means the chosen row shows and the gift-service rows hide, and lessons
        // off means the reverse.
        if (mLessonShowType == 1) {
            ViewUtils.gone(oneSkuLayout)
            if (!isShowLesson) {
                ViewUtils.gone(oneSkuLessonLayout)
                ViewUtils.visible(giftServiceTitleTv)
                ViewUtils.visible(giftServiceContentTv)
            } else {
                ViewUtils.visible(oneSkuLessonLayout)
                ViewUtils.gone(giftServiceTitleTv)
                ViewUtils.gone(giftServiceContentTv)
            }
        } else {
            ViewUtils.gone(oneSkuLessonLayout)
            if (!isShowLesson) {
                ViewUtils.gone(oneSkuLayout)
                ViewUtils.visible(giftServiceTitleTv)
                ViewUtils.visible(giftServiceContentTv)
            } else {
                ViewUtils.visible(oneSkuLayout)
                ViewUtils.gone(giftServiceTitleTv)
                ViewUtils.gone(giftServiceContentTv)
            }
        }

        // A union course hides both SKU rows whatever the mode chosen above.
        if (mCourseInfoBo!!.isUnionCourse()) {
            ViewUtils.gone(oneSkuLayout)
            ViewUtils.gone(oneSkuLessonLayout)
        }
    }

    private fun setUnionStatusData() {
        this.gradeLabelTextView.showProductTag(mCourseInfoBo)
    }

    private fun showCourseLayout() {
        setUnionStatusData()

        courseValueTv.text = mCourseInfoBo?.currentPriceText
        courseTitleTv.text = mCourseInfoBo?.title
        courseDateTv.text = mCourseInfoBo?.lessonTimeDesc
        unionTitleTv.text = mCourseInfoBo?.unionCourseCountText
        val teacherList = ArrayList<TeacherInfoBo>()

        // Teachers are copied into a fresh list, so the adapter gets an empty list rather than
        // null when there are none.
        val teacherDatas = mCourseInfoBo?.mainTeacherDatas
        if (ListUtils.isNotEmpty(teacherDatas)) {
            teacherList.addAll(teacherDatas!!)
        }

        if (teacherList.isEmpty()) {
            ViewUtils.gone(speakerTeacherRecyclerView)
        } else {
            ViewUtils.visible(speakerTeacherRecyclerView)
        }
        speakerTeacherRecyclerView.adapter = MainTeacherAdapter(teacherList)
        // Assigning flags replaces every existing paint flag with strike-through alone, so
        // anti-aliasing is switched back on right after.
        if (mCourseInfoBo!!.isDiscount_2) {
            costPriceTextView.text = mCourseInfoBo?.originalPriceTextSymbol

            costPriceTextView.paint.apply {
                flags = Paint.STRIKE_THRU_TEXT_FLAG
                isAntiAlias = true
            }
            ViewUtils.visible(costPriceTextView)
        } else {
            ViewUtils.gone(costPriceTextView)
        }
    }

    private fun showGiftServiceFragmentDialog() {
        GiftServiceFragmentDialog(mContext, mCourseInfoBo?.material).show()
    }

    private fun showOrHidePartView() {
        // Exchange mode hides the tag and all price views. Since the flag is fixed at
        // construction, this runs after showCourseLayout on every setData and undoes any price
        // views it showed.
        if (isExchangeCourse) {
            ViewUtils.gone(gradeLabelTextView)
            ViewUtils.gone(costPriceTextView)
            ViewUtils.gone(courseValueTv)
            ViewUtils.gone(currencySymbolTv)
        }
    }

}
