/*
 * Shows a live class ranking for a PK round as a panel that slides sideways, with one row per
 * class: its name, its score and a progress bar. The current PK id comes from a state LiveData. A
 * valid id shows the panel and loads the class list over HTTP into both the adapter and
 * classInfoMap. Score events from LiveEventBus change those same item objects in place, and a
 * debounced handler message then re-sorts the rows and redraws them. Observers are registered on
 * attach and removed on detach, so nothing is delivered while the view is off-window.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.AnswerPkBo
import com.cyvaza.xuecheng.data.bo.room.PkInfoBo
import java.text.DecimalFormat
import unnamed.AdapterFactory
import unnamed.DimensionUtils
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import unnamed.StudyLiveRoomManager
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager
import com.cyvaza.xuecheng.utils.setDrawableWithIntrinsicBounds
import unnamed.ViewUtils

class PkRankLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
        FrameLayout(context, attributeSet) {
    private lateinit var pkControlBar: View
    private lateinit var pkControlTextIcon: TextView
    private lateinit var pkRankRecyclerView: CustomRecyclerView

    private lateinit var pkRankAdapter: SimpleAdapter<PkInfoBo>
    private var pkId: Long = 0

    /**
     * Holds the same PkInfoBo objects that the adapter shows, keyed by classId, so
     * updateClassScore can change an adapter row's score without searching the list.
     */
    private val classInfoMap = mutableMapOf<Long, PkInfoBo>()
    private val decimalFormat = DecimalFormat("0.0")
    private var isPkExpand: Boolean = false
    /**
     * Width in pixels of the strip that is still visible when the panel is offset; it is computed
     * once from 40dp in init.
     */
    private var controlBarWidth = 0

    init {
        inflate(context, R.layout.pk_rank_layout, this)

        controlBarWidth = DimensionUtils.dp2px(context, 40)
        pkControlBar = findViewById(R.id.pkControlBar)
        pkControlTextIcon = findViewById(R.id.pkControlTextIcon)
        pkRankRecyclerView = findViewById(R.id.pkRankRecyclerView)
        pkRankAdapter = AdapterFactory.createAdapter(
                pkRankRecyclerView,
                R.layout.list_item_pk_class_rank,
                mutableListOf()
        ) {
            onConvert { helper, item ->
                val pkClassName: TextView = helper.getView(R.id.pkClassName)
                val pkClassScore: TextView = helper.getView(R.id.pkClassScore)
                val pkProgress: View = helper.getView(R.id.pkProgress)

                pkClassName.text = item.classInfo?.shortName
                // The score is formatted to one decimal and then trimmed, so 85.0 shows as "85分"
                // and 85.5 shows as "85.5分".
                pkClassScore.text = "${trimEnd0(decimalFormat.format(item.currentScore))}分"

                val maxWidth = DimensionUtils.dp2px(context, 150)
                // The bar scales against 150dp. With currentScore 30, totalScore 60 and a density
                // of 2, maxWidth is 300px and the bar is 150px; a total of zero or less gives an
                // empty bar.
                val progressWidth = if (item.totalScore > 0) {
                    (item.currentScore * 1f / item.totalScore) * maxWidth
                } else {
                    0f
                }.toInt()
                val lp = pkProgress.layoutParams as LayoutParams
                lp.width = progressWidth
                pkProgress.layoutParams = lp
            }
        }
        // Clicks within 300ms of the last accepted click are dropped, so toggle cannot start
        // overlapping slide animations.
        pkControlBar.setOnClickListener(ClickThrottleListener(pkControlBar, 300L) {
            toggle()
        })
    }

    private fun trimEnd0(scoreStr: String): String {
        var newScoreStr = scoreStr
        if (newScoreStr.endsWith(".0")) {
            newScoreStr = newScoreStr.replace(".0", "")
        }
        return newScoreStr
    }

    /**
     * Returns a new sorted list and leaves the input list unchanged.
     */
    private fun sortRankList(list: MutableList<PkInfoBo>): MutableList<PkInfoBo> {
        return list.sortedWith(ScoreDescComparator()).toMutableList()
    }

    /**
     * Orders items by currentScore from highest to lowest. Ties, and pairs with a null item,
     * compare as 0, so the stable sortedWith keeps them in their existing order.
     */
    class ScoreDescComparator : Comparator<PkInfoBo> {
        override fun compare(parent: PkInfoBo?, child: PkInfoBo?): Int {
            var result = 0
            if (parent != null && child != null) {
                result = if (parent.currentScore < child.currentScore) {
                    1
                } else if (parent.currentScore > child.currentScore) {
                    -1
                } else {
                    0
                }
            }
            return result
        }
    }

    private fun loadPkRankList() {
        HttpRequest<HttpListBo<PkInfoBo>>().apply {
            // A missing room id falls back to 0. The pkId used is the one set just before this
            // call by setPkId.
            start = {
                val lessonId = StudyLiveRoomManager.getRoomId2() ?: 0L
                StudyApiRequest.pkClassList(lessonId, pkId)
            }
            // The loaded list is shown in the order it arrives; re-sorting only happens after a
            // score update.
            onSuccess = { data ->
                Logger.d("loadPkRankList success")
                val list = data.data?.list
                if (list == null) {
                    // The map is rebuilt on every load, so classes missing from the new response
                    // no longer take score updates.
                    classInfoMap.clear()
                    pkRankAdapter.setNewData(mutableListOf())
                } else {
                    classInfoMap.clear()
                    list.forEach {
                        classInfoMap[it.classInfo.classId] = it
                    }
                    pkRankAdapter.setNewData(list)
                }
            }
            onError = { code, msg ->
                Logger.d("loadPkRankList error: $code $msg")
            }
        }.request(null, false, R.string.progress_loading, false)
    }

    /**
     * An id of zero or less clears the rows without a request. classInfoMap is not cleared here,
     * so updates for the old classes can still change the old objects.
     */
    private fun setPkId(pkId: Long) {
        this.pkId = pkId

        if (pkId > 0) {
            loadPkRankList()
        } else {
            pkRankAdapter.setNewData(mutableListOf())
        }
    }

    /**
     * Unknown classes and scores lower than the stored one are ignored. For example, a stored 12
     * followed by an event with 10 changes nothing. The return inside apply exits the whole
     * method.
     */
    private fun updateClassScore(classId: Long, currentScore: Float, totalScore: Float) {
        if (classId <= 0) {
            return
        }
        classInfoMap[classId]?.apply {
            if (this.currentScore > currentScore) {
                return
            }
            this.currentScore = currentScore
            this.totalScore = totalScore
            // Removing any pending message first debounces the refresh: a burst of updates less
            // than 300ms apart leads to a single re-sort.
            myHandler.removeMessages(0)
            myHandler.sendEmptyMessageDelayed(0, 300)
        }
    }

    // 延迟刷新排行：重新排序，并把各班总分统一为最高总分
    private val myHandler: Handler = Handler(Handler.Callback { msg ->
        if (msg.what == 0) {
            // Starts at 0, so if totals are 50, 60 and 40, every total becomes 60. All bars then
            // share one scale and their lengths compare across classes.
            var mostScore = 0f
            val list = sortRankList(pkRankAdapter.data?.toMutableList()!!)
            list.forEach {
                if (it.totalScore > mostScore) {
                    mostScore = it.totalScore
                }
            }
            list.forEach {
                it.totalScore = mostScore
            }
            pkRankAdapter.setNewData(list)
        }
        true
    })

    private val pkSoreChangeObser = object : Observer<AnswerPkBo> {
        override fun onChanged(data: AnswerPkBo?) {
            if (pkId > 0 && data != null) {
                updateClassScore(
                        data.classId, data.currentScore, data.totalScore
                )
            }
        }
    }
    /**
     * Forces a reload with the unchanged pkId; it does nothing while no PK is active.
     */
    private var pkRankChangeObsever = object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            if (pkId > 0) {
                setPkId(pkId)
            }
        }
    }

    /**
     * Visibility is applied on every emission, but a reload happens only when the id differs from
     * the current one, so a repeated value does not refetch.
     */
    private var pkStateObsever = object : Observer<Long> {
        override fun onChanged(next: Long?) {
            val newPkId = next ?: 0L
            if (newPkId <= 0) {
                ViewUtils.hide(this@PkRankLayout)
            } else {
                ViewUtils.show(this@PkRankLayout)
            }
            if (pkId != newPkId) {
                setPkId(newPkId)
            }
        }
    }

    /**
     * The branch follows the flag before it flips. While false, the view animates to
     * controlBarWidth - width (for example 80 - 400 = -320px), and then the flag becomes true.
     * While true, it animates back to 0.
     */
    private fun toggle() {
        val btnTextIconId: Int
        if (isPkExpand) {
            animate().translationX(0f).setDuration(300).start()
            btnTextIconId = R.drawable.exercises_ic_unflod
        } else {
            animate().translationX(1f * (controlBarWidth - this@PkRankLayout.width)).setDuration(300).start()
            btnTextIconId = R.drawable.exercises_ic_flod
        }
        pkControlTextIcon.setDrawableWithIntrinsicBounds(0, 0, 0, btnTextIconId)
        isPkExpand = !isPkExpand
    }

    /**
     * observeForever is not bound to a lifecycle, which is why each registration here is paired
     * with a removal in onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        StudyLiveRoomStateManager.pkStateLiveData.observeForever(pkStateObsever)
        StudyLiveRoomStateManager.pkRankChangeLiveData.observeForever(pkRankChangeObsever)
        LiveEventBus.get("event_pk_score_change", AnswerPkBo::class.java).observeForever(pkSoreChangeObser)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        StudyLiveRoomStateManager.pkStateLiveData.removeObserver(pkStateObsever)
        StudyLiveRoomStateManager.pkRankChangeLiveData.removeObserver(pkRankChangeObsever)
        LiveEventBus.get("event_pk_score_change", AnswerPkBo::class.java).removeObserver(pkSoreChangeObser)
    }

    /**
     * Re-applies the offset without animation whenever the width changes, because the offset
     * depends on the current width.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val btnTextIconId: Int
        if (isPkExpand) {
            animate().translationX(0f).setDuration(0).start()
            btnTextIconId = R.drawable.exercises_ic_unflod
        } else {
            animate().translationX(1f * (controlBarWidth - w)).setDuration(0).start()
            btnTextIconId = R.drawable.exercises_ic_flod
        }
        pkControlTextIcon.setDrawableWithIntrinsicBounds(0, 0, 0, btnTextIconId)
    }

    /**
     * 点击事件监听器（防抖）
     */
    class ClickThrottleListener(
            private val targetView: View, private val throttle: Long = 300L, private val block: () -> Unit
    ) : View.OnClickListener {
        /**
         * A missing tag counts as 0L, so the first click always passes. The tag is written only
         * when the block runs, so dropped clicks do not extend the wait.
         */
        override fun onClick(v: View) {
            val lastTime = targetView.getTag(R.id.view_quick_click_tag) ?: 0L
            // A tag that is not a Long blocks every click on this view.
            if (lastTime !is Long || throttle > (System.currentTimeMillis() - lastTime)) {
                val hint = "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $throttle 毫秒"
                Log.d("View.onClick", hint)
            } else {
                targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                block()
            }
        }
    }

    companion object
}
