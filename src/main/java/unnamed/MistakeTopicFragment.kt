/*
 * Shows a refreshable list for one subject, with two filter check boxes, source and type, each
 * opening its own drop-down popup. Checking a box opens its popup, while unchecking it, checking
 * the other box, or closing the popup ends the filter choice; currentCheckBox and currentPopup
 * track the open pair. Picking a popup item passes its value to the view model, writes the item
 * name onto the box and refreshes the list. The fragment needs the subject argument that
 * newInstance sets, and the host activity that onAttach casts.
 */
package unnamed

import android.content.Context
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.dialog.FilterSelectPopup
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo
import com.cyvaza.xuecheng.ui.activitys.study.topic.MistakeTopicAdapter
import com.cyvaza.xuecheng.ui.activitys.study.topic.MistakeTopicSetActivity
import com.cyvaza.xuecheng.ui.activitys.study.topic.TopicViewModel
import kotlinx.android.synthetic.main.fragment_mistake_topic.*

/**
 * A simple [Fragment] subclass.
 * Use the [MistakeTopicFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MistakeTopicFragment : BaseListFragment<MistakeTopicItem, TopicViewModel>() {
    private lateinit var activity: MistakeTopicSetActivity
    private lateinit var subjectInfo: SubjectInfoBo
    private val adapter:MistakeTopicAdapter = MistakeTopicAdapter()
    // 防止监听自动回调
    private var protectFromCheckedChange = false
    // 当前正在使用的筛选框
    private var currentCheckBox: CompoundButton? = null
    // 当前被显示的筛选框的弹出窗口
    private var currentPopup: FilterSelectPopup? = null

    // The popup is lazy, so it is built from mActivity on first access, which happens in initView.
    private val mSourcePopup by lazy {
        FilterSelectPopup(mActivity)
    }

    private val mTypePopup by lazy {
        FilterSelectPopup(mActivity)
    }

    override fun getContentLayoutId(): Int = R.layout.fragment_mistake_topic

    override fun initData() {
    }

    override fun initView() {
        // This throws if the fragment was created without the subject argument that newInstance
        // adds.
        subjectInfo = arguments!!.getParcelable("extra_subject_info")!!
        mViewModel.setSubjectId(subjectInfo.id)
        cbSource.setOnCheckedChangeListener(CheckedChangeListener(::showSourcePopup))
        cbType.setOnCheckedChangeListener(CheckedChangeListener(::showTypePopup))
        mSourcePopup.setOnDismissListener(onDismissListener)
        mTypePopup.setOnDismissListener(onDismissListener)
        // item.value must be an Int or the cast throws. The lambda returns the true result of
        // onFilterItemClick.
        mSourcePopup.setOnItemClick{ _, _, item->
            mViewModel.setSource((item.value as Int))
            onFilterItemClick(item)
        }
        mTypePopup.setOnItemClick{ _, _, item->
            mViewModel.setType((item.value as Int))
            onFilterItemClick(item)
        }
        tvReDo.onClick(300L) {
            showToast("没有接口啊啊啊啊！！")
        }
        initList(
            recyclerView,
            adapter,
            refreshLayout
        )
        adapter.setEmptyView(R.layout.layout_adapter_empty_view)
        setEnableLoadMore(false)
    }

    override fun providerVMClass(): Class<TopicViewModel>? = TopicViewModel::class.java

    private fun hideFilterPopupWindow() {
        currentPopup?.dismiss()
        currentCheckBox?.isChecked=false
    }

    private fun showFilterPopup(popup: FilterSelectPopup, checkBox: CheckBox) {
        popup.showAsDropDown(viewBg)
        currentCheckBox = checkBox
        currentPopup = popup
    }

    private fun onFilterItemClick(item: FilterSelectItem):Boolean {
        currentCheckBox?.text = item.name
        refreshList(true)
        return true
    }

    private fun showSourcePopup() {
        // The list is copied from the host activity only while the popup reports no data, so later
        // changes to sourceList are not picked up.
        if (!mSourcePopup.hasData()) {
            mSourcePopup.setData(activity.sourceList)
        }
        showFilterPopup(mSourcePopup, cbSource)
    }

    private fun showTypePopup() {
        if (!mTypePopup.hasData()) {
            mTypePopup.setData(activity.typeList)
        }
        showFilterPopup(mTypePopup, cbType)
    }

    // Unchecks the current box however its popup closes. That change reaches
    // CheckedChangeListener, whose hide path dismisses the already closed popup and sets the box
    // to unchecked again.
    private val onDismissListener = object: PopupWindow.OnDismissListener {
        override fun onDismiss() {
            currentCheckBox?.isChecked = false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast fails if the fragment is hosted by any other activity.
        activity = mActivity as MistakeTopicSetActivity
    }

    inner class CheckedChangeListener(private val checkedCallback:()->Unit): CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (protectFromCheckedChange) {
                return
            }
            protectFromCheckedChange = true
            // Trace: with source open, checking type unchecks source here. The source listener
            // returns at once because of the guard, then type becomes current and its popup opens.
            if (currentCheckBox != buttonView) {
                currentCheckBox?.isChecked= false
            }
            currentCheckBox = buttonView
            if (isChecked) {
                checkedCallback()
            } else {
                hideFilterPopupWindow()
            }
            protectFromCheckedChange = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(subjectInfo: SubjectInfoBo) = MistakeTopicFragment().apply {
            arguments = bundleOf(
                "extra_subject_info" to subjectInfo
            )
        }
    }
}
