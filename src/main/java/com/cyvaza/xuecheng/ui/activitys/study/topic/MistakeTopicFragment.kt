/*
 * Shows the wrongly answered questions of one subject, filtered by two drop-down choices: source
 * and type. Each choice is a check box, and checking it opens a popup that is filled on first use
 * from the hosting activity's lists. Picking an item stores its value in the view model, writes
 * its text on the check box and refreshes the list. mCurCb and mCurPopup track the open pair, and
 * a re-entrancy flag keeps the listener from reacting to the check changes it makes itself.
 * onAttach must run before the popups open, because it sets the activity they read from.
 */
package com.cyvaza.xuecheng.ui.activitys.study.topic

import android.content.Context
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.os.bundleOf
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.list.BaseListFragment
import com.cyvaza.xuecheng.common.dialog.FilterSelectItem
import com.cyvaza.xuecheng.common.dialog.FilterSelectPopup
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo

/**
 * 错题集
 */
class MistakeTopicFragment : BaseListFragment<MistakeTopicItem, TopicViewModel>() {
    override fun providerVMClass(): Class<TopicViewModel>? = TopicViewModel::class.java

    companion object {
        private const val EXTRA_SUBJECT_INFO = "extra_subject_info"

        fun newInstance(subjectInfo: SubjectInfoBo) = MistakeTopicFragment().apply {
            arguments = bundleOf(EXTRA_SUBJECT_INFO to subjectInfo)
        }
    }

    private lateinit var activity: MistakeTopicSetActivity
    private var mCurCb: CompoundButton? = null
    private var mCurPopup: FilterSelectPopup? = null
    private val mAdapter = MistakeTopicAdapter()
    private val mSourcePopup: FilterSelectPopup by lazy { FilterSelectPopup(mActivity) }
    private val mTypePopup: FilterSelectPopup by lazy { FilterSelectPopup(mActivity) }
    /**
     * Closing a popup by any means unchecks the current box, which runs the checked-change
     * listener with isChecked false.
     */
    private val mOnPopupDismissListener = PopupWindow.OnDismissListener { mCurCb?.isChecked = false }
    private lateinit var mSubjectInfo: SubjectInfoBo

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = mActivity as MistakeTopicSetActivity
    }

    override fun initView() {
        // Both non-null assertions throw if the fragment was not created through newInstance with
        // a subject.
        mSubjectInfo = arguments!!.getParcelable<Parcelable>(EXTRA_SUBJECT_INFO)!! as SubjectInfoBo
        viewModel.subjectId = mSubjectInfo.id

        requireView().findViewById<CheckBox>(R.id.cbSource).setOnCheckedChangeListener(OnCheckedChangeListener(::showSourcePopup))
        requireView().findViewById<CheckBox>(R.id.cbType).setOnCheckedChangeListener(OnCheckedChangeListener(::showTypePopup))
        mSourcePopup.setOnDismissListener(mOnPopupDismissListener)
        mTypePopup.setOnDismissListener(mOnPopupDismissListener)

        mSourcePopup.setOnItemClick { _, item ->
            viewModel.source = item.value as Int
            onFilterItemClick(item)
        }
        mTypePopup.setOnItemClick { _, item ->
            viewModel.type = item.value as Int
            onFilterItemClick(item)
        }

        val tvReDo = requireView().findViewById<TextView>(R.id.tvReDo)
        tvReDo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var tag = tvReDo.getTag(R.id.view_quick_click_tag)
                tag = tag ?: 0L
                // The tag holds the last accepted click time, and a missing tag counts as 0, so
                // the first click passes; a second click 200 ms later fails the 300 ms gap and is
                // only logged.
                if (tag is Long && 1 * 300 <= System.currentTimeMillis() - tag) {
                    tvReDo.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    toast("没有接口啊啊啊啊！！")
                } else {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${1 * 300} 毫秒")
                }
            }
        })

        // bind listview
        bindListView(
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView),
            mAdapter,
            requireView().findViewById<CustomSwipeRefreshLayout>(R.id.refreshLayout)
        )
        mAdapter.setEmptyViewRes(R.layout.layout_adapter_empty_view)
        setIsFirstLoad(false)
    }

    override fun getContentLayoutId() = R.layout.fragment_mistake_topic

    override fun initData() {

    }

    private var mProtectFromCheckedChange = false

    private fun showSourcePopup() {
        // The popup data is set only once, and later openings reuse it.
        if (!mSourcePopup.hasData()) {
            mSourcePopup.data = activity.sourceList
        }
        showFilterPopup(mSourcePopup, requireView().findViewById<CheckBox>(R.id.cbSource))
    }

    private fun showTypePopup() {
        if (!mTypePopup.hasData()) {
            mTypePopup.data = activity.typeList
        }
        showFilterPopup(mTypePopup, requireView().findViewById<CheckBox>(R.id.cbType))
    }

    /**
     * The result is always true. The item text goes on whichever box is current, then refreshList
     * is called with true so the list loads with the new filter values.
     */
    private fun onFilterItemClick(item: FilterSelectItem): Boolean {
        mCurCb?.text = item.text
        refreshList(true)
        return true
    }

    private fun showFilterPopup(popup: FilterSelectPopup, checkBox: CheckBox) {
        // Both popups are anchored under viewBg, so they drop from the same place.
        popup.showAsDropDown(requireView().findViewById<View>(R.id.viewBg))
        mCurCb = checkBox
        mCurPopup = popup
    }

    private fun hideFilterPopup() {
        mCurPopup?.dismiss()
        mCurCb?.isChecked = false
    }

    private inner class OnCheckedChangeListener(private val event: () -> Unit) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (mProtectFromCheckedChange) {
                return
            }
            mProtectFromCheckedChange = true

            // Unchecking the previous box re-enters this listener, which returns at once because
            // the flag is already set.
            if (mCurCb != buttonView) {
                mCurCb?.isChecked = false
            }

            mCurCb = buttonView

            if (isChecked) {
                event()
            } else {
                hideFilterPopup()
            }
            mProtectFromCheckedChange = false
        }
    }
}
