/*
 * Shows a paginated ranking list and a separate row for the current user's own entry, both fetched
 * over HTTP. showRankList builds the adapter, hides the personal row and starts the first load.
 * loadRankData saves the room and cd ids and replaces the list, while loadMoreRankData appends
 * pages using those saved ids and the shared next cursor. Load-more therefore does nothing useful
 * until a first load has succeeded.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView
import com.cyvaza.xuecheng.data.bo.room.CddtRankBo
import com.cyvaza.xuecheng.data.bo.room.CddtRankListBo
import com.cyvaza.xuecheng.data.bo.room.CddtResultState
import unnamed.AdapterFactory
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import unnamed.StudyLiveRoomManager
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager
import unnamed.ViewUtils

class CddtRankLayout : FrameLayout {

    private lateinit var rankRecyclerView: CustomRecyclerView
    private lateinit var meCddtRankItem: CddtRankItemView

    private var rankAdapter: SimpleAdapter<CddtRankBo>? = null
    private var roomId: Long = 0
    private var roomCdId: Long = 0

    /**
     * Paging cursor from the server; null or empty means no further pages. It starts empty, so
     * load-more returns at once before the first successful load.
     */
    private var next: String? = ""

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        // Views must be inflated before the lateinit fields are looked up, or accessing them would
        // throw.
        View.inflate(context, R.layout.cddt_rank_layout, this)
        rankRecyclerView = findViewById(R.id.rankRecyclerView)
        meCddtRankItem = findViewById(R.id.meCddtRankItem)
        meCddtRankItem.setAllTextColorWhite()
    }


    fun loadMoreRankData() {
        // This guard also keeps the next!! below from failing.
        if (TextUtils.isEmpty(next)) return
        Logger.log("加载更多排行榜数据")
        HttpRequest<CddtRankListBo>().apply {
            start = { StudyApiRequest.cdRinking(roomId, roomCdId, next!!) }
            onSuccess = {
                it.data?.let { data ->
                    data.list?.apply {
                        // An empty page adds nothing but still updates the cursor.
                        if (size > 0) {
                            rankAdapter?.addData(this)
                        }
                    }
                    next = data.next
                    // The new cursor decides whether the adapter may ask for more pages or is
                    // marked finished.
                    if (TextUtils.isEmpty(next)) {
                        rankAdapter?.loadMoreEnd()
                    } else {
                        rankAdapter?.loadMoreComplete()
                    }
                } ?: run { rankAdapter?.loadMoreEnd() }
            }
            onError { code, msg ->
                Logger.log("获取排行榜出错: $code $msg")
                // On error the cursor is left unchanged, so a later load-more requests the same
                // page again.
                rankAdapter?.loadMoreComplete()
            }
            request(null, false, R.string.progress_loading, false)
        }
    }

    fun loadRankData(cdId: Long) {
        // A missing room id aborts before any stored ids change.
        val currentRoomId = StudyLiveRoomManager.getRoomId2() ?: run {
            Logger.log("房间ID错误")
            return
        }
        roomId = currentRoomId
        roomCdId = cdId
        Logger.log("加载排行榜数据")
        HttpRequest<CddtRankListBo>().apply {
            start = { StudyApiRequest.cdRinking(currentRoomId, cdId) }
            onSuccess = {
                it.data?.let { data ->
                    data.list?.apply {
                        // An empty first page keeps whatever rows the adapter already held rather
                        // than clearing them.
                        if (size > 0) {
                            rankAdapter?.setNewData(this)
                        }
                    }
                    next = data.next
                    if (TextUtils.isEmpty(next)) {
                        rankAdapter?.loadMoreEnd()
                    } else {
                        rankAdapter?.loadMoreComplete()
                    }
                    data.me?.let {
                        ViewUtils.show(meCddtRankItem)
                        meCddtRankItem.showRankData(it)
                        // Only a successful cd with a positive flower count shows the result; any
                        // other case just updates the stored state.
                        if (it.isCdSuccess && it.flower > 0) {
                            var state = CddtResultState(it.status, it.ranking, it.flower)
                            StudyLiveRoomStateManager.showCddtResult(it.flower, state)
                        } else {
                            StudyLiveRoomStateManager.updateCddtResult(it.status, it.ranking, it.flower)
                        }

                    }
                } ?: run { rankAdapter?.loadMoreEnd() }
            }
            // Unlike load-more, an error here leaves the adapter's load state untouched.
            onError { code, msg -> Logger.log("获取排行榜出错: $code $msg") }
            request(null, false, R.string.progress_loading, false)
        }
    }

    fun showRankList(cdId: Long) {
        ViewUtils.hide(meCddtRankItem)
        // A new adapter is built on each call, starting with an empty list.
        rankAdapter = AdapterFactory.create(rankRecyclerView, R.layout.list_item_cddt_rank_user_item, arrayListOf()) {
            onConvert { helper, item ->
                helper.getView<CddtRankItemView>(R.id.cddtRankItemView).showRankData(item)
                // Rows at even positions get the tinted color and rows at odd positions get white.
                helper.itemView.setBackgroundColor(resources.getColor(if (helper.adapterPosition % 2 == 0) R.color.color1200C2B3 else R.color.white))
            }
            loadMoreFun = { loadMoreRankData() }
        }
        loadRankData(cdId)
    }
}
