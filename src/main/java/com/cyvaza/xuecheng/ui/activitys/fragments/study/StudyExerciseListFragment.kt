/*
 * Shows a short preview of one kind of practice material, chosen by the type stored in the
 * fragment arguments: after-class homework, papers, or mistake-set subjects. Data arrives through
 * the three public list properties, whose setters push it into lazily created adapters. initView
 * then picks the matching adapter, layout manager and "more" action, and binds them to the
 * layout's RecyclerView. The adapters cap their rows at 3, 3 and 6, and a tapped row opens a
 * detail screen or a browser page.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseLayoutFragment
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.data.bo.study.HomeworkBo
import com.cyvaza.xuecheng.data.bo.study.MistakeSetListResultInfoBo
import com.cyvaza.xuecheng.data.bo.study.MistakeSetSubjectBo
import com.cyvaza.xuecheng.data.bo.study.MyPaperBo
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.ui.activitys.study.exercise.AfterClassExerciseListActivity
import com.cyvaza.xuecheng.ui.activitys.study.exercise.AfterClassExerciseListAdapter
import com.cyvaza.xuecheng.ui.activitys.study.paper.MyPapersActivity
import com.cyvaza.xuecheng.ui.activitys.study.paper.PaperDetailActivity
import com.cyvaza.xuecheng.utils.addItemSpacing
import com.bumptech.glide.Glide

import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

import timber.log.Timber

//我的最多条数
private const val MAX_PAPER = 3
private const val MAX_EXERCISE = 3
private const val MAX_MISTAKE = 6

class StudyExerciseListFragment : BaseLayoutFragment() {

    companion object {
        const val TYPE = "type"

        const val TYPE_EXERCISE = 0
        const val TYPE_PAPER = 1
        const val TYPE_MISTAKE = 2

        /**
         * Fragments should be built here, because initView reads the type through arguments!! and
         * crashes when no arguments were set. A bundle without the key reads as 0, which is
         * TYPE_EXERCISE.
         */
        fun newInstance(type: Int): StudyExerciseListFragment {
            val fragment = StudyExerciseListFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Spacing decoration for the mistake grid, kept so that it is added at most once per fragment
     * instance.
     */
    private var mSpacingDecoration : RecyclerView.ItemDecoration? = null

    private var mTvMore:TextView? = null

    /**
     * Setting this replaces the mistake adapter's rows. Touching the adapters here also creates
     * them lazily, using the field values at that moment.
     */
    var mistakeList: MistakeSetListResultInfoBo? = null
        set(value) {
            field = value
            field?.list
            mMistakeSetAdapter.setNewData(field?.list)
            mExerciseAdapter.notifyDataSetChanged()
            hideMoreBtn()
        }

    /**
     * Overwritten from the arguments in initView, which is its only reader.
     */
    private var mType = TYPE_MISTAKE
    var exerciseList: List<HomeworkBo>? = mutableListOf()
        set(value) {
            // Only the first three homework items are kept, so five items leave items 0 to 2. A
            // null value stays null.
            field = value?.take(3)
            mExerciseAdapter.setNewData(field)
            mMistakeSetAdapter.notifyDataSetChanged()
            hideMoreBtn()
        }

    var paperList: List<MyPaperBo>? = mutableListOf()
        set(value) {
            // The paper list is stored whole, and PaperExerciseAdapter limits what is shown to
            // three rows.
            field = value
            mPaperAdapter.setNewData(field)
            hideMoreBtn()
        }

    /**
     * Each adapter is built on first access from its property's current value, which may happen
     * inside a setter that runs before initView.
     */
    private val mExerciseAdapter by lazy { AfterClassExerciseListAdapter(data = exerciseList?.take(3)) }
    private val mPaperAdapter by lazy { PaperExerciseAdapter(paperList) }
    private val mMistakeSetAdapter by lazy { MistakeSetExerciseAdapter(mistakeList?.list) }


    override fun initData() {

    }

    override fun initView() {
        mType = arguments!!.getInt(TYPE)

        val manager :RecyclerView.LayoutManager
        val adapter :BaseSimpleAdapter<out Any>

        // The action run by the "more" link, set by each branch to open the full list for its
        // type.
        val function: () -> Unit

        when(mType){
            TYPE_EXERCISE ->{
                manager = LinearLayoutManager(mActivity)
                adapter = mExerciseAdapter
                function = {
                    activity?.let { startActivity(Intent(it, AfterClassExerciseListActivity::class.java)) }
                }
                hideMoreBtn()
            }
            TYPE_PAPER ->{
                manager = LinearLayoutManager(mActivity)
                adapter = mPaperAdapter
                function = {
                    activity?.let { startActivity(Intent(it, MyPapersActivity::class.java)) }
                }
                hideMoreBtn()
            }
            TYPE_MISTAKE ->{
                // Mistake subjects sit in a three-column grid, so the six-row cap fills at most
                // two rows. For example, eight subjects show as two full rows of three.
                manager = GridLayoutManager(mActivity,3)
                adapter = mMistakeSetAdapter
                // Opens the mistake-set page only when the result carries a URL; otherwise the tap
                // does nothing.
                function = {
                    mistakeList?.url?.let { BrowserActivity.start(mActivity, it) }
                }
                if(mSpacingDecoration == null){
                    mSpacingDecoration = requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemSpacing(R.dimen.spacing_16)
                }

                hideMoreBtn()
            }
            else -> {
                // Unknown types fall back to the exercise adapter, with a "more" action that does
                // nothing.
                manager = LinearLayoutManager(mActivity)
                adapter = mExerciseAdapter
                function = {
                }
            }
        }

        // requireView throws unless the layout is already inflated, so this method must run after
        // the view exists.
        val tvMore = requireView().findViewById<TextView>(R.id.tvMore)
        // Ignores taps that follow the previous accepted one within 300 ms
        tvMore.setOnClickListener {
            // The tag holds the time of the last accepted tap, or 0 if there was none. For
            // example, if a tap is accepted at 5000, a tap at 5250 is ignored and a tap at 5300
            // runs the action.
            val tag = tvMore.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && 300L <= System.currentTimeMillis() - tag) {
                tvMore.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                function()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + 300L + " 毫秒")
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = manager
        }
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
    }

    override fun getContentLayoutId(): Int {
        return R.layout.item_study_my_exercise_list_fragment
    }

    /**
     * Row adapter for homework items. The first true flag, checked in the order corrected,
     * uncorrected, undone, cut off, decides the badge, the info line and the option text. If no
     * flag is set, those views keep what a previous bind left.
     */
    inner class AfterClassExerciseAdapter(data: List<HomeworkBo>?)
        : BaseSimpleAdapter<HomeworkBo>(R.layout.item_study_exercise_homework,data,null){
        init {
            setOnItemClickListener { _, _, position ->
                getItem(position)?.let {
                    BrowserActivity.start(mActivity,it.workUrl)
                }
            }
        }

        override fun getItemCount(): Int {
            // Caps the row count at three, so a longer list still shows only its first three
            // items.
            return if(data.size <= 3) data.size else 3
        }

        override fun convert(helper: BaseViewHolder, item: HomeworkBo) {
            Timber.d("$item")
            val tvTitle :TextView = helper.getView(R.id.tvTitle)
            val tvSubtitle :TextView = helper.getView(R.id.tvSubtitle)
            val tvStatus :TextView = helper.getView(R.id.tvStatus)
            val tvInfo :TextView = helper.getView(R.id.tvInfo)
            val tvOption :TextView = helper.getView(R.id.tvOption)

            if(item.isCorrected){
                tvStatus.gone()

                // For example, reviewScore 85 and wrongCount 2 render as 得分：85，错题2题.
                tvInfo.text = "得分：" + item.reviewScore + "，错题" + item.wrongCount + "题"
                tvOption.text = "点击查看"
            }
            else if(item.isUnCorrect){
                tvStatus.gone()

                tvInfo.text = "截止日期：" + item.deliveryTime_2
                tvOption.text = "等待批改"
                // Only the awaiting-marking state clears the option view's own listener. A tap on
                // the row still opens the work URL.
                tvOption.setOnClickListener(null)
            }
            else if(item.isUndo){
                tvStatus.visible()

                tvInfo.text = "截止日期：" + item.deliveryTime_2
                tvOption.text = "点击做题"
            }
            else if(item.isCutOff){
                tvStatus.visible()

                tvInfo.text = "截止日期：" + item.deliveryTime_2
                tvOption.text = "已截止"
            }

            tvTitle.text = item.subject.name
            tvSubtitle.text = item.product.title
        }
    }

    /**
     * Row adapter for papers. The review flag is checked first, then whether the paper is
     * unanswered, and anything else reads as awaiting marking. A reviewed paper therefore reads as
     * viewable even when isAnswer is false.
     */
    inner class PaperExerciseAdapter(data: List<MyPaperBo>?)
        : BaseSimpleAdapter<MyPaperBo>(R.layout.item_study_exercise_paper,data,null){

        init {
            setOnItemClickListener { _, _, position ->
                getItem(position)?.let {
                    PaperDetailActivity.Companion.start(mActivity,it.paper.paperId,it.paper.paperUrl)
                }
            }
        }

        override fun getItemCount(): Int {
            return if(data.size <= 3) data.size else 3
        }

        override fun convert(helper: BaseViewHolder, item: MyPaperBo) {
            val tvTitle :TextView = helper.getView(R.id.tvTitle)
            val tvSubtitle :TextView = helper.getView(R.id.tvSubtitle)
            val tvInfo :TextView = helper.getView(R.id.tvInfo)
            val tvOption :TextView = helper.getView(R.id.tvOption)

            if(item.isReview_2){
                tvOption.text = "点击查看"
            }
            else if(!item.isAnswer){
                tvOption.text = "点击做题"
            }
            else{
                tvOption.text = "等待批改"
            }

            tvTitle.text = item.paper.subject.name
            tvSubtitle.text = item.paper.name
            tvInfo.text = item.content
        }
    }

    inner class MistakeSetExerciseAdapter(data :List<MistakeSetSubjectBo>?)
        : BaseSimpleAdapter<MistakeSetSubjectBo>(R.layout.item_study_exercise_mistake,data,null){
        init {

            setOnItemClickListener { _, _, position ->
                getItem(position)?.let {
                    BrowserActivity.start(mActivity,it.url)
                }
            }
        }

        override fun getItemCount(): Int {

            // Caps the grid at six subjects.
            return if(data.size <= 6) data.size else 6
        }

        override fun convert(helper: BaseViewHolder, item: MistakeSetSubjectBo) {
            Timber.d("$item")
            val ivIcon :ImageView = helper.getView(R.id.ivIcon)
            val tvTitle :TextView = helper.getView(R.id.tvTitle)

            // Glide ties the load to the icon view, and centerInside fits the whole icon inside it
            // without cropping.
            Glide.with(ivIcon).load(item.subject.icon).centerInside().into(ivIcon)
            // For example, a subject with amount 12 shows its name followed by (12).
            tvTitle.text = item.subject.name + "(${item.amount})"
        }
    }

    private fun hideMoreBtn(isHide: Boolean = false){
    }
}
