/*
 * Models one row of the study center list and, for the exercise row, the data behind its three
 * tabs. Title rows come from createTitleItem and recommend rows carry a course. ExercisesConfig
 * stores the homework, paper and mistake data, works out which tabs have content, and hands each
 * tab's fragment its data on request. setItemDataList must run before itemTypeList or getFragment
 * can reflect new data.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study

import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.study.ExerciseBo
import com.cyvaza.xuecheng.data.bo.study.HomeworkBo
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.data.bo.study.MistakeSetListResultInfoBo
import com.cyvaza.xuecheng.data.bo.study.MyPaperBo
import com.cyvaza.xuecheng.data.bo.study.UserCourseLessonBo
import com.cyvaza.xuecheng.ui.activitys.fragments.MultiListItem
import com.cyvaza.xuecheng.utils.isNotNullOrEmpty

/**
 * <pre>
 *     desc   : 学习中心多种类型的item
 * </pre>
 */
class StudyMultiItem(
    override val title: String? = null,
    override var hasMore: Boolean = false,
    override var moreText: String = "更多",
    override val type: Int,
    override var contentType: Int = -1,
    override val moreClick: (() -> Unit)? = null,
) : MultiListItem(title, hasMore, moreText, type, contentType, moreClick) {

    companion object {
        @Deprecated("TYPE_MY_COURSE")
        const val TYPE_TODAY_COURSE = 0
        const val TYPE_MY_COURSE = 1
        const val TYPE_MY_EXERCISE = 2
        const val TYPE_STUDY_REPORT = 3
        const val TYPE_RECOMMEND_COURSE = 4

        /**
         * hasMore follows contentType: the default -1 gives a title without a "more" link, while
         * contentType 2, for example, turns the link on. Title rows use type 4444 instead of one
         * of the constants above.
         */
        fun createTitleItem(
            title: String,
            moreText: String = "更多",
            contentType: Int = -1,
            onMoreClick: (() -> Unit)? = null,
        ): StudyMultiItem {
            return StudyMultiItem(
                title = title,
                hasMore = contentType != -1,
                moreText = moreText,
                // 标题类型
                type = 4444,
                contentType = contentType,
                moreClick = onMoreClick
            )
        }

        fun createRecommendCourse(courseBo: CourseInfoBo): StudyMultiItem {
            return StudyMultiItem(type = TYPE_RECOMMEND_COURSE).apply {
                recommendCourse = courseBo
            }
        }
    }

    /**
     * myCourses reads this on every access, so it is null while this is null.
     */
    var courseLesson: UserCourseLessonBo? = null

    //我的课程
    val myCourses: List<LessonBo>?
        get() = courseLesson?.list
    var recommendCourse: CourseInfoBo? = null
    var todayCourses: List<CourseInfoBo> = arrayListOf()
    var myExercises: List<ExerciseBo> = arrayListOf()

    /**
     * True when any of the three practice sets has content.
     */
    fun hasExercise(): Boolean {
        return with(exercisesConfig) {
            hasPaper || hasExercise || hasMistakeSet
        }
    }

    /**
     * Each item creates its own config, and with it three new tab fragments.
     */
    val exercisesConfig = ExercisesConfig()


    /**
     * 我的练习配置：0 补充练习，1 试卷，2 错题本
     */
    class ExercisesConfig {
        var exerciseList: List<HomeworkBo>? = null
            private set
        var mistakeList: MistakeSetListResultInfoBo? = null
            private set
        var paperList: List<MyPaperBo>? = null
            private set


        // Built eagerly, with one fragment per tab key 0, 1 and 2, each already holding its type
        // in its arguments.
        private val mExerciseFragments =
            mapOf(
                0 to Pair(
                    "补充练习",
                    StudyExerciseListFragment.newInstance(0)
                ),
                1 to Pair("试卷", StudyExerciseListFragment.newInstance(1)),
                2 to Pair(
                    "错题本",
                    StudyExerciseListFragment.newInstance(2)
                )
            )

        private var mItemTypeList = ArrayList<Int>(3)

        val hasExercise: Boolean
            get() = exerciseList.isNotNullOrEmpty()
        val hasPaper: Boolean
            get() = paperList.isNotNullOrEmpty()
        val hasMistakeSet: Boolean
            get() = !(mistakeList == null || mistakeList!!.isEmpty())

        fun getFragment(type: Int): Pair<String, StudyExerciseListFragment> {
            // Any key other than 0, 1 or 2 throws IllegalStateException. Before returning, the
            // fragment receives the data that setItemDataList last stored for its tab.
            return mExerciseFragments.getOrElse(
                type,
                defaultValue = {
                    throw IllegalStateException("没有这个类型type=$type")
                }

            ).apply {
                when (type) {
                    0 -> second.exerciseList = exerciseList
                    1 -> second.paperList = paperList
                    2 -> second.mistakeList = mistakeList
                }
            }
        }

        // Parameters default to the stored values, so passing only paperList leaves the other two
        // unchanged.
        fun setItemDataList(
            exerciseList: List<HomeworkBo>? = this.exerciseList,
            paperList: List<MyPaperBo>? = this.paperList,
            mistakeList: MistakeSetListResultInfoBo? = this.mistakeList
        ) {
            this.exerciseList = exerciseList
            this.paperList = paperList
            this.mistakeList = mistakeList
            mItemTypeList.apply {
                // Tab keys are collected in the fixed order 0, 1, 2, skipping empty sets. For
                // example, no homework, two papers and a non-empty mistake result give [1, 2]. The
                // new keys are then copied into the same backing list.
                val list = ArrayList<Int>(3)
                if (hasExercise) {
                    list.add(0)
                }
                if (hasPaper) {
                    list.add(1)
                }
                if (hasMistakeSet) {
                    list.add(2)
                }
                this.clear()
                this.addAll(list)
            }
        }


        // Returns the backing list itself, so a caller holding it sees the change made by the next
        // setItemDataList call.
        val itemTypeList: List<Int>
            get() = mItemTypeList
    }
}
