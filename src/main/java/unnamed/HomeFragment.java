/*
 * Home screen: the user picks a grade and an area in the toolbar, the view model supplies the
 * subjects for that choice, and each subject becomes one pager page under a tab strip, with a
 * horizontal row of resource type filters above. A grade or area pick is kept in a field, resets
 * the tab index to 0 and calls resetAndReload, which removes the current child pages and then
 * requests subjects again. Subjects are only requested once a grade exists. The observed subject
 * list drives setSubjectListData, which rebuilds the pager. A type filter click is pushed to every
 * page, and the selected tab index is kept across recreation through the saved state bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.common.widget.MultiStateView;
import com.cyvaza.xuecheng.data.bo.AreaInfoBo;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo;
import com.cyvaza.xuecheng.data.bo.home.SubjectTypeFilterBo;
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.ui.activitys.fragments.HomeViewModel;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.ChoiceAreaDialog;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.ChoiceGradeDialog;
import com.cyvaza.xuecheng.ui.activitys.home.HomeTypeFilterAdapter;
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

// 主页
public final class HomeFragment extends ViewModelFragment<HomeMvpView, HomeViewModel> implements HomeMvpView {

    // 更新首页Tab数据
    public final void setSubjectListData(List<SubjectInfoBo> list) {
        setLoadingState(2);

        // 科目列表
        subjectInfoList.clear();
        // A null or empty list leaves subjectInfoList empty, so no pages are built.
        if (ListUtils.isNotEmpty(list)) {
            subjectInfoList.addAll(list);
        }

        // ViewPager Adapter
        sFragments.clear();
        // A fresh page is made for each subject, but getCacheFragment returns the fragment the
        // child FragmentManager already holds for that pager slot if there is one, so an existing
        // page is reused rather than added twice.
        for (SubjectInfoBo it : subjectInfoList) {
            HomeSubjectFragment fragment = HomeSubjectFragment.Companion.newInstance(
                    it.isRecommend(), it.getId(),
                    it.getName()
            );
            Logger.log("fragment = " + fragment);
            ViewPager pagerView = (ViewPager) findCachedViewById(ViewIds.pagerView);
            HomeSubjectFragment ccFragment = getCacheFragment(pagerView, subjectInfoList.indexOf(it), fragment);
            Logger.log("ccFragment = " + ccFragment);
            sFragments.add(ccFragment);
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        // The adapter keeps a reference to sFragments itself, not a copy, so later changes to that
        // list change what the adapter reports.
        SubjectFragmentPagerAdapter fragmentPagerAdapter = new SubjectFragmentPagerAdapter(childFragmentManager, sFragments);
        ViewPager pagerView = (ViewPager) findCachedViewById(ViewIds.pagerView);
        pagerView.setAdapter(fragmentPagerAdapter);

        // 默认选中
        BoxSmartTabLayout smartTabLayout = (BoxSmartTabLayout) findCachedViewById(ViewIds.smartTabLayout);
        // The first shown tab is sCurrentItem: 0 after a grade or area pick, or the index read
        // back in onViewCreated.
        smartTabLayout.setDefaultPosition(sCurrentItem);
        smartTabLayout.setViewPager(pagerView);
        pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(
                    int position,
                    float positionOffset,
                    int positionOffsetPixels
            ) {
            }

            // Each selection stores the chosen subject in GradeAreaChoiceSp and keeps its index in
            // sCurrentItem so onSaveInstanceState can save it.
            @Override
            public void onPageSelected(int position) {
                GradeAreaChoiceSp.INSTANCE.setSubjectInfoBo(subjectInfoList.get(position));
                setSCurrentItem(position);
            }
        });

        // The first subject is stored, or null when the list is empty, whatever tab the strip
        // starts on.
        GradeAreaChoiceSp.INSTANCE.setSubjectInfoBo(CollectionsKt.getOrNull(subjectInfoList, 0));

    }

    /**
     * Entry i here matches page i in sFragments and gives that page its tab title.
     */
    public List<SubjectInfoBo> subjectInfoList = new ArrayList<>();
    public final List<HomeSubjectFragment> sFragments = new ArrayList<>();
    /**
     * Written to the bundle under sCurrentItemKey in onSaveInstanceState and read back in
     * onViewCreated.
     */
    public int sCurrentItem; // 保存当前的Tab索引
    public HomeTypeFilterAdapter typeFilterAdapter;

    public final List<SubjectInfoBo> getSubjectInfoList() {
        return subjectInfoList;
    }

    public final void setSCurrentItem(int sCurrentItem) {
        this.sCurrentItem = sCurrentItem;
    }

    /**
     * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", and the
     * item id equals the position by default. For example, pager id 42 at position 1 gives
     * "android:switcher:42:1". If no fragment has that tag, or it is another type, defaultFragment
     * is returned.
     */
    public final HomeSubjectFragment getCacheFragment(ViewPager viewPager, int position, HomeSubjectFragment defaultFragment) {
        // 判断 ViewPager 是否已经缓存了
        Fragment localFragment = getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" +
                        position
        );
        if (localFragment != null && localFragment instanceof HomeSubjectFragment) {
            return (HomeSubjectFragment) localFragment;
        }
        return defaultFragment;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setErrorViewLayout(R.layout.msv_error_view_home);

        // Must come before the click listeners below: setToolBar is what assigns
        // gradeTitleTextView and areaChoiceTextView.
        setToolBar();
        showUserAgreementDialog();
        showAdDialog();

        // Grade and area are read before loading because requestSubjects does nothing while no
        // grade is set.
        gradeInfoBo = GradeAreaChoiceSp.INSTANCE.getGradeInfoBo();
        areaInfoBo = GradeAreaChoiceSp.INSTANCE.getAreaInfoBo();

        // 加载数据
        resetAndReload();

        if (gradeTitleTextView != null) {
            gradeTitleTextView.setOnClickListener(v -> showChoiceGradeDialog());
        }
        if (areaChoiceTextView != null) {
            areaChoiceTextView.setOnClickListener(v -> showChoiceAreaDialog());
        }

        // 设置空视图和错误视图的点击事件
        MultiStateView multiStateView = getMultiStateView();
        if (multiStateView != null) {
            View errorView = multiStateView.getErrorView();
            if (errorView != null) {
                errorView.setOnClickListener(new HomeErrorViewClickListener(errorView, 300L, this));
            }
        }
        MultiStateView stateView = getMultiStateView();
        if (stateView != null) {
            View emptyView = stateView.getEmptyView();
            if (emptyView != null) {
                emptyView.setOnClickListener(new HomeEmptyViewClickListener(emptyView, 300L, this));
            }
        }

        // The type filter row scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getAppCompatActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        RecyclerView typeRecyclerView = (RecyclerView) findCachedViewById(ViewIds.typeRecyclerView);
        typeRecyclerView.setLayoutManager(layoutManager);
        setTypeFilterAdapter();
    }

    @Override
    public void observeLiveData() {
        super.observeLiveData();

        // 首页科目列表 Tab 数据
        getMViewModel().getSubjectList().observe(this, list -> {
            // A null or empty list only switches to the empty state. Otherwise the content state
            // is shown and the pages are rebuilt.
            if (list == null || list.isEmpty()) {
                showEmptyState();
            } else {
                showContent();
                setSubjectListData(list);
            }
        });
        // Any error value switches to the error state.
        getMViewModel().getErrorData().observe(this, error -> showError());

        // 首页科目资源类型 Tab 数据
        getMViewModel().getTypeFilterData().observe(this, list -> setTypeFilterList(list));

        // 监听用户退出
        LiveEventBus.get("user_logout", boolean.class)
                .observe(this, logoutObserver);

        // 监听用户登录
        LiveEventBus.get("event_user_login_success", UserInfoBo.class)
                .observe(this, loginObserver);
    }

    public final Observer<Boolean> logoutObserver = LogoutObserver.INSTANCE;

    /**
     * A new login clears the grade and area fields and resets both titles. It does not reload the
     * pages.
     */
    public final Observer<UserInfoBo> loginObserver = new Observer<UserInfoBo>() {
        @Override
        public final void onChanged(UserInfoBo userInfo) {
            clearSelectedInfo();
        }
    };

    @Override
    public Class<HomeViewModel> providerVMClass() {
        return HomeViewModel.class;
    }

    public final void requestSubjects() {
        // With no grade, neither the loading state nor the request happens.
        if (getGradeId() != null) {
            showLoading();
            getMViewModel().loadSubjects();
        }
    }

    /**
     * Built on first use. It throws if the fragment is no longer attached to an activity.
     */
    public final Lazy<ChoiceGradeDialog> choiceGradeDialog = LazyKt.lazy(new Function0<ChoiceGradeDialog>() {
        @Override
        public ChoiceGradeDialog invoke() {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                throw new NullPointerException();
            }
            ChoiceGradeDialog dialog = new ChoiceGradeDialog(activity);
            dialog.setOnItemChoiceListener(new ChoiceGradeDialog.OnItemChoiceListener() {
                @Override
                public void onItemChoice(GradeInfoBo gradeInfo) {
                    if (gradeInfo != null) {
                        String name = gradeInfo.getName();
                        if (name != null) {
                            setGradeTitleData(name);
                        }
                    }
                    // The grade is stored even when null. In that case getGradeId returns null,
                    // and resetAndReload only removes the pages.
                    gradeInfoBo = gradeInfo;
                    setSCurrentItem(0);
                    resetAndReload();
                }
            });
            return dialog;
        }
    });

    public final ChoiceGradeDialog getChoiceGradeDialog() {
        return choiceGradeDialog.getValue();
    }

    // 用户协议未确认时请求过年级弹窗则为 true，确认后再展示年级弹窗
    public boolean isNeedChoiceGradeDialogShow;

    /**
     * OK records acceptance first, so the showChoiceGradeDialog call that follows no longer
     * defers. It shows the grade dialog only if one was asked for before acceptance.
     */
    public final Lazy<UserAgreementDialog> userAgreementDialog = LazyKt.lazy(new Function0<UserAgreementDialog>() {
        @Override
        public UserAgreementDialog invoke() {
            UserAgreementDialog dialog = new UserAgreementDialog(getAppCompatActivity());
            dialog.setOkClick(v -> {
                InstallSp.INSTANCE.putUserAgreementDialogShow(true);

                // 重新打开对话框
                if (isNeedChoiceGradeDialogShow) {
                    showChoiceGradeDialog();
                    isNeedChoiceGradeDialogShow = false;
                }
            });
            return dialog;
        }
    });

    public final UserAgreementDialog getUserAgreementDialog() {
        return userAgreementDialog.getValue();
    }

    /**
     * Once acceptance is recorded, the dialog is never shown again.
     */
    public final void showUserAgreementDialog() {
        boolean have = InstallSp.INSTANCE.isUserAgreementDialogShow();
        if (have) {
            return;
        }
        getUserAgreementDialog().show();
    }

    public final void showAdDialog() {
        // A new helper is made each time initView runs.
        new AdDialogHelper(getAppCompatActivity()).show();
    }

    // 用户重新登录，清除选中信息
    public final void clearSelectedInfo() {
        // Only the fields and titles change. Loaded pages and the values in GradeAreaChoiceSp stay
        // as they are.
        areaInfoBo = null;
        gradeInfoBo = null;
        if (gradeTitleTextView != null) {
            gradeTitleTextView.setText("请选择");
        }
        if (areaChoiceTextView != null) {
            areaChoiceTextView.setText("全国");
        }
    }

    /**
     * Old pages leave the child FragmentManager before the new request. Without a grade, only the
     * removal happens.
     */
    public final void resetAndReload() {
        // 先移除所有的 Fragment，再重新加载数据
        removeAllFragment();

        // 重新加载科目数据
        requestSubjects();
    }

    public final void showChoiceGradeDialog() {
        // Before the user agreement is accepted, the request is only remembered, and the agreement
        // dialog's OK button replays it.
        if (!InstallSp.INSTANCE.isUserAgreementDialogShow()) {
            isNeedChoiceGradeDialogShow = true;
            return;
        }

        // The isShowing check keeps the same dialog from being shown twice.
        if (getChoiceGradeDialog().isShowing()) return;
        // The dialog can be cancelled only when a grade already exists, so a user without a grade
        // has to pick one.
        getChoiceGradeDialog().setCancelable(gradeInfoBo != null);
        getChoiceGradeDialog().show();
    }

    @Override
    public Integer getGradeId() {
        // Null while no grade is chosen.
        return gradeInfoBo != null ? Integer.valueOf(gradeInfoBo.getGrade()) : null;
    }

    @Override
    public Long getCityId() {
        // Null while no area is chosen. setAreaChoiceTitle shows "全国" for that case.
        return areaInfoBo != null ? Long.valueOf(areaInfoBo.getCode()) : null;
    }

    public TextView gradeTitleTextView;
    public GradeInfoBo gradeInfoBo;

    public TextView areaChoiceTextView;
    public AreaInfoBo areaInfoBo;

    public final void setToolBar() {
        CustomToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle("");
        }

        // Each side view is inflated without a parent and added only if the toolbar has that
        // container. The placeholder titles set here are replaced in onResume.
        LinearLayout leftMenuContainer = getToolbar() != null ? getToolbar().getLeftMenuContainer() : null;
        View leftView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_bar_left_layout, null);
        gradeTitleTextView = (TextView) leftView.findViewById(R.id.gradeTitleTextView);
        if (gradeTitleTextView != null) {
            gradeTitleTextView.setText("请选择");
        }
        if (leftMenuContainer != null) {
            leftMenuContainer.addView(leftView);
        }

        LinearLayout rightMenuContainer = getToolbar() != null ? getToolbar().getRightMenuContainer() : null;
        View rightView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_bar_right_layout, null);
        areaChoiceTextView = (TextView) rightView.findViewById(R.id.areaChoiceTextView);
        if (areaChoiceTextView != null) {
            areaChoiceTextView.setText("请选择");
        }
        if (rightMenuContainer != null) {
            rightMenuContainer.addView(rightView);
        }
    }

    /**
     * Called from onResume with the grade name, so a screen without a grade prompts for one on
     * each resume.
     */
    public final void setGradeTitleData(String title) {
        if (title == null || title.length() == 0) {
            // 当标题为 null 或 "" 时，都需要显示年级选择对话框
            showChoiceGradeDialog();
        } else {
            if (gradeTitleTextView != null) {
                gradeTitleTextView.setText(title);
            }
        }
    }

    public final List<SubjectTypeFilterBo> typeFilterList = new ArrayList<>();

    /**
     * The list is scrolled back to the start and the shared typeFilterList is refilled in place.
     * The adapter holds that same list, so notifyDataSetChanged is enough to show the new items.
     */
    public final void setTypeFilterList(List<SubjectTypeFilterBo> list) {
        RecyclerView typeRecyclerView = (RecyclerView) findCachedViewById(ViewIds.typeRecyclerView);
        RecyclerView.LayoutManager layoutManager = typeRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
        typeFilterList.clear();

        if (list == null || list.isEmpty()) {
            // 隐藏 Sub TypeRecyclerView
            ViewUtils.hide((RecyclerView) findCachedViewById(ViewIds.typeRecyclerView));
        } else {
            // 显示 Sub TypeRecyclerView
            ViewUtils.show((RecyclerView) findCachedViewById(ViewIds.typeRecyclerView));
            typeFilterList.addAll(list);
        }

        if (typeFilterAdapter != null) {
            typeFilterAdapter.notifyDataSetChanged();
        }
    }

    // 移除所有的 Fragment
    public final void removeAllFragment() {
        // Each page is removed in its own transaction, and commit() only schedules the removal.
        // The list is then cleared, which also empties the adapter's view of it.
        if (ListUtils.isNotEmpty(sFragments)) {
            Logger.log("sFragments.size() = " + sFragments.size());
            for (HomeSubjectFragment it : sFragments) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(it);
                transaction.commit();
            }
            sFragments.clear();
        }

        setLoadingState(1);
    }

    /**
     * The adapter is bound to the typeFilterList instance, so later updates refill that list
     * instead of replacing the adapter.
     */
    public final void setTypeFilterAdapter() {
        // 资源分类的adapter
        typeFilterAdapter = new HomeTypeFilterAdapter(typeFilterList);
        RecyclerView typeRecyclerView = (RecyclerView) findCachedViewById(ViewIds.typeRecyclerView);
        typeRecyclerView.setAdapter(typeFilterAdapter);
        if (typeFilterAdapter != null) {
            typeFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
                SubjectTypeFilterBo item = typeFilterList.get(position);
                // 滚动到指定位置
                ((RecyclerView) findCachedViewById(ViewIds.typeRecyclerView)).smoothScrollToPosition(position);
                // Tapping the already selected type only scrolls. Any other type moves the
                // selection and sends its id to every page.
                if (item.isSelected()) {
                    Logger.log("当前正是此类别，不加载数据");
                } else {
                    if (typeFilterAdapter != null) {
                        typeFilterAdapter.selectItem(item);
                    }
                    dispatchTypeFilterToFragments(item);
                }
            });
        }
    }

    // 通知 Fragments 对应的资源类型被点击
    public final void dispatchTypeFilterToFragments(SubjectTypeFilterBo item) {
        // Only pages currently in sFragments are told. With no pages, nothing happens.
        for (HomeSubjectFragment it : sFragments) {
            it.setTypeFilterId(item.getId());
        }
    }

    public final void setLoadingState(int state) {

    }

    /**
     * Maps a view id to its view under getView(). It is cleared in onDestroyView so views from a
     * destroyed hierarchy are not returned.
     */
    private HashMap<Integer, View> cachedViews;

    @Override
    public View findCachedViewById(int id) {
        if (cachedViews == null) {
            cachedViews = new HashMap<>();
        }
        View view = cachedViews.get(id);
        // A missing view is stored as null, and get returns null for it again, so it is looked up
        // afresh on the next call. Before a view exists, the method returns null.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }

    @Override
    public void clearCachedViews() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes both titles. With no grade, this opens the grade dialog, or defers it until
        // the agreement is accepted.
        setGradeTitleData(gradeInfoBo != null ? gradeInfoBo.getName() : null);
        setAreaChoiceTitle(areaInfoBo != null ? areaInfoBo.getName() : null);
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    public final void setAreaChoiceTitle(String title) {
        if (areaChoiceTextView != null) {
            // A null or empty area name shows "全国".
            areaChoiceTextView.setText(TextUtils.isEmpty(title) ? "全国" : title);
        }
    }

    /**
     * A new dialog is built on every call, unlike the lazily kept grade dialog. Nothing happens
     * while the fragment is detached.
     */
    public final void showChoiceAreaDialog() {
        FragmentActivity cxt = getActivity();
        if (cxt != null) {
            ChoiceAreaDialog dialog = new ChoiceAreaDialog(cxt);
            dialog.setOnItemChoiceListener(new ChoiceAreaDialog.OnItemChoiceListener() {
                @Override
                public void onItemChoice(AreaInfoBo areaInfo) {
                    if (areaInfo != null) {
                        String name = areaInfo.getName();
                        if (name != null) {
                            setAreaChoiceTitle(name);
                        }
                    }
                    // A null area is stored too, which makes getCityId null. The reload still runs
                    // if a grade exists.
                    areaInfoBo = areaInfo;
                    setSCurrentItem(0);
                    resetAndReload();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.log("onSaveInstanceState() - sCurrentItem = " + sCurrentItem);
        // Only the tab index is written to the bundle.
        outState.putInt(sCurrentItemKey, sCurrentItem);
        saveCustomState(outState);
    }

    public final void saveCustomState(Bundle bundle) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // The restored index becomes the starting tab the next time setSubjectListData builds
            // the pages. It is 0 if the key is absent.
            sCurrentItem = savedInstanceState.getInt(sCurrentItemKey, 0);
        }
        Logger.log("onViewCreated() - sCurrentItem = " + sCurrentItem);
    }

    public final String sCurrentItemKey = "m_current_item";

    /**
     * Serves the pages from the fragment's shared list and takes titles from subjectInfoList at
     * the same index, so both lists must stay the same length and order.
     */
    public final class SubjectFragmentPagerAdapter extends FragmentPagerAdapter {
        public List<HomeSubjectFragment> fragments;

        public SubjectFragmentPagerAdapter(FragmentManager fm, List<HomeSubjectFragment> fragments) {
            // With this behavior, only the visible page reaches RESUMED, and the other pages stop
            // at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subjectInfoList.get(position).getName();
        }

    }

}
