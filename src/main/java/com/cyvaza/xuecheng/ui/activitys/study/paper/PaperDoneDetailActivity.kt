/*
 * Shows the report for a finished paper: a header holding score texts and an answer card sits
 * above a refreshable list of courses driven by PaperDetailViewModel. initView inflates the
 * header, fills the answer card with two groups built in code, attaches the header to the course
 * adapter and registers the list with the BaseListActivity base class. initData then asks the view
 * model for the list. The nested Adapter can instead place score, answer card and recommendation
 * as fixed rows ahead of the courses. start() opens the screen with a paper id in its extras.
 */
package com.cyvaza.xuecheng.ui.activitys.study.paper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.common.base.adapter.setup
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout
import com.cyvaza.xuecheng.common.widget.SpacingDecoration
import com.cyvaza.xuecheng.data.bo.study.AnswerBo
import com.cyvaza.xuecheng.data.bo.study.AnswerItemBo
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.study.PaperResultBo
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseAdapter
import com.cyvaza.xuecheng.utils.onClick
import dorvalix.util.ktx.ext.toast

/**
 * 答案测试中的答案报告页面
 */

class PaperDoneDetailActivity : BaseListActivity<CourseInfoBo, PaperDetailViewModel>() {

    /**
     * Backs the main list and also carries the inflated header view, so the header scrolls
     * together with the course rows.
     */
    private val mAdapter = CourseAdapter()
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var tvScore: TextView
    private lateinit var tvRanking: TextView
    private lateinit var tvBeyond: TextView
    private lateinit var tvMistakeCount: TextView
    private lateinit var rvAnswerCard: RecyclerView
    private lateinit var tvCommentContent: TextView

    override fun providerVMClass(): Class<PaperDetailViewModel>? = PaperDetailViewModel::class.java

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        val topViews = View.inflate(this, R.layout.activity_paper_done_detail_top, null)
        tvTitle = topViews.findViewById(R.id.tvTitle)
        // tvContent is bound to the view whose id is tvTime.
        tvContent = topViews.findViewById(R.id.tvTime)
        tvScore = topViews.findViewById(R.id.tvScore)
        tvRanking = topViews.findViewById(R.id.tvRanking)
        tvBeyond = topViews.findViewById(R.id.tvBeyond)
        tvMistakeCount = topViews.findViewById(R.id.tvMistakeCount)
        rvAnswerCard = topViews.findViewById(R.id.rvAnswerCard)
        tvCommentContent = topViews.findViewById(R.id.tvTestCommentContent)
        rvAnswerCard.run {
            // First group: 15 items numbered 1 to 15, with status alternating 0 and 1 through i1 %
            // 2. For example, index 3 gives number 4 with status 1.
            val itemList1 = ArrayList<AnswerItemBo>(15)
            for (i1 in 0 until 15) {
                val num = i1 + 1
                itemList1.add(AnswerItemBo(num, i1 % 2))
            }
            val itemList2 = ArrayList<AnswerItemBo>(9)
            // Second group: 9 items numbered 1 to 9, with status cycling 0, 1, 2 through i2 % 3.
            // For example, index 5 gives number 6 with status 2.
            for (i2 in 0 until 9) {
                val num = i2 + 1
                itemList2.add(AnswerItemBo(num, i2 % 3))
            }
            // The groups get flags 0 and 1. Each one becomes a single card row whose title comes
            // from typeText.
            val mData = mutableListOf(
                AnswerBo(0, itemList1),
                AnswerBo(1, itemList2)
            )
            layoutManager = LinearLayoutManager(context)

            // setup returns the adapter for this list. It is kept in mAnswerCardAdapter, which is
            // declared further down and must be assigned here before anything reads it.
            mAnswerCardAdapter = setup(layoutResId = R.layout.item_answer_card, data = mData) {
                onConvert { helper, item ->
                    helper.setText(R.id.tvTitle, item.typeText)
                    val rvAnswerList = helper.getView<RecyclerView>(R.id.rvAnswerList)
                    rvAnswerList.run {
                        // Each group lays its numbers out in a five-column grid, so 15 items fill
                        // 3 rows and 9 items fill 2.
                        layoutManager = GridLayoutManager(context, 5)
                        addItemDecoration(SpacingDecoration(context, R.dimen.spacing_8, R.dimen.spacing_8))
                        // A null item list gives an empty grid rather than a crash.
                        setup(layoutResId = R.layout.item_answer_item, data = item.list?.toMutableList() ?: mutableListOf()) {
                            onConvert { helper, item ->
                                helper.getView<TextView>(R.id.tvTopicNum).run {
                                    text = item.num.toString()
                                    setBackgroundColor(item.statusBg)
                                    // The toast shows the 0-based adapter position, so tapping the
                                    // cell labelled 1 shows "click0".
                                    onClick {
                                        toast("click" + helper.adapterPosition)
                                    }
                                }
                            }
                        }.setEnableLoadMore(false)
                    }
                }
            }
            // The answer card holds a fixed set of groups, so load-more is turned off for it.
            mAnswerCardAdapter.setEnableLoadMore(false)
            // 让内部 RecyclerView 直接消费事件，放弃事件的向外传送
            setOnTouchListener { _, _ -> true }
        }

        mAdapter.run {
            // The header goes into the course adapter, so it sits above the first course row.
            addHeaderView(topViews)
        }

        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SpacingDecoration(
                this,
                R.dimen.spacing_16,
                R.dimen.spacing_16,
                true
            )
        )
        // Hands the main list, its adapter and the swipe-refresh layout to BaseListActivity.
        bindListView(
            findViewById<RecyclerView>(R.id.recyclerView),
            mAdapter,
            findViewById<CustomSwipeRefreshLayout>(R.id.refreshLayout)
        )

        findViewById<Button>(R.id.btnDoAgain).onClick {

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Asks the view model for a fresh list once the views are set up.
        viewModel.loadNewList()
    }

    override fun getContentLayoutId(): Int
        = R.layout.activity_paper_done_detail
    /**
     * This is only assigned in initView. Reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAnswerCardAdapter: SimpleAdapter<AnswerBo>

    @Deprecated("")
    private inner class Adapter : CourseAdapter() {
        var mPaperResult: PaperResultBo? = null

        // Fills mPaperResult with two groups. The first has 9 items with status i2 % 2, the second
        // has 15 items with status i % 3.
        init {
            val itemList2 = ArrayList<AnswerItemBo>(9)
            for (i2 in 0 until 9) {
                val num = i2 + 1
                itemList2.add(AnswerItemBo(num, i2 % 2))
            }
            val itemList1 = ArrayList<AnswerItemBo>(15)
            for (i in 0 until 15) {
                val num = i + 1
                itemList1.add(AnswerItemBo(num, i % 3))
            }
            val answers = mutableListOf(
                AnswerBo(0, itemList2),
                AnswerBo(1, itemList1)
            )
            val result = PaperResultBo("", answers)
            mPaperResult = result
        }

        private fun convertScore(helper: BaseViewHolder) {

        }

        private fun convertAnswerCard(helper: BaseViewHolder) {
            // When mPaperResult is null, the whole answer-card binding is skipped.
            mPaperResult?.run {
                // Binds the row's answer card from mPaperResult.answers, using the same card and
                // grid layouts as the header version in initView. A null answers list gives an
                // empty card.
                helper.getView<RecyclerView>(R.id.rvAnswerCard).setup(
                    layoutResId = R.layout.item_answer_card,
                    data = answers?.toMutableList() ?: mutableListOf()
                ) {
                    onConvert { helper, item ->
                        helper.setText(R.id.tvTitle, item.typeText)
                        val rvAnswerList = helper.getView<RecyclerView>(R.id.rvAnswerList)
                        rvAnswerList.run {
                            layoutManager = GridLayoutManager(context, 5)
                            addItemDecoration(SpacingDecoration(context, R.dimen.spacing_8, R.dimen.spacing_8))
                            setup(layoutResId = R.layout.item_answer_item, data = item.list?.toMutableList() ?: mutableListOf()) {
                                onConvert { helper, item ->
                                    helper.getView<TextView>(R.id.tvTopicNum).run {
                                        text = item.num.toString()
                                        setBackgroundColor(item.statusBg)
                                        onClick {
                                            toast("click" + helper.adapterPosition)
                                        }
                                    }
                                }
                            }.setEnableLoadMore(false)
                        }
                    }
                }.setEnableLoadMore(false);
                { result: PaperResultBo ->
                    mPaperResult = result
                    notifyItemRangeChanged(0, 2)
                }
            }
        }

        override fun getItemCount(): Int {
            // Adds the three fixed rows to the base count, so 4 courses give 7 rows.
            return super.getItemCount() + 3
        }

        // The view type is chosen by position alone. For example, position 5 maps to TYPE_COURSE.
        override fun getDefItemViewType(position: Int): Int {
            return when (position) {
                0 -> TYPE_SCORE
                1 -> TYPE_ANSWER_CARD
                2 -> TYPE_RECOMMEND_TEXT
                else -> TYPE_COURSE
            }
        }

        // Creates a holder with the layout for each fixed row. Course rows use the adapter's own
        // item layout, and unknown types fall back to the base class.
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return when (viewType) {
                TYPE_SCORE -> {
                    createBaseViewHolder(parent, R.layout.layout_paper_score)
                }
                TYPE_ANSWER_CARD -> {
                    createBaseViewHolder(parent, R.layout.layout_paper_answer_card)
                }
                TYPE_RECOMMEND_TEXT -> {
                    createBaseViewHolder(parent, R.layout.layout_paper_recommend)
                }
                TYPE_COURSE -> {
                    createBaseViewHolder(parent, mLayoutResId)
                }
                else -> super.onCreateDefViewHolder(parent, viewType)
            }
        }

        override fun convert(helper: BaseViewHolder, item: CourseInfoBo) {
            // Binding dispatches on the holder's view type. The recommendation row binds nothing,
            // and the course item passed in is only used for course rows.
            when (helper.itemViewType) {
                TYPE_SCORE -> {
                    convertScore(helper)
                }
                TYPE_ANSWER_CARD -> {
                    convertAnswerCard(helper)
                }
                TYPE_RECOMMEND_TEXT -> {
                }
                else -> {
                    // Course rows keep the binding from CourseAdapter.
                    super.convert(helper, item)
                }
            }
        }
    }

    companion object {
        /**
         * Extra key under which start() stores the paper id as a Long.
         */
        const val PAPER_ID: String = "paper_id"
        /**
         * These view-type values line up with the fixed positions 0 to 2 in Adapter, and 3 is used
         * for every course row.
         */
        const val TYPE_SCORE: Int = 0
        const val TYPE_ANSWER_CARD: Int = 1
        const val TYPE_RECOMMEND_TEXT: Int = 2
        const val TYPE_COURSE: Int = 3

        fun start(context: Context, paperId: Long) {
            // Packs the id into a one-entry Bundle and launches this activity from the given
            // context.
            Bundle(1).apply {
                putLong(PAPER_ID, paperId)
            }.let {
                Intent(context, PaperDoneDetailActivity::class.java).apply {
                    putExtras(it)
                }.let {
                    context.startActivity(it)
                }
            }
        }
    }
}
