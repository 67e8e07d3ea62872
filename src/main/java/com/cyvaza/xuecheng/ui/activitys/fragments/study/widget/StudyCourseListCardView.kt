/*
 * Shows study lessons as a horizontal carousel of cards that snaps one page at a time, with a
 * circle indicator under it. It also hands callers a card view and one item inside that card. The
 * constructor inflates the layout, sets a horizontal LinearLayoutManager and a start-gravity pager
 * snap helper, and installs an empty StudyCourseCardAdapter; setLessonList fills that adapter
 * later. viewHandler messages tagged scrollMessageWhat move the list one card forward. Touch-down
 * and detaching remove pending messages, while touch-up, cancel, attaching and list updates call
 * scrollToNextDelay.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.rubensousa.gravitysnaphelper.GravityPagerSnapHelper
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import me.relex.circleindicator.CircleIndicator2
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.ui.activitys.fragments.study.adapter.StudyCourseCardAdapter
import unnamed.hide
import unnamed.isVisible
import unnamed.show

class StudyCourseListCardView constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        /**
         * Both viewHandler's check and every removeMessages call use this code, so clearing it
         * cancels only the pending auto-scroll.
         */
        val scrollMessageWhat = 1
    }
    private lateinit var mAdapter: StudyCourseCardAdapter
    private var snapHelper: GravityPagerSnapHelper
    var onStudyProgressClickListener: BaseQuickAdapter.OnItemClickListener? = null
    lateinit var onNewStatusReportClick: ((Int, String, Long) -> Unit)
    /**
     * The Handler is bound to the Looper of the thread that builds the view, so the callback runs
     * there and may touch the RecyclerView directly.
     */
    val viewHandler = Handler(object : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            if (message.what == scrollMessageWhat) {
                val rvList = findViewById<RecyclerView>(R.id.recyclerView)
                var layoutManager = rvList.layoutManager as LinearLayoutManager
                val position = layoutManager.findFirstVisibleItemPosition()
                if (mAdapter.listData.size > 1) {
                    // If the first visible item is position 3, the list smooth-scrolls to 4; if no
                    // item is visible, findFirstVisibleItemPosition gives -1 and the target
                    // becomes 0.
                    val nextPosition = position + 1
                    findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(nextPosition)
                }
                scrollToNextDelay()
            }
            return true
        }
    })

    init {
        View.inflate(context, R.layout.study_course_list_card_view, this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The layout manager is already set, so the helper snaps each card's start edge and lets a
        // fling move at most one page.
        snapHelper = GravityPagerSnapHelper(Gravity.START)
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter = StudyCourseCardAdapter(mutableListOf<LessonBo>())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        scrollToNextDelay()
    }

    private fun scrollToNextDelay() {
    }

    /**
     * The adapter gets this view along with the list; a non-empty list jumps without animation to
     * the adapter's first position and shows the indicator, an empty one hides it.
     */
    fun setLessonList(lessonList: MutableList<LessonBo>, indicator: CircleIndicator2) {
        mAdapter.setLessonList(lessonList, this)
        if (lessonList.size > 0) {
            val start = mAdapter.getFirstPosition()
            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(start)
            indicator.show()
        } else {
            indicator.hide()
        }
        // This runs even for an empty list, and passing snapHelper lets the dots follow the
        // snapped page instead of raw scroll offsets.
        indicator.attachToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView), snapHelper)
        scrollToNextDelay()
    }

    /**
     * A down event cancels any pending scroll message, and up or cancel calls scrollToNextDelay.
     * Every event still goes to super, so the cards keep getting touches.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        if (action == null || action != MotionEvent.ACTION_DOWN) {
            if (action != null && action == MotionEvent.ACTION_UP || action != null && action == MotionEvent.ACTION_CANCEL) {
                scrollToNextDelay()
            }
        } else {
            viewHandler.removeMessages(scrollMessageWhat)
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Returns null when the layout manager has no attached children; the first visible position is
     * only logged.
     */
    fun getCurrentView(): View? {
        val rvList = findViewById<RecyclerView>(R.id.recyclerView)
        var layoutManager = rvList.layoutManager as LinearLayoutManager
        val childCount = layoutManager.childCount
        Logger.log("childCount: $childCount")
        if (childCount <= 0) {
            return null
        }
        val position = layoutManager.findFirstVisibleItemPosition()
        Logger.log("position: $position")
        try {
            // This takes the layout manager's second attached child, which may differ from the
            // first visible item; if that child is missing, the safe call yields null.
            val view = layoutManager.getChildAt(1)
            return view?.findViewById<View>(R.id.studyCourseCardView)
        } catch (e: Throwable) {
            Logger.log("getCurrentView error: ${e.message}")
        }
        return null
    }

    /**
     * Goes from the card that getCurrentView returns to its rvStudyProgress list. It returns null
     * when there is no card, the list is not visible or has no children, or a lookup throws.
     */
    fun getInnerOtherPracticeView(): View? {
        val view = getCurrentView()
        if (view == null) {
            Logger.log("getInnerOtherPracticeView current view null")
            return null
        }
        var rvPractice: RecyclerView = view.findViewById(R.id.rvStudyProgress)
        if (rvPractice.isVisible()) {
            var layoutManager = rvPractice.layoutManager as LinearLayoutManager
            val childCount = layoutManager.childCount
            Logger.log("childCount: $childCount")
            if (childCount <= 0) {
                return null
            }
            try {
                // As in getCurrentView, this reads the second attached child and returns its
                // itemLayout, or null if that child is absent.
                val childAt = layoutManager.getChildAt(1)
                val itemLayout = childAt?.findViewById<View>(R.id.itemLayout)
                Logger.log("itemLayout : $itemLayout")
                return itemLayout
            } catch (e: Throwable) {
                Logger.log("getInnerOtherPracticeView error: ${e.message}")
                return null
            }
        }
        Logger.log("getInnerOtherPracticeView invisiable")
        return null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scrollToNextDelay()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending scroll messages are dropped so the handler never scrolls a RecyclerView that is
        // no longer in the window.
        viewHandler.removeMessages(scrollMessageWhat)
    }
}
