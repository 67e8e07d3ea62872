/*
 * Shows the user's papers on a two-page tabbed pager with a toolbar subject filter whose choice is
 * kept separately for each page. Opening the filter shows the popup if it already holds subjects,
 * otherwise asks the view model to load them, and the subjectList observer fills and opens the
 * popup. Picking a subject stores it under the current page position, relabels the menu, sets the
 * subject on that page's fragment and refreshes its list. Switching pages relabels the menu from
 * that page's stored choice.
 */
package com.cyvaza.xuecheng.ui.activitys.study.paper

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.common.dialog.FilterSelectItem
import com.cyvaza.xuecheng.common.dialog.FilterSelectPopup
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabLayout
import unnamed.ViewIds
import androidx.fragment.app.FragmentPagerAdapter
import com.cyvaza.xuecheng.utils.setDrawableWithIntrinsicBounds

class MyPapersActivity : BaseVMActivity<BaseMvpView, PaperViewModel>() {

    private val mSubjectPopup by lazy { FilterSelectPopup(this) }
    /**
     * Subject choice per pager position; a missing key means no filter, shown as "全部".
     */
    private val mSelectionMap = SparseArray<FilterSelectItem>()
    /**
     * Fragments the pager actually shows, by position (restored ones after recreation).
     */
    private val mShownFragments = SparseArray<MyPaperListFragment>()
    /**
     * One fragment per page, created once; index 0 and 1 must match PaperTitle.titles() or getItem()
     * throws for extra pages.
     */
    private val mFragments = listOf(MyPaperListFragment.newInstance(0), MyPaperListFragment.newInstance(1))
    private lateinit var mTvMenu: TextView
    private lateinit var mMenuView: View
    /**
     * Pager position the filter popup applies to, changed only in onPageSelected, so it starts at
     * page 0.
     */
    private var mCurItemPosition = 0
    override fun providerVMClass(): Class<PaperViewModel>? = PaperViewModel::class.java


    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_papers
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        val paperPagerAdapter = PagerAdapter()
        findViewById<ViewPager>(ViewIds.viewPager).adapter = paperPagerAdapter
        findViewById<BoxSmartTabLayout>(ViewIds.tabLayout).setViewPager(findViewById<ViewPager>(ViewIds.viewPager))
        // The returned view anchors the dropdown and contains the text label that each selection
        // updates.
        mMenuView = mToolbar!!.addRightTextItem("全部") {
            showSubjectSelectPopup()
        }
        mTvMenu = mMenuView.findViewById<TextView>(R.id.text).apply {
            setDrawableWithIntrinsicBounds(right = R.drawable.home_area_selector)
        }

        findViewById<ViewPager>(ViewIds.viewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mCurItemPosition = position
                // For a page never filtered, get returns null and the label falls back to "全部".
                mTvMenu.text = getCurSelection()?.text ?: "全部"
            }
        })
        mSubjectPopup.setOnItemClick { _, item ->
            mSelectionMap.put(mCurItemPosition, item)
            mTvMenu.text = item.text
            (mShownFragments.get(mCurItemPosition) ?: paperPagerAdapter.getItem(mCurItemPosition)).apply {
                // The cast requires every popup item's value to be a Long.
                subjectId = item.value as Long
                refreshList(true)
            }
            return@setOnItemClick true
        }
    }

    override fun observeData() {
        super.observeData()
        getViewModel().subjectList.observe(this, Observer<List<FilterSelectItem>> { list ->
            mSubjectPopup.data = list
            // Every emission both replaces the popup data and opens the popup, so data arriving
            // from the view model is shown at once.
            showSubjectSelectPopup()
        })
    }

    fun getCurSelection(): FilterSelectItem? = mSelectionMap.get(mCurItemPosition)

    private fun showSubjectSelectPopup() {
        if (mSubjectPopup.hasData()) {
            mSubjectPopup.showAsDropDown(mMenuView)
        } else {
            getViewModel().loadPapers()
        }
    }

    // 1: only the current fragment is resumed
    inner class PagerAdapter : FragmentPagerAdapter(supportFragmentManager, 1) {
        override fun getItem(position: Int): MyPaperListFragment {
            return mFragments[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Records whichever fragment the manager returns, which after recreation can be a
            // restored instance rather than the one in mFragments, so the filter reaches the page
            // actually on screen.
            return super.instantiateItem(container, position).also {
                mShownFragments.put(position, it as MyPaperListFragment)
            }
        }

        override fun getCount(): Int {
            return PaperTitle.titles().size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return PaperTitle.titles()[position]
        }
    }
}
