/*
 * Shows the user's lessons on a month calendar and lists the lessons of the selected day. Month
 * swipes and day selections update the selection fields at once, but reach the view model only
 * through a 400 ms delayed Handler message, so rapid changes send one request. The view model's
 * LiveData results then mark days on the calendar or fill the list. mYear/mMonth/mDay hold today's
 * date, set once after the calendar is laid out, while mCurSelect* hold the selection read by the
 * IM listener and the activity result. onDestroy undoes the listener registration and the pending
 * messages started in initData.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.data.bo.study.UserCourseLessonBo
import com.cyvaza.xuecheng.ui.activitys.study.course.lesson.LessonProgressActivity
import com.cyvaza.xuecheng.ui.activitys.study.playback.LessonPlayBackActivity
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity
import kotlinx.android.synthetic.main.activity_course_schedule.*
import com.cyvaza.xuecheng.manager.IMManager
import com.cyvaza.xuecheng.utils.Logger
import unnamed.ListUtils
import com.cyvaza.xuecheng.utils.addItemSpacing as addSpacingDecoration
import com.cyvaza.xuecheng.utils.onClick as clickWithInterval
import unnamed.hide
import unnamed.show
import java.lang.ref.WeakReference

class CourseScheduleActivity : BaseVMActivity<BaseMvpView, CourseViewModel>() {

    companion object

    /**
     * Created at field initialisation; it is an inner class, so its row clicks can start
     * activities from this screen.
     */
    private val mAdapter = Adapter()

    /**
     * Both views come from the empty layout in initView, so they are uninitialised until initView
     * has run.
     */
    private lateinit var tvEmptyText: TextView
    private lateinit var tvEmptyGoto: TextView

    override fun getContentLayoutId(): Int {
        return R.layout.activity_course_schedule
    }

    /**当前选择的年*/
    private var mCurSelectYear = 0
    /**当前选中的月*/
    private var mCurSelectMonth = 0
    /**当前选中的日*/
    private var mCurSelectDay = 0
    /**
     * Today's date, copied from the calendar in initData's posted block; the IM listener compares
     * it with the selection.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    override fun initView() {
        recyclerView.addSpacingDecoration(R.dimen.spacing_14, R.dimen.spacing_14, true)
        mAdapter.bindToRecyclerView(recyclerView)
        // The empty view is shown whenever the adapter has no rows; its goto link opens the course
        // list.
        mAdapter.setEmptyView(R.layout.item_course_empty, recyclerView)
        mAdapter.emptyView?.apply {
            tvEmptyGoto = findViewById(R.id.tvGoto)
            tvEmptyText = findViewById(R.id.tvText)
            tvEmptyGoto.clickWithInterval(300L) {
                startMyCourseActivity()
            }
        }

        ivNextMonth.clickWithInterval(80L) {
            calendarView.scrollToNext()
        }
        ivPreMonth.clickWithInterval(80L) {
            calendarView.scrollToPre()
        }

        // Toggles the year picker, opening it at the selected year rather than at the year being
        // scrolled.
        val optionYearMonth = {
            if (calendarView.isYearSelectLayoutVisible) {
                calendarView.closeYearSelectLayout()
            } else {
                calendarView.showYearSelectLayout(mCurSelectYear)
            }
        }
        tvMonth.clickWithInterval(300L) { optionYearMonth() }
        tvYear.clickWithInterval(300L) { optionYearMonth() }

        // Keeps tvYear2 in step with the year while the picker is scrolled.
        calendarView.setOnYearChangeListener { year -> tvYear2.text = "${year}年" }
        calendarView.setOnYearViewChangeListener { isClose ->
            if (isClose) {
                tvYear2.hide()
            } else {
                tvYear2.show()
                tvYear2.text = "${mCurSelectYear}年"
            }
        }
        // Every month swipe goes through the debounced path, which ignores a swipe back to the
        // already selected month.
        calendarView.setOnMonthChangeListener { year, month ->
            sendMonthCourseRequest(year, month)
        }
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar) {
            }

            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                Logger.log("日期切换：" + calendar.year + "-" + calendar.month + "-" + calendar.day + ", cur=" + mCurSelectYear + "-" + mCurSelectMonth + "-" + mCurSelectDay)
                // A clicked date always reloads; a date the calendar selects by itself reloads
                // only if it differs from the stored selection, so re-reporting day 10 while day
                // 10 is selected sends nothing.
                if (isClick || calendar.year != mCurSelectYear || calendar.month != mCurSelectMonth || calendar.day != mCurSelectDay) {
                    sendDayLessonRequest(
                        calendar.year,
                        calendar.month,
                        calendar.day
                    )
                }
            }
        })
        // Jumps the calendar back to today; the select listener then requests that day if it is
        // not already selected.
        toolbar?.addRightTextItem("今天") {
            calendarView.scrollToCurrent(false)
        }?.apply {
            findViewById<TextView>(R.id.text).setBackgroundResource(R.drawable.shape_capsule_border_gray)
        }
    }

    override fun observeData() {
        super.observeData()
        viewModel.monthCourses.observe(this, Observer {
            showMonthCourses(it)
        })
        viewModel.lessons.observe(this, Observer {
            showDayCourseLesson(it)
        })
        // The loading dialog opened here is closed either in showDayCourseLesson or by the error
        // observer.
        viewModel.getLessonsStart.observe(this, Observer {
            showLoadingDialog()
        })

        viewModel.getLessonsError.observe(this, Observer {
            // The loading dialog closes; the request's message shows as a toast, and the empty
            // view keeps its link to the course list.
            dismissLoadingDialog()
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Registered here and removed in onDestroy, so the listener never outlives the screen.
        IMManager.addNewMessageListener(mOnNewMessageListener2)

        // Posted so that the calendar's current date is read after layout; these first loads
        // bypass the 400 ms delay.
        calendarView.post {
            mYear = calendarView.curYear
            mMonth = calendarView.curMonth
            mDay = calendarView.curDay
            mCurSelectYear = mYear
            mCurSelectMonth = mMonth
            setYearMonthText(mCurSelectYear, mCurSelectMonth)
            getMonthCourseData(mYear, mMonth)
            getDayCourseData(mYear, mMonth, mDay)
            tvYear2.text = "${mCurSelectYear}年"
        }
    }

    private val mOnNewMessageListener2 = object : IMManager.OnNewMessageListener {
        override fun onNewMessage(msg: ChatMessage) {
            // Only message types 202 and 338 cause a reload, and only while the selected day is
            // today.
            when (msg.type) {
                202, 338 -> {
                    if (mYear == mCurSelectYear && mMonth == mCurSelectMonth && mDay == mCurSelectDay) {
                        getDayCourseData(mCurSelectYear, mCurSelectMonth, mCurSelectDay)
                    }
                }
            }
        }
    }

    /**
     * The list is replaced even when it is null, so the empty view appears for a day without
     * lessons.
     */
    private fun showDayCourseLesson(bo: UserCourseLessonBo) {
        Logger.log(ListUtils.toJson(bo))
        val lessons = bo.list
        mAdapter.setNewData(lessons)
        dismissLoadingDialog()
        // With no lessons, bo.showStatus gets four callbacks: two end the load-more state and two
        // open the course list. With lessons, the list returns to the top and load-more is ended,
        // because a day arrives in one response.
        if (lessons == null || lessons.isEmpty()) {
            bo.showStatus({
                mAdapter.loadMoreComplete()
            }, {
                mAdapter.loadMoreEnd()
            }, {
                startMyCourseActivity()
            }, {
                startMyCourseActivity()
            })
        } else {
            recyclerView.scrollToPosition(0)
            mAdapter.loadMoreComplete()
            mAdapter.loadMoreEnd()
        }
    }

    /**
     * what 0 carries a month request and what 1 a day request; both are queued with a 400 ms
     * delay.
     */
    private val mHandler: Handler = MyHandler(this)

    inner class Adapter : BaseSimpleAdapter<LessonBo>(R.layout.item_course_schedule, null, null) {

        init {
            setEnableLoadMore(true)
            // Status 1 or 2 opens the live room, 0 opens the progress page with previewUrl (which
            // must not be null), and 3 opens playback only when playbackStatus is 1, otherwise it
            // shows a toast. Other statuses do nothing.
            setOnItemClickListener { _, _, position ->
                val item = getItem(position) ?: return@setOnItemClickListener
                if (item.status == 2 || item.status == 1) {
                    StudyLiveRoomActivity.start(this@CourseScheduleActivity, item.productLesson.lessonId)
                } else if (item.status == 0) {
                    LessonProgressActivity.Companion.startFromActivity(this@CourseScheduleActivity, item.previewUrl!!)
                } else if (item.status == 3) {
                    if (item.playbackStatus == 1) {
                        LessonPlayBackActivity.start(this@CourseScheduleActivity, item.productLesson.lessonId)
                    } else {
                        this@CourseScheduleActivity.showToast(getString(R.string.playback_no_complete_tip))
                    }
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: LessonBo) {
            helper.getView<CheckBox>(R.id.tvTime).apply {
                val lessonShortTime = item.lessonShortTime
                text = lessonShortTime
                // The box is checked while the lesson is not finished.
                isChecked = !item.isFinishStatus

            }

            helper.getView<TextView>(R.id.tvTitle).apply {
                this.text = item.productLesson.title
            }
            helper.getView<TextView>(R.id.tvContent).apply {
                this.text = item.lessonStatusText
            }

            helper.getView<RecyclerView>(R.id.recyclerView).apply {
                val adapter = this.adapter
                val newDatas = item.teachers
                // A recycled row keeps its TeacherHeadImageAdapter and only swaps data; a new row
                // gets an adapter, with null teachers turned into an empty list.
                if (adapter !is TeacherHeadImageAdapter) {
                    TeacherHeadImageAdapter(newDatas.orEmpty()).bindToRecyclerView(this)
                } else {
                    adapter.setNewData(newDatas)
                }
            }
        }


        override fun bindToRecyclerView(recyclerView: RecyclerView) {
            super.bindToRecyclerView(recyclerView)
            // The load-more listener does nothing; the adapter's load-more state is ended only
            // from showDayCourseLesson.
            setOnLoadMoreListener({
            }, recyclerView)
        }

    }

    private fun showMonthCourses(map: Map<String, com.haibin.calendarview.Calendar>) {
        // Each map entry marks a day on the calendar with its course scheme.
        calendarView.addSchemeDate(map)
    }

    /**
     * Requests at once, without the delay; it is used by the handler, the first load, IM messages
     * and returning from the live room.
     */
    private fun getDayCourseData(year: Int, month: Int, day: Int) {
        viewModel.getDayCourseList(year, month, day)
        setYearMonthText(year, month)
    }

    // Delays the request so that quick date switching only loads the last selection
    private fun sendDayLessonRequest(year: Int, month: Int, day: Int) {
        mCurSelectYear = year
        mCurSelectMonth = month
        mCurSelectDay = day
        setYearMonthText(year, month)
        // Cancels a day request that is still waiting, so selecting three days 100 ms apart sends
        // one request, 400 ms after the third.
        mHandler.removeMessages(1)
        mHandler.obtainMessage(1).apply {
            // MyHandler reads year, month and day from this array in that order.
            obj = intArrayOf(year, month, day)
            mHandler.sendMessageDelayed(this, 400)
        }
    }

    /**
     * Reached from handler message 0 or from the first load in initData.
     */
    private fun getMonthCourseData(year: Int, month: Int) {
        viewModel.getMonthCourseCalendar(year, month)
        viewModel.getMonthCourseCalendar(year, month)
        setYearMonthText(year, month)
    }

    private fun sendMonthCourseRequest(year: Int, month: Int) {
        setYearMonthText(year, month)
        // The labels update first; the same year and month then return early, so nothing is
        // queued.
        if (mCurSelectYear == year && mCurSelectMonth == month) {
            return
        }
        mCurSelectYear = year
        mCurSelectMonth = month
        // Day 0 means no day is selected, so the IM listener will not reload until a day is
        // picked.
        mCurSelectDay = 0
        mHandler.removeMessages(0)
        mHandler.obtainMessage(0).apply {
            obj = intArrayOf(year, month)
            mHandler.sendMessageDelayed(this, 400)
        }
    }

    /**
     * Holds the activity weakly, so a pending message cannot keep it alive; if the activity is
     * collected, the message is dropped. Created on the main thread, so it runs on that thread's
     * looper.
     */
    class MyHandler(activity: CourseScheduleActivity) : Handler() {
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            when (msg.what) {
                0 -> {
                    val array = msg.obj as IntArray
                    activity?.getMonthCourseData(array[0], array[1])
                }
                1 -> {
                    val array = msg.obj as IntArray
                    activity?.getDayCourseData(array[0], array[1], array[2])
                }
            }
        }
    }

    /**
     * Text is built by concatenation with 年 and 月 suffixes, hence the lint suppression.
     */
    @SuppressLint("SetTextI18n")
    private fun setYearMonthText(year: Int, month: Int) {
        tvYear.text = "${year}年"
        tvMonth.text = "${month}月"
    }

    override fun providerVMClass(): Class<CourseViewModel> {
        return CourseViewModel::class.java
    }

    private fun startMyCourseActivity() {
        MyCourseActivity.Companion.start(this, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a live-room result is handled, the selected day is reloaded directly.
        StudyLiveRoomActivity.handleActivityResult(requestCode, resultCode) {
            getDayCourseData(mCurSelectYear, mCurSelectMonth, mCurSelectDay)
        }
    }

    override fun onBackPressed() {
        // Back closes an open year picker first and leaves the screen only on a second press.
        if (calendarView.isYearSelectLayoutVisible) {
            calendarView.closeYearSelectLayout()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        IMManager.removeNewMessageListener(mOnNewMessageListener2)
        mHandler.removeMessages(0)
        mHandler.removeMessages(1)
        // removeCallbacksAndMessages(null) clears everything queued on mHandler, so no delayed
        // request runs after destruction.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
