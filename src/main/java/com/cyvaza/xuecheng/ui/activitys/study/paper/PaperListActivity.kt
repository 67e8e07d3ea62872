/*
 * Shows a refreshable list of papers filtered by area, grade, subject and type, with four
 * checkboxes that each open a drop-down FilterSelectPopup anchored under fl1. Saved area, grade
 * and subject choices fill the checkbox labels and the view model in initView. Area, grade and
 * type options are requested the first time their checkbox is checked, and their observers fill
 * the popup, preselect the saved entry and then open it. Picking an item updates the view model,
 * copies the item text onto the current checkbox and refreshes the list. The mCurCb, mCurPopup and
 * mProtectFromCheckedChange fields keep a single filter checkbox checked at a time.
 */
package com.cyvaza.xuecheng.ui.activitys.study.paper

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.cyvaza.xuecheng.common.dialog.FilterSelectItem
import com.cyvaza.xuecheng.common.dialog.FilterSelectPopup
import com.cyvaza.xuecheng.data.bo.study.MyPaperBo
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp
import com.cyvaza.xuecheng.dsl.HttpResultException
import kotlinx.android.synthetic.main.activity_paper_list.*

class PaperListActivity : BaseListActivity<MyPaperBo, PaperViewModel>() {

    // Saved choices are read once, when the activity is constructed; a null value leaves that
    // checkbox label and view-model filter at their defaults.
    private val mAreaInfo = GradeAreaChoiceSp.getAreaInfoBo()
    private val mGradeInfo = GradeAreaChoiceSp.getGradeInfoBo()
    private val mSubjectInfo = GradeAreaChoiceSp.getSubjectInfoBo()

    private val mAdapter = PaperListAdapter()

    override fun getContentLayoutId() = R.layout.activity_paper_list

    override fun initView() {
        getViewModel().setPaperType(2)
        toolbar?.addRightTextItem("我的试卷") {
            startActivity(Intent(this, MyPapersActivity::class.java))
        }

        bindListView(recyclerView, mAdapter, refreshLayout)
        mAdapter.setEmptyViewRes(R.layout.layout_adapter_empty_view)
        // Only pull-to-refresh reloads the list, because paging is turned off.
        setEnableLoadMore(false)

        mAdapter.setOnItemClickListener { _, _, position ->
            val curItem = mAdapter.getItem(position) ?: return@setOnItemClickListener
            // A missing item at the clicked position makes the click do nothing.
            PaperDetailActivity.Companion.start(this, curItem.paper.paperId, curItem.paper.paperUrl)
        }

        // mFilterCbs is lateinit and is assigned here, so onRequestError depends on initView
        // having run first.
        mFilterCbs = listOf(cbArea, cbGrade, cbSubject, cbType)
        if (mAreaInfo != null) {
            cbArea.text = mAreaInfo.name
            getViewModel().setAreaCode(mAreaInfo.code)
        }
        if (mGradeInfo != null) {
            cbGrade.text = mGradeInfo.name
            getViewModel().setGrade(mGradeInfo.grade)
            // loadPapers is called here only when a saved grade exists.
            getViewModel().loadPapers()
        }
        if (mSubjectInfo != null) {
            cbSubject.text = mSubjectInfo.name
            getViewModel().subjectId = mSubjectInfo.id
        }

        cbArea.setOnCheckedChangeListener(OnCheckedChangeListener {
            getAreaFilterList()
        })
        cbGrade.setOnCheckedChangeListener(OnCheckedChangeListener {
            getGradeFilterList()
        })
        cbSubject.setOnCheckedChangeListener(OnCheckedChangeListener {
            // The subject popup opens with whatever data it already holds; it skips hasData and
            // showFilterPopup, so mCurPopup keeps its earlier value.
            mSubjectPopup.showAsDropDown(fl1)
        })
        cbType.setOnCheckedChangeListener(OnCheckedChangeListener {
            getTypeFilterList()
        })

        // Closing any popup, for example by tapping outside it, unchecks the current checkbox;
        // that fires its listener with isChecked false.
        mAreaPopup.setOnDismissListener(mOnPopupDismissListener)
        mGradePopup.setOnDismissListener(mOnPopupDismissListener)
        mSubjectPopup.setOnDismissListener(mOnPopupDismissListener)
        mTypePopup.setOnDismissListener(mOnPopupDismissListener)

        mAreaPopup.setOnItemClick { _, item ->
            getViewModel().setAreaCode(item.value as Long)
            onFilterItemClick(item)
        }
        mGradePopup.setOnItemClick { _, item ->
            val grade = item.value as Int
            // Choosing the grade that is already set yields true without reloading or relabeling.
            if (getViewModel().getGradeId() != grade) {
                getViewModel().setGrade(grade)
                getViewModel().loadPapers()
                onFilterItemClick(item)
            } else {
                true
            }
        }
        mSubjectPopup.setOnItemClick { _, item ->
            getViewModel().subjectId = item.value as Long
            onFilterItemClick(item)
        }
        mTypePopup.setOnItemClick { _, item ->
            getViewModel().setTypeId(item.value as Int)
            onFilterItemClick(item)
        }
    }

    override fun observeData() {
        super.observeData()
        getViewModel().areaList.observe(this, Observer {
            mAreaPopup.data = it
            if (mAreaInfo != null) {
                // indexOfFirst returns -1 when the saved name is not in the list, and that -1 goes
                // to setSelected.
                mAreaPopup.setSelected(it.indexOfFirst { item ->
                    item.text == mAreaInfo.name
                })
            }
            // The popup has data at this point, so this call opens it, finishing the open that the
            // checkbox started.
            getAreaFilterList()
        })
        getViewModel().gradeList.observe(this, Observer {
            mGradePopup.data = it
            if (mGradeInfo != null) {
                mGradePopup.setSelected(it.indexOfFirst { item ->
                    item.text == mGradeInfo.name
                })
            }
            getGradeFilterList()
        })
        getViewModel().subjectList.observe(this, Observer {
            mSubjectPopup.data = it
            // With no saved subject, the list is stored but no entry is preselected.
            if (mSubjectInfo == null) return@Observer
            val selectIndex = it.indexOfFirst { item ->
                item.value == getViewModel().subjectId
            }
            // indexOfFirst gives -1 when the current subject id is not in the new list; the subject
            // is cleared, the label falls back to the generic subject title, the list reloads
            // without it, and -1 is still passed to setSelected.
            if (selectIndex == -1) {
                getViewModel().subjectId = null
                cbSubject.text = "科目"
                refreshList(true)
            }
            mSubjectPopup.setSelected(selectIndex)
        })
        getViewModel().typeList.observe(this, Observer {
            mTypePopup.data = it
            getTypeFilterList()
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // First load of the list when the activity starts.
        refreshList()
    }

    override fun providerVMClass() = PaperViewModel::class.java


    // Lazy, so each popup is created on first use, which happens in initView.
    private val mAreaPopup by lazy {
        FilterSelectPopup(this)
    }
    private val mGradePopup by lazy {
        FilterSelectPopup(this)
    }
    private val mSubjectPopup by lazy {
        FilterSelectPopup(this)
    }
    private val mTypePopup by lazy {
        FilterSelectPopup(this)
    }

    private lateinit var mFilterCbs: List<CheckBox>

    private var mCurCb: CompoundButton? = null
    private var mCurPopup: FilterSelectPopup? = null
    // Setting isChecked inside a listener fires listeners again; this flag makes those nested
    // calls return at once.
    private var mProtectFromCheckedChange = false

    // Keeps a single filter checkbox checked and ignores check changes it triggers itself.
    inner class OnCheckedChangeListener(private val event: () -> Unit) :
        CompoundButton.OnCheckedChangeListener {
        /**
         * Example: with Grade checked, checking Area unchecks Grade (the nested call is ignored),
         * makes Area current and runs its event to open the area popup.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (mProtectFromCheckedChange) {
                return
            }
            mProtectFromCheckedChange = true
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

    // Shows the popup once its items are loaded, otherwise requests them first.
    private fun getAreaFilterList() {
        // Once the popup has data it opens straight away; otherwise the observer opens it when the
        // list arrives.
        if (mAreaPopup.hasData()) {
            showFilterPopup(mAreaPopup, cbArea)
        } else {
            getViewModel().loadAreaList()
        }
    }

    private fun getGradeFilterList() {
        if (mGradePopup.hasData()) {
            showFilterPopup(mGradePopup, cbGrade)
        } else {
            getViewModel().loadGradeList()
        }
    }

    private fun getTypeFilterList() {
        if (mTypePopup.hasData()) {
            showFilterPopup(mTypePopup, cbType)
        } else {
            getViewModel().loadTypeList()
        }
    }

    private fun hideFilterPopup() {
        mCurPopup?.dismiss()
        // When this runs inside a listener, the guard flag is already set, so unchecking does not
        // call back in.
        mCurCb?.isChecked = false
    }

    private fun showFilterPopup(popup: FilterSelectPopup, checkBox: CheckBox) {
        popup.showAsDropDown(fl1)
        // Records the open pair so that hideFilterPopup and the dismiss listener act on it later.
        mCurCb = checkBox
        mCurPopup = popup
    }

    private val mOnPopupDismissListener = PopupWindow.OnDismissListener {
        // This runs with the flag clear, so the checkbox listener goes on to call hideFilterPopup,
        // which dismisses mCurPopup again.
        mCurCb?.isChecked = false
    }

    private fun onFilterItemClick(item: FilterSelectItem): Boolean {
        // The checkbox now shows the chosen item's text, and refreshList(true) reloads the list
        // with the new filter.
        mCurCb?.text = item.text
        refreshList(true)
        return true
    }

    override fun onRequestError(e: HttpResultException) {
        super.onRequestError(e)
        // Unchecks every filter after a failed request so that none is left looking open.
        mFilterCbs.forEach {
            it.isChecked = false
        }
    }

    override fun onRequestStart() {
        super.onRequestStart()
        // Paired with dismissLoadingDialog in onRequestComplete.
        showLoadingDialog()
    }

    override fun onRequestComplete() {
        super.onRequestComplete()
        dismissLoadingDialog()
    }

}
