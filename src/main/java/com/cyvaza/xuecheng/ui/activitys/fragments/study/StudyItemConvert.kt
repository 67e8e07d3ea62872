/*
 * Binds each row of the study screen's multi-type list to its layout. The constructor registers
 * item types and layouts with the adapter, and convert sends each item to a section binder chosen
 * by item.type: today's courses, the exercise pager, the study report card or a recommended
 * course. fragment and fragmentManager must be assigned before the first bind, because the binders
 * use them to navigate and to host exercise pages. Click handlers go through the throttled onClick
 * extension, which keeps the last accepted click time in a view tag.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study

import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.ui.activitys.fragments.MultiListItem
import com.cyvaza.xuecheng.ui.activitys.fragments.MultiListItemConvert
import com.cyvaza.xuecheng.ui.activitys.fragments.StudyFragment
import com.cyvaza.xuecheng.ui.activitys.fragments.study.widget.StudyCourseListCardView
import com.cyvaza.xuecheng.ui.activitys.fragments.study.widget.StudyTodayCourseEmptyView
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.MyCourseActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.StudyReportActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.TeacherHeadImageVerticalAdapter
import com.cyvaza.xuecheng.ui.activitys.study.course.lesson.LessonProgress
import com.cyvaza.xuecheng.ui.activitys.study.course.lesson.LessonProgressActivity
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabLayout
import com.cyvaza.xuecheng.utils.drawDeleteLine

import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

import me.relex.circleindicator.CircleIndicator2

// Ignores clicks that arrive within delayMs of the last accepted one
private inline fun View.onClick(delayMs: Long = 300, crossinline block: (View) -> Unit) {
    setOnClickListener {
        // A view with no tag yet counts as last clicked at time 0, so its first click passes.
        val tag = getTag(R.id.view_quick_click_tag) ?: 0L
        // With delayMs 300 and a last accepted click at 1000 ms, a tap at 1200 ms is dropped (200
        // < 300) and one at 1350 ms fires. A tag that is not a Long blocks every click.
        if (tag is Long && delayMs <= System.currentTimeMillis() - tag) {
            // The time is stored only for accepted clicks, so the window runs from the last
            // accepted click, not from the last tap.
            setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            block(this)
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delayMs + " 毫秒")
        }
    }
}

class StudyItemConvert(adapter: MultiAdapter<StudyMultiItem>) : MultiListItemConvert<StudyMultiItem>() {
    init {
        // 4444 is the head title type; 1, 2 and 4 get the my-course, my-exercise and course
        // layouts.
        adapter.addItemType(4444, R.layout.item_study_head_title)
        adapter.addItemType(1, R.layout.item_study_page)
        adapter.addItemType(2, R.layout.item_study_my_exercise)
        adapter.addItemType(4, R.layout.item_course)
    }

    /**
     * Both lateinit fields throw UninitializedPropertyAccessException if a bind runs before they
     * are set.
     */
    lateinit var fragment: StudyFragment
    lateinit var fragmentManager: FragmentManager

    private val mPageSnapHelper = PagerSnapHelper()

    override fun convert(helper: BaseViewHolder, item: StudyMultiItem) {
        super.convert(helper, item)
        // Types with no branch here get only the base class binding from super.convert.
        when (item.type) {
            1 -> convertMyCourse(helper, item)
            2 -> convertMyExercise(helper, item)
            3 -> convertStudyReport2(helper, item)
            4 -> convertPopularClass(helper, item)
        }
    }

    override fun convertTitle(helper: BaseViewHolder, item: MultiListItem) {
        super.convertTitle(helper, item)
    }

    private fun convertMyCourse(helper: BaseViewHolder, item: StudyMultiItem) {
        val circleIndicator = helper.getView<CircleIndicator2>(R.id.circleIndicator)
        val flViewMore = helper.getView<View>(R.id.flViewMore)
        val cardViewList = helper.getView<StudyCourseListCardView>(R.id.logo)
        // A null course list is treated as empty, which shows the empty view.
        val myCourses: List<LessonBo> = item.myCourses ?: mutableListOf()
        // The card gives (index, url, id), and the fragment receives them in the order (index, id,
        // url).
        cardViewList.onNewStatusReportClick = { index, url, id ->
            fragment.reportReadStatus(index, id, url)
        }
        cardViewList.onStudyProgressClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // A null item or a lesson that is not clickable ends the handler without
                // navigating.
                val lessonProgress = baseQuickAdapter.getItem(position) as LessonProgress? ?: return
                if (!lessonProgress.isClickable()) return

                // The finish state is stored on the fragment before the progress activity starts.
                fragment.isLessonProgressFinish = lessonProgress.isFinish()
                LessonProgressActivity.Companion.startFromFragment(fragment, lessonProgress.getUrl())
            }

        }
        cardViewList.setLessonList(myCourses.toMutableList(), circleIndicator)
        // The indicator is hidden right after the list is set, whatever the list size.
        circleIndicator.gone()

        val emptyView = helper.getView<StudyTodayCourseEmptyView>(R.id.emptyView)
        // courseLesson is forced non-null, so a null value throws here.
        emptyView.setLesson(item.courseLesson!!, myCourses.isEmpty())

        if (myCourses.isEmpty()) {
            cardViewList.gone()
            emptyView.visible()
        } else {
            cardViewList.visible()
            emptyView.gone()
        }

        // fragment.activity is forced non-null, so a click after the fragment detaches throws.
        flViewMore.onClick {
            MyCourseActivity.Companion.start(fragment.activity!!, 0)
        }
    }

    private fun convertMyExercise(helper: BaseViewHolder, item: StudyMultiItem) {
        val exerciseViewPager = helper.getView<ViewPager>(R.id.exerciseViewPager)
        val tabLayout = helper.getView<BoxSmartTabLayout>(R.id.tabLayout)

        val config = item.exercisesConfig
        // A pager adapter is built only on the first bind. Its methods capture item and config
        // from that bind, and later binds only call notifyDataSetChanged, so the adapter keeps
        // reading the first config.
        val pagerAdapter = exerciseViewPager.adapter ?: let exerciseViewPager@{
            object : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    val fragment = item.exercisesConfig.getFragment(config.itemTypeList[position])
                    return fragment.second
                }

                override fun getCount(): Int {
                    return config.itemTypeList.size
                }

                /**
                 * The id comes from the hashCode of the fragment's (title, fragment) pair, so
                 * FragmentPagerAdapter tags each page by that pair. When count is 0, the
                 * position-based default is used.
                 */
                override fun getItemId(position: Int): Long {
                    if (count == 0) {
                        return super.getItemId(position)
                    }
                    val fragment = item.exercisesConfig.getFragment(config.itemTypeList[position])
                    return fragment.hashCode().toLong()
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    val fragment = item.exercisesConfig.getFragment(config.itemTypeList[position])
                    return fragment.first
                }

                /**
                 * POSITION_NONE makes the pager drop and reload every page on each
                 * notifyDataSetChanged.
                 */
                override fun getItemPosition(`object`: Any): Int {
                    return POSITION_NONE
                }
            }
        }
        // The adapter is installed on the first bind and refreshed on later binds.
        if (exerciseViewPager.adapter == null) {
            exerciseViewPager.adapter = pagerAdapter
        } else {
            pagerAdapter.notifyDataSetChanged()
        }
        (tabLayout as BoxSmartTabLayout).setViewPager(exerciseViewPager)

        // Every bind resets the pager to the first tab.
        exerciseViewPager.currentItem = 0
    }

    private fun convertPopularClass(helper: BaseViewHolder, item: StudyMultiItem) {
        // The recommended course goes to the shared course row binder.
        setCourseItemData(helper, item.recommendCourse)
    }

    @Deprecated("2020年2月26日")
    private fun convertStudyReport(helper: BaseViewHolder, item: StudyMultiItem) {
        helper.getView<View>(R.id.ivGradeAnalyze).onClick {
            val analysisUrl = AppSettingSp.INSTANCE.analysisUrl
            // Each image opens its settings URL in the browser only when that URL is set.
            if (analysisUrl != null) {
                BrowserActivity.start(fragment.context!!, analysisUrl)
            }
        }
        helper.getView<View>(R.id.ivGrowReport).onClick {
            val growthReportUrl = AppSettingSp.INSTANCE.growthReportUrl
            if (growthReportUrl != null) {
                BrowserActivity.start(fragment.context!!, growthReportUrl)
            }
        }
    }

    private fun convertStudyReport2(helper: BaseViewHolder, item: StudyMultiItem) {
        // The label is a fixed string, not taken from item.
        helper.getView<TextView>(R.id.tvReportContent).text = "LEARNING REPORT"
        helper.getView<View>(R.id.cardView).onClick {
            // The report screen opens only when growthReportUrl is set, but the URL itself is not
            // passed to it.
            if (AppSettingSp.INSTANCE.growthReportUrl != null) {
                StudyReportActivity.start(fragment.activity!!)
            }
        }
    }
}
