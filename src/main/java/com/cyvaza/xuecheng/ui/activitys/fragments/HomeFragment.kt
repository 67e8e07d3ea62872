/*
 * Runs the home screen, where the user picks a grade and an area in the toolbar and browses
 * subjects as tabbed pages of HomeSubjectFragment, plus a horizontal type-filter strip above them.
 * initView loads the saved grade and area and calls getSubjectList, which drops the old pages and
 * asks HomeViewModel for subjects. The observers in observeData then show the empty, error or
 * content view, and toResult rebuilds the pager from the result. getGradeId and getCityId expose
 * the current choices through HomeMvpView. sCurrentItem is the selected tab: it is reset to 0 on
 * every new grade or area, saved in the instance state, and used as the starting tab when pages
 * are rebuilt.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMFragment
import com.cyvaza.xuecheng.data.bo.AreaInfoBo
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo
import com.cyvaza.xuecheng.data.bo.home.SubjectTypeFilterBo
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp
import com.cyvaza.xuecheng.data.sp.InstallSp
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.helper.AdDialogHelper
import com.cyvaza.xuecheng.ui.activitys.fragments.home.ChoiceGradeDialog
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectFragment
import com.cyvaza.xuecheng.ui.activitys.home.HomeTypeFilterAdapter
import com.cyvaza.xuecheng.ui.activitys.mine.ChoiceAreaSingleDialog
import com.cyvaza.xuecheng.ui.dialog.UserAgreementDialog
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabLayout
import com.cyvaza.xuecheng.utils.isNotNullOrEmpty

import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

import timber.log.Timber

class HomeFragment : BaseVMFragment<HomeMvpView, HomeViewModel>(), HomeMvpView {
    /**
     * Page titles, kept index-aligned with sFragments; getPageTitle and onPageSelected both index
     * into this list.
     */
    var titles = mutableListOf<SubjectInfoBo>()

    /**
     * Built lazily on first use, so the fragment must be attached to an activity by then
     * (activity!! throws otherwise). A choice updates the title, stores the grade, resets the tab
     * to the first page and reloads subjects.
     */
    private val mChoiceGradeDialog: ChoiceGradeDialog by lazy {
        ChoiceGradeDialog(activity!!).apply {
            onItemChoiceListener = object : ChoiceGradeDialog.OnItemChoiceListener {
                override fun onItemChoice(data: GradeInfoBo?) {
                    // A null grade or a null name leaves the toolbar title unchanged, but the
                    // selection below is still replaced.
                    data?.name?.apply { setGradeTitleData(this) }

                    mGradeInfoBo = data
                    sCurrentItem = 0
                    getSubjectList()
                }
            }
        }
    }

    /**
     * Accepting the agreement records the flag first, then shows any grade dialog that was
     * deferred while the agreement was still pending.
     */
    private val mUserAgreementDialog: UserAgreementDialog by lazy {
        UserAgreementDialog(mActivity).apply {
            setOkClick(View.OnClickListener {
                InstallSp.putUserAgreementDialogShow(true)

                // This order matters: showChoiceGradeDialog returns early until the agreement flag
                // is stored, and would only set the deferred flag again.
                if (isNeedChoiceGradeDialogShow) {
                    showChoiceGradeDialog()
                    isNeedChoiceGradeDialogShow = false
                }
            })
        }
    }

    override fun providerVMClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.fragment_home

    override fun hasToolbar(): Boolean = true

    /**
     * 选择的年级
     */
    private var mGradeInfoBo: GradeInfoBo? = null

    /**
     * 选择区域
     */
    private var mAreaInfoBo: AreaInfoBo? = null

    private var areaChoiceTextView: TextView? = null
    private var gradeTitleTextView: TextView? = null

    /**
     * Kept only until the first toResult clears it, so saved state influences just one page
     * rebuild.
     */
    private var mSavedInstanceState: Bundle? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.mSavedInstanceState = savedInstanceState
        // Restores the selected tab so the next toResult opens on it; with no saved state the
        // current value is kept.
        if (null != mSavedInstanceState) {
            sCurrentItem = mSavedInstanceState!!.getInt(M_CURRENT_ITEM, 0)
        }

        Timber.d("onViewCreated() - sCurrentItem = $sCurrentItem")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Timber.d("onSaveInstanceState() - sCurrentItem = $sCurrentItem")
        // Only the tab index is persisted; saveCacheFragment adds nothing to the bundle.
        outState.putInt(M_CURRENT_ITEM, sCurrentItem)

        saveCacheFragment(outState)
    }

    private fun saveCacheFragment(outState: Bundle){
    }

    /**
     * setToolBar must run before the click listeners are attached, because it creates the title
     * views; the safe calls would otherwise skip them. The grade and area read from
     * GradeAreaChoiceSp are in place before the first load.
     */
    override fun initView() {
        setErrorView(R.layout.msv_error_view_home)
        setToolBar()

        showUserAgreementDialog()
        showAdDialog()

        mGradeInfoBo = GradeAreaChoiceSp.getGradeInfoBo()
        mAreaInfoBo = GradeAreaChoiceSp.getAreaInfoBo()

        getSubjectList()

        gradeTitleTextView?.setOnClickListener { showChoiceGradeDialog() }
        areaChoiceTextView?.setOnClickListener { showChoiceAreaDialog() }

        // Retrying from the error or empty view calls againLoadData, which reloads without
        // removing the current pages.
        mMultiStateView?.errorView?.quickOnClick { againLoadData() }
        mMultiStateView?.emptyView?.quickOnClick { againLoadData() }

        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView()
                .findViewById<RecyclerView>(R.id.typeRecyclerView)
                .layoutManager = linearLayoutManager
        setTypeFilterAdapter()
    }

    // Ignores clicks that follow the previous accepted click within delayMs
    private fun View.quickOnClick(delayMs: Long = 300L, block: () -> Unit) {
        // The tag holds the time of the last accepted click and defaults to 0L, so the first click
        // always passes. For example, with clicks at 1000 ms and 1200 ms the gap is 200 < 300, so
        // the second is ignored. A click at 1350 ms is 350 after the last accepted one and runs.
        setOnClickListener {
            val tag = getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && delayMs <= System.currentTimeMillis() - tag) {
                setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                block()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delayMs 毫秒")
            }
        }
    }

    private var mTypeAdapter: HomeTypeFilterAdapter? = null
    private val mTypeList = mutableListOf<SubjectTypeFilterBo>()
    /**
     * The adapter is bound to the single mTypeList instance, which setTypeFilterData refills in
     * place before notifying.
     */
    private fun setTypeFilterAdapter() {
        mTypeAdapter = HomeTypeFilterAdapter(mTypeList)

        requireView()
                .findViewById<RecyclerView>(R.id.typeRecyclerView)
                .adapter = mTypeAdapter

        mTypeAdapter?.setOnItemClickListener { adapter, view, position ->
            val filterBo = mTypeList[position]

            requireView()
                    .findViewById<RecyclerView>(R.id.typeRecyclerView)
                    .smoothScrollToPosition(position)

            // Tapping the filter that is already selected only scrolls to it. Otherwise the
            // adapter marks the new choice and every current page receives its id.
            if (filterBo.isSelected) {
                Timber.d("当前正是此类别，不加载数据")
            } else {
                mTypeAdapter?.onChioceData(filterBo)
                setFragmentTypeFilterData(filterBo)
            }
        }
    }

    /**
     * Only pages already in sFragments get the filter; pages built by a later toResult are not
     * updated here.
     */
    private fun setFragmentTypeFilterData(filterBo: SubjectTypeFilterBo) {
        for (sFragment in sFragments) {
            sFragment.setTypeFilterId(filterBo.id)
        }
    }

    /**
     * Scrolls back to the start and replaces the list contents. A null or empty result hides the
     * strip instead of showing an empty row.
     */
    private fun setTypeFilterData(data: List<SubjectTypeFilterBo>?) {
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.typeRecyclerView).layoutManager
        layoutManager?.scrollToPosition(0)

        mTypeList.clear()
        if (data.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.typeRecyclerView).gone()
        } else {
            requireView().findViewById<RecyclerView>(R.id.typeRecyclerView).visible()
            mTypeList.addAll(data)
        }

        mTypeAdapter?.notifyDataSetChanged()
    }

    override fun initData() {

    }

    /**
     * The left and right views are inflated with no parent and added to the toolbar containers.
     * Both show "请选择" until onResume fills in the stored names.
     */
    private fun setToolBar() {
        mToolbar?.setTitle("")

        val leftMenuContainer = mToolbar?.getLeftMenuContainer()
        val leftMenuView = LayoutInflater.from(context).inflate(R.layout.view_home_bar_left_layout, null)
        gradeTitleTextView = leftMenuView.findViewById(R.id.gradeTitleTextView)
        gradeTitleTextView?.text = "请选择"
        leftMenuContainer?.addView(leftMenuView)

        val rightMenuContainer = mToolbar?.getRightMenuContainer()
        val rightMenuView = LayoutInflater.from(context).inflate(R.layout.view_home_bar_right_layout, null)
        areaChoiceTextView = rightMenuView.findViewById(R.id.areaChoiceTextView)
        areaChoiceTextView?.text = "请选择"
        rightMenuContainer?.addView(rightMenuView)
    }

    /**
     * Runs on every resume. When no grade name is stored, setGradeTitleData opens the grade
     * picker, so it keeps appearing until a grade is chosen.
     */
    override fun onResume() {
        super.onResume()

        setGradeTitleData(mGradeInfoBo?.name)

        setAreaChoiceTitle(mAreaInfoBo?.name)
    }

    override fun observeData() {
        super.observeData()

        // A null or empty subject list shows the empty view; otherwise the pager is rebuilt.
        // Errors show the error view, and the exception's details are not used.
        viewModel.subjectListSuccess.observe(this, Observer<List<SubjectInfoBo>> { collection ->
            collection.apply {
                if (this.isNullOrEmpty()) {
                    showEmptyView()
                } else {
                    showContentView()
                    toResult(this)
                }
            }
        })
        viewModel.subjectListError.observe(this, Observer<HttpResultException> { error ->
            showErrorView()
        })

        viewModel.typeFilterDataSuccess.observe(this, Observer<List<SubjectTypeFilterBo>> { data ->
            setTypeFilterData(data)
        })

        // The logout observer does nothing. A successful login clears the grade and area through
        // resetOriginStatus but does not reload the subjects.
        LiveEventBus.get("user_logout", Boolean::class.java).observe(this, mLogoutObserver)
        LiveEventBus.get("event_user_login_success", UserInfoBo::class.java).observe(this, mLoginObserver)
    }

    /**
     * Set when the grade picker is requested before the agreement is accepted, and consumed by the
     * agreement dialog's OK click.
     */
    private var isNeedChoiceGradeDialogShow = false
    fun showChoiceGradeDialog() {
        if (!InstallSp.isUserAgreementDialogShow()) {
            isNeedChoiceGradeDialogShow = true
            return
        }

        if (mChoiceGradeDialog.isShowing) return

        // The picker can only be dismissed once a grade exists, so the first selection cannot be
        // skipped with back.
        mChoiceGradeDialog.setCancelable(mGradeInfoBo != null)
        mChoiceGradeDialog.show()
    }

    /**
     * Creates a new dialog on each call, preselected with the current area code. A null choice
     * still clears the stored and persisted area, but leaves the title unchanged.
     */
    fun showChoiceAreaDialog() {
        activity?.apply {
            val dialog = ChoiceAreaSingleDialog(mAreaInfoBo?.code, this)
            dialog.onItemChoiceListener = object : ChoiceAreaSingleDialog.OnItemChoiceListener {
                override fun onItemChoice(data: AreaInfoBo?) {
                    data?.name?.apply { setAreaChoiceTitle(this) }

                    GradeAreaChoiceSp.areaInfoBo = data

                    mAreaInfoBo = data
                    sCurrentItem = 0
                    getSubjectList()
                }
            }
            dialog.show()
        }

    }

    private val mLogoutObserver = Observer<Boolean> { }

    private val mLoginObserver = Observer<UserInfoBo> {
        resetOriginStatus()
    }

    /**
     * The area title shows "全国", matching what setAreaChoiceTitle shows for an empty name; values
     * already in GradeAreaChoiceSp are not cleared here.
     */
    private fun resetOriginStatus() {
        mAreaInfoBo = null
        mGradeInfoBo = null

        gradeTitleTextView?.text = "请选择"
        areaChoiceTextView?.text = "全国"
    }

    /**
     * Used for a new grade or area: old pages are removed before reloading. Use againLoadData to
     * retry and keep the current pages.
     */
    fun getSubjectList() {
        removeAllFragment()
        againLoadData()
    }

    fun againLoadData() {
        showLoadingView()
        viewModel.getSubjectList()
    }

    /**
     * Each page is removed in its own committed transaction, and the list is then emptied so
     * toResult starts fresh.
     */
    private fun removeAllFragment() {
        if (sFragments.isNotNullOrEmpty()) {
            Timber.d("sFragments.size() = ${sFragments.size}")
            for (sFragment in sFragments) {
                childFragmentManager.beginTransaction().remove(sFragment).commit()
            }
            sFragments.clear()
        }
        print(1)
    }

    private fun print(where: Int) {
    }

    fun showUserAgreementDialog() {
        if (InstallSp.isUserAgreementDialogShow()) return

        mUserAgreementDialog.show()
    }

    fun showAdDialog() {
        AdDialogHelper(mActivity).show()
    }

    /**
     * Pages for the current subjects, index-aligned with titles; the filter and removal code walk
     * this list.
     */
    val sFragments = mutableListOf<HomeSubjectFragment>()

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page. getPageTitle reads the
     * outer titles, so titles and fragments must have the same length.
     */
    inner class SubjectFragmentPagerAdapter(fm: FragmentManager, var fragments: List<HomeSubjectFragment>) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return  titles[position].name
        }
    }

    var sCurrentItem = 0
    /**
     * Rebuilds titles and pages from the result, then attaches a new adapter, tab layout and page
     * listener. Each selected page is persisted and recorded in sCurrentItem.
     */
    fun toResult(data: List<SubjectInfoBo>) {
        print(2)

        titles.clear()
        if (data.isNotNullOrEmpty()) titles.addAll(data)

        sFragments.clear()
        titles.forEach {
            val fragment = HomeSubjectFragment.newInstance(it.isRecommend, it.id, it.name)
            Timber.d("fragment = $fragment")

            // Reuses a page the FragmentManager already holds under this pager position's tag, for
            // example after recreation, instead of the fresh instance.
            val ccFragment = getCacheFragment(requireView().findViewById(R.id.pagerView), titles.indexOf(it), fragment)
            Timber.d("ccFragment = $ccFragment")
            sFragments.add(ccFragment)
        }
        // Clears the saved state so later reloads build fresh pages and do not read stale data.
        mSavedInstanceState = null

        val fragmentPagerAdapter = SubjectFragmentPagerAdapter(childFragmentManager, sFragments)
        requireView().findViewById<ViewPager>(R.id.pagerView).adapter = fragmentPagerAdapter

        // The default position is set before the pager is attached, so the tabs start on the
        // restored or reset sCurrentItem.
        requireView().findViewById<BoxSmartTabLayout>(R.id.smartTabLayout).setDefaultPosition(sCurrentItem)
        requireView().findViewById<BoxSmartTabLayout>(R.id.smartTabLayout).setViewPager(requireView().findViewById(R.id.pagerView))
        requireView().findViewById<ViewPager>(R.id.pagerView).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                GradeAreaChoiceSp.setSubjectInfoBo(titles[position])

                sCurrentItem = position
            }
        })

        // Stores the first subject whatever sCurrentItem is; getOrNull yields null when titles is
        // empty.
        GradeAreaChoiceSp.setSubjectInfoBo(titles.getOrNull(0))
    }

    /**
     * Looks up a page by the tag FragmentPagerAdapter gives it, which is built from the pager id
     * and the position. Returns the given default when no HomeSubjectFragment is found.
     */
    private fun getCacheFragment(viewPager: ViewPager, position: Int, defaultResult: HomeSubjectFragment): HomeSubjectFragment {
        // Tag under which FragmentPagerAdapter stores its fragments
        val name = "android:switcher:" + viewPager.id + ":" + position

        val findFragmentByTag = childFragmentManager.findFragmentByTag(name)

        return if (null != findFragmentByTag && findFragmentByTag is HomeSubjectFragment) findFragmentByTag else defaultResult
    }

    private fun getCacheFragment(key: String, fragmentDefault: HomeSubjectFragment): HomeSubjectFragment {
        if (null == mSavedInstanceState) return fragmentDefault
        val fragment = childFragmentManager.getFragment(mSavedInstanceState!!, key)
        return if (fragment is HomeSubjectFragment) fragment else fragmentDefault
    }

    /**
     * Returns null when no grade is chosen, for example after a login reset.
     */
    override fun getGradeId(): Int? {
        return mGradeInfoBo?.grade
    }

    override fun getCityId(): Long? {
        return mAreaInfoBo?.code
    }

    private val M_CURRENT_ITEM = "m_current_item"

    /**
     * A null or empty name shows "全国".
     */
    fun setAreaChoiceTitle(areaTitle: String?) {
        areaChoiceTextView?.text = if (TextUtils.isEmpty(areaTitle)) "全国" else areaTitle
    }

    /**
     * An empty name opens the grade picker and leaves the current text unchanged.
     */
    fun setGradeTitleData(gradeTitle: String?) {
        when {
            gradeTitle.isNullOrEmpty() -> showChoiceGradeDialog()
            else -> gradeTitleTextView?.text = gradeTitle
        }
    }

}
