/*
 * A slide-in panel that lists a study room's flower ranking and pages through it with a cursor.
 * The panel starts one screen width off to the right. toggleShow slides it in or out, and on
 * opening calls onRefresh to load the first page. onRefresh replaces the adapter data and shows or
 * hides the viewer's own rank row. loadMore is fired by the adapter's load-more callback and
 * appends further pages while mNext is non-empty. setNextState stores each response's cursor and
 * tells the adapter whether more pages remain.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.data.bo.FlowerRankListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.FlowerRankBo

import kotlinx.android.synthetic.main.study_live_room_flower_rank.view.*

import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.common.utils.ScreenUtils
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import unnamed.StudyLiveRoomManager
import unnamed.gone
import unnamed.hide
import com.cyvaza.xuecheng.utils.onClick
import com.cyvaza.xuecheng.common.base.adapter.setup
import unnamed.visible

// 鲜花排行榜
class StudyRoomFlowerRankLayout constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Page size sent with every ranking request; companion vars are shared by all instances of
         * this layout.
         */
        var rankPageSize = 20
        /**
         * Used both as the slide duration and as the minimum time before an opening refresh
         * delivers its result.
         */
        var animDuration = 300L
    }

    /**
     * When this is not positive, both loaders fall back to StudyLiveRoomManager.getRoomId2(),
     * treating null as 0.
     */
    private var mRoomId = 0L

    private var isShowRank = false
    private val rankContainerWidth = ScreenUtils.getScreenWidth()
    /**
     * Paging cursor: an empty or null value means no further page. It starts empty, so loadMore
     * sends nothing before the first refresh has stored a cursor.
     */
    private var mNext: String? = ""
    private val myHanlder = Handler(Looper.getMainLooper())

    private var mRankAdapter: SimpleAdapter<FlowerRankBo>

    init {
        View.inflate(context, R.layout.study_live_room_flower_rank, this)

        //初始化排行榜背景控件宽度为屏幕宽度
        flowerRankContainerLayout.layoutParams.apply {
            width = rankContainerWidth
            flowerRankContainerLayout.layoutParams = this
        }

        //排行榜默认放在屏幕外
        innerFlowerRankLayout.translationX = rankContainerWidth.toFloat()

        flowerRankHandleIcon.onClick {
            toggleShow()
        }
        flowerRankContainerLayout.setOnTouchListener { _, _ ->
            //阻止事件向下传递
            true
        }

        flowerRankRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
        flowerRankHandleIcon.hide()

        mRankAdapter = flowerRankRecyclerView.setup(R.layout.list_item_flower_rank_item, arrayListOf()) {
            onConvert { helper, item ->
                helper.getView<FlowerRankItemView>(R.id.flowerRankItemView).setItem(item)
            }
            loadMoreFun = {
                loadMore()
            }
        }
    }


    private fun loadMore() {
        val cursor = mNext
        var roomId = mRoomId
        if (roomId <= 0) {
            roomId = StudyLiveRoomManager.getRoomId2() ?: 0
        }
        // A request needs both a positive room id and a cursor; otherwise the spinner is only
        // stopped.
        if (roomId > 0 && !TextUtils.isEmpty(cursor)) {
            var request: HttpRequest<FlowerRankListBo> = HttpRequest()
            request.start = {
                StudyApiRequest.getFlowerRankList(roomId, cursor!!, rankPageSize)
            }
            request.onSuccess = {
                flowerRankRefreshLayout.isRefreshing = false

                val list = it.data.list
                if (list?.size ?: 0 > 0) {
                    mRankAdapter.addData(list)
                }
                setNextState(it.data)
            }
            request.onError = { code, msg ->
                flowerRankRefreshLayout.isRefreshing = false
            }
            request.request(null, false, R.string.progress_loading, false)
        } else {
            flowerRankRefreshLayout.isRefreshing = false
        }
    }
    /**
     * Only the first page updates the viewer's own rank views, so later pages leave that row as it
     * was.
     */
    private fun setNextState(data: FlowerRankListBo, isFirstPage: Boolean = false) {
        mNext = data.next
        if (TextUtils.isEmpty(mNext)) {
            mRankAdapter.loadMoreEnd()
        } else {
            mRankAdapter.loadMoreComplete()
        }
        if (isFirstPage) {
            data.myRanking.apply {
                // A missing myRanking hides both the rank row and its tip.
                if (this == null){
                    myRankLayout.gone()
                    myRankTip.gone()
                }else{
                    myRankLayout.visible()
                    myRankTip.visible()
                    myRankView.setItem(this)
                }
            }


        }
    }

    private fun onRefresh(isAnim :Boolean = false){
        var roomId: Long = mRoomId
        if (roomId <= 0) {
            roomId = StudyLiveRoomManager.getRoomId2() ?: 0
        }

        // With no usable room id, the spinner is cleared and no request is made.
        if (roomId <= 0) {
            flowerRankRefreshLayout.isRefreshing = false
            return
        }
        flowerRankRefreshLayout.isRefreshing = true

        val start = System.currentTimeMillis()

        var request: HttpRequest<FlowerRankListBo> = HttpRequest()
        request.start = {
            var response = StudyApiRequest.getFlowerRankList(roomId, "", rankPageSize)
            if (isAnim){
                val end = System.currentTimeMillis()
                val time = end - start
                // For example, if the response comes back after 120 ms with animDuration at 300,
                // it sleeps another 180 ms, so the list arrives after the slide-in has finished.
                if (time < animDuration) {
                    SystemClock.sleep(animDuration - time)
                }
            }
            response
        }
        request.onSuccess = {
            flowerRankRefreshLayout.isRefreshing = false
            val list = it.data.list
            mRankAdapter.setNewData(list)
            setNextState(it.data, true)
        }
        request.onError = { code, msg ->
            flowerRankRefreshLayout.isRefreshing = false
        }
        request.request(null, false, R.string.progress_loading, false)
    }

    fun toggleShow() {
        // The branch reads isShowRank before it is flipped: if it was true, the panel slides out
        // to the screen width, otherwise it slides in to 0.
        val animator =
                if (isShowRank) {
                innerFlowerRankLayout.animate().translationX(rankContainerWidth.toFloat())
            }else {
                    innerFlowerRankLayout.animate().translationX(0f)
            }
        animator.apply {
            setDuration(animDuration)
            start()
        }
        isShowRank = !isShowRank
        // Opening shows the handle icon and refreshes with the animation delay; closing only hides
        // the icon.
        if (isShowRank) {
            flowerRankHandleIcon.visible()
            onRefresh(true)
        } else {
            flowerRankHandleIcon.hide()
        }
    }
}
