/*
 * Loads course-calendar data for the calendar screen and publishes it through LiveData.
 * getMonthCourseCalendar turns a month's lessons into Calendar markers keyed by yyyyMMdd, and
 * getDayCourseList fetches one day's lessons. Both build a yyyyMM or yyyyMMdd tag, parse it to
 * epoch seconds for the "time" parameter, and keep results for past periods in caches keyed by
 * that tag. The month and day jobs, plus currentDayTag, stop stale or duplicate requests from
 * overwriting newer results.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import androidx.lifecycle.MutableLiveData
import com.haibin.calendarview.Calendar
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.study.CourseCalendarBo
import com.cyvaza.xuecheng.data.bo.study.UserCourseLessonBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.common.base.BaseMvpView
import unnamed.CalendarUtils
import com.cyvaza.xuecheng.utils.Logger

class CourseViewModel : BaseViewModel<BaseMvpView>() {
    private val api = RetrofitClient.getCourseApi()

    /**
     * Holds the markers from the most recent successful month response; each response replaces the
     * map rather than merging into it.
     */
    val monthCourses = MutableLiveData<Map<String, Calendar>>()
    /**
     * Filled only by success handlers and only for periods already in the past, so a hit here
     * means no request is sent.
     */
    private val monthCache = ConcurrentHashMap<String, List<CourseCalendarBo>?>()
    private val dayCache = ConcurrentHashMap<String, UserCourseLessonBo?>()
    private var monthJob: Job? = null
    private var dayJob: Job? = null
    /**
     * Tag of the day request in flight; it is cleared on success or error so the same day can be
     * requested again.
     */
    private var currentDayTag: String? = null
    val lessons = MutableLiveData<UserCourseLessonBo>()
    val getLessonsStart = MutableLiveData<Unit>()
    val getLessonsError = MutableLiveData<Unit>()

    companion object {
        private val monthFormat = SimpleDateFormat("yyyyMM", Locale.CHINESE)
        private val dayFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINESE)
        // Months before this year are ignored by getMonthCourseCalendar.
        private val minCalendarYear = App.appContext.resources.getInteger(R.integer.min_course_calendar_year)

        fun toSeconds(date: Date): Long {
            return date.time / 1000
        }

        private fun parseMonth(month: String): Date {
            return monthFormat.parse(month)!!
        }

        private fun parseDay(day: String): Date {
            return dayFormat.parse(day)!!
        }
    }

    fun getMonthCourseCalendar(year: Int, month: Int, isProgress: Boolean = false) {
        if (year < minCalendarYear) {
            return
        }
        val formatMonth = formatYearMonthDay(year, month, null)
        Logger.d("请求年月=$formatMonth")
        // A month that was never cached, such as the current month, is requested again on every
        // call.
        if (monthCache.containsKey(formatMonth)) {
            return
        }
        if (isProgress) {
            // Only progress-style requests cancel the earlier one; neighbour prefetches never
            // cancel anything.
            monthJob?.cancel()
        }
        val monthDate = parseMonth(formatMonth)
        val monthDateSecond = toSeconds(monthDate)
        val newJob = request({ api.getMonthCourseCalendar(createParams("time" to monthDateSecond)) }, { httpList ->
            val lessonList = httpList.list
            val currentTimeSecond = Date().time / 1000
            // only cache once 31 days have passed since the start of the month
            if (currentTimeSecond > monthDateSecond + 31 * 24 * 3600 && lessonList != null) {
                monthCache[formatMonth] = lessonList
            }
            lessonList?.run {
                // The capacity is sized at 1.5 times the lesson count, so 10 lessons start with a
                // capacity of 15.
                val schemes = HashMap<String, Calendar>((size * 1.5).toInt())
                forEach {
                    val date = Date(it.dateMs)
                    val c = java.util.Calendar.getInstance()
                    c.time = date
                    val jodaCal = Calendar()
                    jodaCal.year = CalendarUtils.year(c)
                    jodaCal.month = CalendarUtils.month(c)
                    jodaCal.day = CalendarUtils.day(c)
                    // Marks "1" for lessons later than 24 hours ago and "0" otherwise; a lesson 2
                    // hours ago gets "1", and one 30 hours ago gets "0".
                    jodaCal.scheme = if (currentTimeSecond - 24 * 3600 < c.timeInMillis / 1000) "1" else "0"
                    val tag = dayFormat.format(date)
                    schemes[tag] = jodaCal
                }
                monthCourses.value = schemes
            }
        }, isProgress = isProgress)
        // Only the progress job is tracked, so only it can be cancelled by the next progress
        // request.
        if (isProgress) {
            monthJob = newJob
        }
    }

    fun getPreLastMonthCourseCalendar(curYear: Int, curMonth: Int) {
        getPreMonthCourseCalendar(curYear, curMonth)
        getLastMonthCourseCalendar(curYear, curMonth)
    }

    private fun getLastMonthCourseCalendar(curYear: Int, curMonth: Int) {
        // Rolls over the year boundary: month 12 of year Y leads to month 1 of year Y+1, and the
        // code below does the reverse for month 1.
        val next = if (curMonth == 12) 1 else curMonth + 1
        getMonthCourseCalendar(if (curMonth == 12) curYear + 1 else curYear, next, false)
    }

    private fun getPreMonthCourseCalendar(curYear: Int, curMonth: Int) {
        val pre = if (curMonth == 1) 12 else curMonth - 1
        getMonthCourseCalendar(if (curMonth == 1) curYear - 1 else curYear, pre, false)
    }

    fun getDayCourseList(year: Int, month: Int, day: Int) {
        val formatDay = formatYearMonthDay(year, month, day)
        Logger.d("获取某一天的课程安排列表:$year-$month-$day, $formatDay")
        // Skips the call while a request for the same day is still running.
        if (formatDay == currentDayTag) {
            return
        }
        // Cancels the earlier day request before serving from cache or starting a new one, so an
        // older response cannot overwrite lessons.
        dayJob?.cancel()
        if (dayCache.containsKey(formatDay)) {
            lessons.value = dayCache[formatDay]
            return
        }
        currentDayTag = formatDay
        val date = parseDay(formatDay)
        val second = toSeconds(date)
        dayJob = request({ api.getDayCourseLessonList(createParams("time" to second, "hasSort" to 0)) }, { data ->
            if (date.before(Date(System.currentTimeMillis() - 24 * 3600 * 1000))) {
                dayCache[formatDay] = data
            }
            lessons.value = data
            currentDayTag = null
        }, {
            getLessonsStart.value = Unit
        }, {
            // The error handler shows the message and also clears the in-flight tag, so retrying
            // the same day is allowed.
            message.value = it.message
            getLessonsError.value = Unit
            currentDayTag = null
        })
    }

    /**
     * 格式化年月日
     */
    private fun formatYearMonthDay(year: Int, month: Int, day: Int?): String {
        val formatYear = year.toString()
        // Zero-pads to two digits: month 3 with day 7 becomes "03" and "07", which gives the year
        // followed by "0307".
        val formatMonth = if (month < 10) "0$month" else month.toString()
        if (day == null) {
            return formatYear + formatMonth
        }
        val formatDay = if (day < 10) "0$day" else day.toString()
        return "$formatYear$formatMonth$formatDay"
    }

}
