/*
 * Drives the study tab: it loads the user's recent lessons through the view model, then keeps two
 * paged course lists, common courses as tab 0 and free courses as tab 1. The recent-lessons result
 * sets the buy and course flags, the header and the tab visibility, then refreshes both lists.
 * Each list is kept whole in its own ArrayList. Only the current tab's items are copied into
 * displayList, which the adapter reads, and a placeholder stands in for an empty list. initView
 * must run before data arrives, since it builds the adapter, header views and toolbar items.
 */
package unnamed;

import com.cyvaza.xuecheng.common.utils.AppUtils;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseVMFragment;
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter;
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.data.bo.im.ChatMessage;
import com.cyvaza.xuecheng.data.bo.study.StudyMultiDataBo;
import com.cyvaza.xuecheng.data.bo.study.UserCourseLessonBo;
import com.cyvaza.xuecheng.manager.IMManager;
import com.cyvaza.xuecheng.ui.activitys.fragments.TabStudyMvpView;
import com.cyvaza.xuecheng.ui.activitys.fragments.TabStudyViewModel;
import com.cyvaza.xuecheng.ui.activitys.fragments.study.widget.StudyCourseHeaderView;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseScheduleActivity;
import com.cyvaza.xuecheng.ui.widget.CustomLoadMoreView;
import com.cyvaza.xuecheng.ui.widget.StudyTabCommonFunctionsView;
import com.cyvaza.xuecheng.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import me.relex.circleindicator.CircleIndicator2;

public final class TabStudyFragment extends BaseVMFragment<TabStudyMvpView, TabStudyViewModel> implements TabStudyMvpView {

    /**
     * Both layouts come from the header inflated in setHeaderTabView and stay null until then,
     * hence the null checks where they are used.
     */
    private FrameLayout viewMoreLayout;
    private LinearLayout tabStudyLayout;

    /**
     * 0 means the common tab and 1 the free tab; only switchTab sets it.
     */
    public int tabPosition;
    /**
     * Maps a view id to its View, filled lazily by getCachedView and emptied in onDestroyView.
     */
    private HashMap viewCache;
    private MultiAdapter<StudyMultiDataBo> adapter;
    /**
     * Shown or hidden by onTabShowStatus from the course flags of the latest recent-lessons
     * result.
     */
    private View commonCourseTabLayout;
    private View freeCourseTabLayout;
    private StudyCourseHeaderView studyCourseHeaderView;
    private StudyTabCommonFunctionsView functionViews;

    /**
     * 课表的菜单
     */
    private View scheduleMenuView;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_study;
    }

    /**
     * Starts a full recent-lessons refresh, then subscribes to three bus events with this fragment
     * as owner and registers for IM messages.
     */
    @Override
    public void initData() {

        refreshRecentlyLessonsData();

        LiveEventBus.get("pay_success_buy_course").observe(this, __ -> {
            Log.d("Dell", "支付成功刷新数据");
            refreshRecentlyLessonsData();
        });

        LiveEventBus.get("course_appointment_success").observe(this, __ -> {
            Log.d("Dell", "预约成功刷新数据");
            refreshRecentlyLessonsData();
        });

        // Prefers tab 0 when system courses exist, otherwise tab 1 when public courses exist, and
        // switches nothing when neither flag is set. The scroll only moves if TabSwitcher reports
        // a pending switch.
        LiveEventBus.get("tab_study_switch_course_tab", SwitchCourseTabEvent.class).observe(this, event -> {
            Log.d("Dell", "购买联报数据跳转到此页面");
            if (isHasSystemCourse) {
                switchTab(0);
            } else if (isHasPublicCourse) {
                switchTab(1);
            }
            scrollToMyCourseTitle();
        });

        // Paired with the removal in onDestroyView so the manager stops calling
        // refreshRecentlyLessonsData once the view is gone.
        IMManager.INSTANCE.addNewMessageListener(chatMessageListener);
    }

    private final IMManager.OnNewMessageListener chatMessageListener = new IMManager.OnNewMessageListener() {
        @Override
        public void onNewMessage(ChatMessage msg) {
            // Only message types 338, 202 and 203 cause a refresh; every other type is ignored.
            switch (msg.getType()) {
                case 338:
                case 202:
                case 203:
                    Logger.log("更新最近课程：" + msg.getType());
                    refreshRecentlyLessonsData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void observeData() {
        super.observeData();

        // Full refresh path: it caches the result for refreshData, applies flags and header,
        // checks the guide, then refreshes both course lists.
        getViewModel().getRecentlyLessonsSuccessRefresh().observe(this, it -> {
            Logger.log("最近课程更新成功：" + it.getList().size());
            this.userCourseLessonBo = it;
            this.setRecentlyLessonsData(it);

            checkShowGuideView(it);
            loadDataRefresh();
        });

        // Reached when loadDataMore had no recent lessons yet. After setRecentlyLessonsData sets
        // hasRecentlyLessons, the second loadDataMore call goes on to load the current tab's next
        // page.
        getViewModel().getRecentlyLessonsSuccess().observe(this, it -> {
            Logger.log("最近课程更新成功2：" + it.getList().size());
            this.setRecentlyLessonsData(it);
            loadDataMore();
        });

        // Updates flags, header and tab visibility only. The course lists and their load-more
        // state are left alone.
        getViewModel().getRecentlyLessonsSuccessRefreshData().observe(this, it -> {
            Logger.log("最近课程更新成功3：" + it.getList().size());
            this.setRecentlyLessonsData(it);
        });

        // On failure only the pull-to-refresh spinner stops; lists and flags keep their old
        // values.
        getViewModel().getRecentlyLessonsError().observe(this, it -> {
            ((CustomSwipeRefreshLayout) getCachedView(ViewIds.refreshLayout)).setRefreshing(false);
        });

        getViewModel().getCommonCourseListSuccess().observe(this, it -> {
            // The cursor is saved before adding the items, so hasNext inside addCommonCourseList
            // judges the page just received.
            this.mCommonNext = it.getNext();
            Logger.log("mCommonNext = " + mCommonNext);
            addCommonCourseList(it.getList());
        });

        getViewModel().getCommonCourseListSuccessRefresh().observe(this, it -> {
            this.mCommonNext = it.getNext();
            Logger.log("mCommonNext = " + mCommonNext);
            // A refresh replaces commonList. displayList is cleared only while the common tab is
            // shown, because otherwise it holds the free tab's items.
            this.commonList.clear();
            if (isShowCommonCourse) {
                displayList.clear();
            }
            addCommonCourseList(it.getList());
            ((CustomSwipeRefreshLayout) getCachedView(ViewIds.refreshLayout)).setRefreshing(false);
        });

        getViewModel().getFreeCourseListSuccess().observe(this, it -> {
            // The cursor is stored first so hasNext sees the new value.
            this.mFreeNext = it.getNext();
            Logger.log("mFreeNext = " + mFreeNext);
            addFreeCourseList(it.getList());
        });

        getViewModel().getFreeCourseListSuccessRefresh().observe(this, it -> {
            this.mFreeNext = it.getNext();
            Logger.log("mFreeNext = " + mFreeNext);
            // Mirrors the common refresh: freeList is replaced, and displayList is cleared only
            // when the free tab is the one shown.
            this.freeList.clear();
            if (!isShowCommonCourse) {
                displayList.clear();
            }
            addFreeCourseList(it.getList());

            ((CustomSwipeRefreshLayout) getCachedView(ViewIds.refreshLayout)).setRefreshing(false);
        });

        getViewModel().getReportReadStatus().observe(this, it -> {
            // The result is passed to BrowserActivity, then header data is refreshed.
            BrowserActivity.Companion.launch(getActivity(), it);
            showTabStudyViewFromOuter();
        });
    }

    /**
     * Runs the guide check only when the result has at least one lesson. It needs scheduleMenuView
     * and studyCourseHeaderView from initView, otherwise requireNonNull throws.
     */
    private void checkShowGuideView(UserCourseLessonBo it) {
        if (it.getList().size() > 0) {
            FragmentActivity act = getActivity();
            if (act != null) {
                StudyGuideHelper.INSTANCE.checkShowGuide(act, Objects.requireNonNull(scheduleMenuView),
                        functionViews.getOtherPracticeView(), functionViews.getWrongBookView(),
                        Objects.requireNonNull(studyCourseHeaderView));
            }
        }
    }

    /**
     * Set only in the full-refresh observer; refreshData reuses it.
     */
    private UserCourseLessonBo userCourseLessonBo;

    /**
     * False until the first recent-lessons result is applied and never set back in this class. It
     * decides whether loadDataMore fetches lessons or course pages.
     */
    private boolean hasRecentlyLessons;

    public void reportReadStatus(int lessonType, long courseId, String url) {
        getViewModel().reportReadStatus(lessonType, courseId, url);
    }

    /**
     * Flags are set before onTabShowStatus, which may call switchTab. updateCourseHeader sets
     * isNotBuy before showTabStudyView reads it.
     */
    private void setRecentlyLessonsData(UserCourseLessonBo it) {
        this.isHasSystemCourse = it.isHasSystemCourse();
        this.isHasPublicCourse = it.isHasPublicCourse();

        this.hasRecentlyLessons = true;

        onTabShowStatus(isHasSystemCourse, isHasPublicCourse);
        updateCourseHeader(it);

        showTabStudyView();
    }

    /**
     * Without recent lessons it fetches them first. For a user who has not bought, it ends
     * load-more. Otherwise it requests the next page of the tab currently shown.
     */
    private void loadDataMore() {
        if (hasRecentlyLessons) {
            if (isNotBuy) {
                if (adapter != null) {
                    adapter.loadMoreEnd();
                }
            } else if (isShowCommonCourse) {
                getViewModel().getStudyCommonCourseList();
            } else {
                getViewModel().getFreeCourseList();
            }
        } else {
            getViewModel().getRecentlyLessons();
        }
    }

    /**
     * Both lists are refreshed whatever the current tab, so switching tabs shows fresh data. A
     * user who has not bought only gets the spinner stopped.
     */
    private void loadDataRefresh() {
        if (isNotBuy) {
            ((CustomSwipeRefreshLayout) getCachedView(ViewIds.refreshLayout)).setRefreshing(false);
        } else {
            getViewModel().refreshStudyCommonCourseList();
            getViewModel().refreshFreeCourseList();
        }
    }

    private void updateCourseHeader(UserCourseLessonBo it) {
        if (studyCourseHeaderView != null) studyCourseHeaderView.setData(it, this);
        // The header's buy flag is copied here. Later loads, refreshes and the header visibility
        // depend on it.
        isNotBuy = it.isNotBuy();

        if (isNotBuy) {
            if (viewMoreLayout != null) ViewExtKt.gone(viewMoreLayout);
        } else {
            if (viewMoreLayout != null) ViewExtKt.visible(viewMoreLayout);
        }

        if (viewMoreLayout != null) {
            // A new debounced listener with a 300 ms interval replaces the old one on every
            // update.
            viewMoreLayout.setOnClickListener(new ViewMoreClickListener(viewMoreLayout, 300L, this));
        }
    }

    /**
     * Starts on the common tab and is kept equal to tabPosition == 0 by switchTab.
     */
    private boolean isShowCommonCourse = true;

    /**
     * Next-page cursor for common courses; an empty value makes hasNext and setMyEnableLoadMore
     * end load-more.
     */
    private String mCommonNext = "";

    /**
     * Items always go into commonList so they survive while the free tab is shown. They reach
     * displayList only when the common tab is current.
     */
    private void addCommonCourseList(List<StudyMultiDataBo> data) {
        this.commonList.addAll(data);

        if (isShowCommonCourse) {
            displayList.addAll(data);
            if (adapter != null) adapter.notifyDataSetChanged();
            hasNext();
            setCommonCourseEmpty();
        }

        // Tried after every common page, even on the free tab; the TabSwitcher flag makes it act
        // once.
        scrollToMyCourseTitle();
    }

    /**
     * Same as addCommonCourseList for free courses, without the scroll.
     */
    private void addFreeCourseList(List<StudyMultiDataBo> data) {
        this.freeList.addAll(data);

        if (!isShowCommonCourse) {
            displayList.addAll(data);
            if (adapter != null) adapter.notifyDataSetChanged();
            hasNext();
            setFreeCourseEmpty();
        }
    }

    @Override
    public String getCommonCourseNext() {
        return mCommonNext;
    }

    private String mFreeNext = "";

    @Override
    public String getFreeCourseNext() {
        return mFreeNext;
    }

    /**
     * Picks the cursor of the tab currently shown, which drives the load-more state.
     */
    private String getCurrentNext() {
        return isShowCommonCourse ? getCommonCourseNext() : getFreeCourseNext();
    }

    /**
     * Both course flags start true until the first recent-lessons result overwrites them.
     */
    private boolean isHasSystemCourse = true;

    private boolean isHasPublicCourse = true;

    /**
     * 是否是未购买用户
     */
    private boolean isNotBuy = true;

    /**
     * Left toolbar text item from initView; onResume writes the date into it.
     */
    private TextView tvTime;

    /**
     * Re-runs the guide check with the cached result, without a new request, and does nothing
     * before the first full refresh.
     */
    public void refreshData() {
        if (userCourseLessonBo != null) {
            checkShowGuideView(userCourseLessonBo);
        }
    }

    /**
     * The reply comes back through the refresh-success observer, which then refreshes both lists.
     */
    public void refreshRecentlyLessonsData() {
        getViewModel().refreshRecentlyLessons();
    }

    public void showTabStudyViewFromOuter() {
        getViewModel().refreshRecentlyLessonsData();
    }

    /**
     * Rebuilds displayList from the kept list of the current tab. The empty check adds the
     * placeholder if needed and notifies the adapter.
     */
    private void switchData() {
        displayList.clear();
        if (isShowCommonCourse) {
            displayList.addAll(this.commonList);
            setCommonCourseEmpty();
        } else {
            displayList.addAll(this.freeList);
            setFreeCourseEmpty();
        }
    }

    /**
     * One-shot scroll: the switch flag is reset at once, so later pages do not scroll again.
     */
    private void scrollToMyCourseTitle() {
        boolean isNeedScrollToTarget = TabSwitcher.INSTANCE.getTabSwitched();

        Log.d("Dell", "isNeedScrollToTarget = " + isNeedScrollToTarget);

        if (isNeedScrollToTarget) {
            TabSwitcher.INSTANCE.resetTabSwitched();

            RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // The cast holds because setAdapter installs a LinearLayoutManager.
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                // Scrolls so item position 1 sits at an offset equal to the spacing_56 dimension.
                llm.scrollToPositionWithOffset(1, AppUtils.getDimen(R.dimen.spacing_56));
            }
        }
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("");

        // The left text item has an empty click action and only shows the date set in onResume.
        TextView toolbarLeft = (TextView) getToolbar().addLeftTextItem("", 17.0F, true, it -> {

        }).findViewById(R.id.text);

        tvTime = toolbarLeft;

        CustomToolbar toolbar = getToolbar();
        // The schedule icon opens CourseScheduleActivity only while an activity is attached.
        View schedule = toolbar != null ? toolbar.addRightIconItem(R.drawable.learn_ic_schedule, it -> {
            FragmentActivity act = getActivity();
            if (act != null) {
                startActivity(new Intent(act, CourseScheduleActivity.class));
            }
        }) : null;

        scheduleMenuView = schedule;

        ((CustomSwipeRefreshLayout) getCachedView(ViewIds.refreshLayout)).setOnRefreshListener(
                () -> refreshRecentlyLessonsData());

        // Lists are cleared before setAdapter, so the new adapter starts on an empty displayList.
        clearLists();
        setAdapter();
    }

    /**
     * 清空数据
     */
    private void clearLists() {
        this.commonList.clear();
        this.mCommonNext = "";
        this.freeList.clear();
        this.displayList.clear();
    }

    /**
     * 未购买时隐藏Tab Study View，否则显示
     */
    private void showTabStudyView() {
        if (isNotBuy) {
            LinearLayout layout = tabStudyLayout;
            if (layout != null) ViewExtKt.gone(layout);
        } else {
            LinearLayout layout = tabStudyLayout;
            if (layout != null) ViewExtKt.visible(layout);
        }
    }

    /**
     * 显示指定Tab
     */
    public void switchTab(int tabIndex) {
        this.tabPosition = tabIndex;
        this.isShowCommonCourse = tabPosition == 0;

        // The loop follows the size of tabIconViews and reads the same index in all three lists,
        // which setHeaderTabView fills in the same order. Before the header exists the lists are
        // empty, and only the state and data change.
        int lastIndex = tabIconViews.size() - 1;
        if (lastIndex >= 0) {
            for (int i = 0; i <= lastIndex; i++) {
                TextView tabTextView = tabTextViews.get(i);
                ImageView tabIconView = tabIconViews.get(i);
                ImageView tabMarkerView = tabMarkerViews.get(i);

                if (i == tabIndex) {
                    tabTextView.setTextColor(AppUtils.getColor(R.color.colorFF6260));
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ViewExtKt.visible(tabIconView);
                    ViewExtKt.visible(tabMarkerView);
                } else {
                    tabTextView.setTextColor(AppUtils.getColor(R.color.colorA2A2A2));
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ViewExtKt.invisible(tabIconView);
                    ViewExtKt.invisible(tabMarkerView);
                }

                if (i == lastIndex) {
                    break;
                }
            }
        }

        // Rebuilding the data last makes getCurrentNext and the placeholder choice use the new
        // tab.
        switchData();
    }

    /**
     * Example: system courses only shows tab 0 and switches to it. Both flags keep the current
     * tab. Neither flag hides both tabs and switches nothing.
     */
    private void onTabShowStatus(boolean showCommonCourse, boolean showFreeCourse) {
        View commonTabLayout = this.commonCourseTabLayout;
        if (showCommonCourse) {
            if (commonTabLayout != null) ViewExtKt.visible(commonTabLayout);
        } else {
            if (commonTabLayout != null) ViewExtKt.gone(commonTabLayout);
        }
        View freeTabLayout = this.freeCourseTabLayout;
        if (showFreeCourse) {
            if (freeTabLayout != null) ViewExtKt.visible(freeTabLayout);
        } else {
            if (freeTabLayout != null) ViewExtKt.gone(freeTabLayout);
        }

        if (showCommonCourse && showFreeCourse) {
            Logger.log("onTabShowStatus() 正价课和体验课都有课，不进行切换Tab");
        } else if (showCommonCourse) {
            switchTab(0);
        } else if (showFreeCourse) {
            switchTab(1);
        }
    }

    @Override
    public Class<TabStudyViewModel> providerVMClass() {
        return TabStudyViewModel.class;
    }

    /**
     * Full common-course list across all loaded pages, kept even while the free tab is shown.
     */
    private final List<StudyMultiDataBo> commonList = new ArrayList<>();

    private final List<StudyMultiDataBo> freeList = new ArrayList<>();

    /**
     * 展示的数据，只有当前的tab type的数据，用于适配器展示
     */
    private final List<StudyMultiDataBo> displayList = new ArrayList<>();

    /**
     * Indexes 0 and 1 match the tab numbers passed to switchTab.
     */
    private final List<TextView> tabTextViews = new ArrayList<>();

    private final List<ImageView> tabIconViews = new ArrayList<>();

    private final List<ImageView> tabMarkerViews = new ArrayList<>();

    /**
     * Kotlin lazy builds one placeholder per fragment, so the remove in setCommonCourseEmpty finds
     * the same object that was added.
     */
    private final Lazy mCommonCourseEmptyStudyMultiDataBo$delegate = LazyKt.lazy(CommonCourseEmptyFactory.INSTANCE);

    private final StudyMultiDataBo getCommonCourseEmptyBo() {
        Lazy lazy = mCommonCourseEmptyStudyMultiDataBo$delegate;

        return (StudyMultiDataBo) lazy.getValue();
    }

    private final Lazy freeCourseEmptyBo$delegate = LazyKt.lazy(FreeCourseEmptyFactory.INSTANCE);

    private final StudyMultiDataBo getFreeCourseEmptyBo() {
        Lazy lazy = freeCourseEmptyBo$delegate;

        return (StudyMultiDataBo) lazy.getValue();
    }

    /**
     * The helper and converter are created before the adapter and get it afterwards. The header is
     * set last because it attaches to the adapter.
     */
    private void setAdapter() {
        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        LoadMoreHelper helper = new LoadMoreHelper(getActivity(), null);
        CourseStudyItemConverter courseConverter = new CourseStudyItemConverter(getActivity(), null);
        adapter = AdapterFactory.createMultiAdapter((RecyclerView) getCachedView(ViewIds.recyclerView), displayList,
                it -> {
                    it.setLoadMoreView(new CustomLoadMoreView());

                    it.addItemType(StudyMultiDataBo.TYPE_COURSE, R.layout.item_study_my_course_x_layout);
                    it.addItemType(StudyMultiDataBo.TYPE_FREE_COURSE, R.layout.item_study_my_course_x_layout);
                    it.addItemType(StudyMultiDataBo.TYPE_COURSE_EMPTY, R.layout.empty_study_my_course_view) ;
                    it.addItemType(StudyMultiDataBo.TYPE_FREE_COURSE_EMPTY, R.layout.empty_study_my_course_view);

                    it.onConvert((holder, item) -> {
                        // Placeholder rows have no bind step; their layout is shown as inflated.
                        if (item.getItemType() == StudyMultiDataBo.TYPE_COURSE || item.getItemType() == StudyMultiDataBo.TYPE_FREE_COURSE) {
                            courseConverter.convert(holder, item);
                        }
                        return Unit.INSTANCE;
                    });
                    it.setLoadMoreHelper(helper);
                    // Load-more calls go through loadDataMore, which picks the request from the
                    // current state.
                    it.setLoadMoreFun(() -> {
                        Logger.log("loadMoreFun()");
                        loadDataMore();
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });

        helper.attachAdapter(adapter);
        courseConverter.setAdapter(adapter);

        if (adapter != null) adapter.loadMoreComplete();

        setHeaderTabView();
    }

    /**
     * Example: a refresh with no items leaves commonList empty, so displayList becomes just the
     * placeholder. Once items exist the placeholder is removed, or nothing happens if it is
     * absent.
     */
    private void setCommonCourseEmpty() {
        if (commonList.isEmpty()) {
            displayList.clear();
            displayList.add(getCommonCourseEmptyBo());
        } else {
            displayList.remove(getCommonCourseEmptyBo());
        }

        setMyEnableLoadMore();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Same rule as setCommonCourseEmpty with the free list and its own placeholder.
     */
    private void setFreeCourseEmpty() {
        if (freeList.isEmpty()) {
            displayList.clear();
            displayList.add(getFreeCourseEmptyBo());
        } else {
            displayList.remove(getFreeCourseEmptyBo());
        }

        setMyEnableLoadMore();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * An empty cursor ends load-more; any other value enables it again and marks the current load
     * as complete.
     */
    private void hasNext() {
        String next = getCurrentNext();
        Logger.log("hasNext() - isShowCommonCourse = " + isShowCommonCourse + ", mNext = " + next);
        if (TextUtils.isEmpty(next)) {
            if (adapter != null) adapter.loadMoreEnd();
        } else {
            if (adapter != null) adapter.setEnableLoadMore(true);
            if (adapter != null) adapter.loadMoreComplete();
        }
    }

    /**
     * Applies the same cursor rule as hasNext for the current tab and then always refreshes the
     * adapter.
     */
    private void setMyEnableLoadMore() {
        if (TextUtils.isEmpty(getCurrentNext())) {
            if (adapter != null) adapter.loadMoreEnd();
            Logger.log("setMyEnableLoadMore() - loadMoreEnd()");
        } else {
            if (adapter != null) adapter.setEnableLoadMore(true);
            if (adapter != null) adapter.loadMoreComplete();
            Logger.log("setMyEnableLoadMore() - setEnableLoadMore()");
        }

        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void setHeaderTabView() {
        // Inflated without a parent because the adapter takes it as a header view.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.view_study_tab_title_layout, null);

        // Cleared first so a second call does not append duplicate tab views.
        tabTextViews.clear();
        tabIconViews.clear();
        tabMarkerViews.clear();

        TextView studyCommonCourseTabTv = (TextView) root.findViewById(R.id.studyCommonCourseTabTv);
        tabTextViews.add(studyCommonCourseTabTv);

        ImageView studyCommonCourseTabIv = (ImageView) root.findViewById(R.id.studyCommonCourseTabIv);
        tabIconViews.add(studyCommonCourseTabIv);

        TextView studyFreeCourseTabTv = (TextView) root.findViewById(R.id.studyFreeCourseTabTv);
        tabTextViews.add(studyFreeCourseTabTv);

        ImageView studyFreeCourseTabIv = (ImageView) root.findViewById(R.id.studyFreeCourseTabIv);
        tabIconViews.add(studyFreeCourseTabIv);

        ImageView studyCommonCourseTabIconIv = (ImageView) root.findViewById(R.id.studyCommonCourseTabIconIv);
        tabMarkerViews.add(studyCommonCourseTabIconIv);

        ImageView studyFreeCourseTabIconIv = (ImageView) root.findViewById(R.id.studyFreeCourseTabIconIv);
        tabMarkerViews.add(studyFreeCourseTabIconIv);

        commonCourseTabLayout = root.findViewById(R.id.studyCommonCourseTabLayout);
        freeCourseTabLayout = root.findViewById(R.id.studyFreeCourseTabLayout);

        // Both tab labels use a 300 ms debounce and switch to tabs 0 and 1 respectively.
        studyCommonCourseTabTv.setOnClickListener(new CommonCourseTabClickListener(studyCommonCourseTabTv, 300L, this));
        studyFreeCourseTabTv.setOnClickListener(new FreeCourseTabClickListener(studyFreeCourseTabTv, 300L, this));

        CircleIndicator2 indicator = (CircleIndicator2) root.findViewById(R.id.indicator);

        viewMoreLayout = (FrameLayout) root.findViewById(R.id.flViewMore);
        tabStudyLayout = (LinearLayout) root.findViewById(R.id.tabStudyLayout);


        studyCourseHeaderView = (StudyCourseHeaderView) root.findViewById(R.id.studyCourseHeaderView);
        functionViews = (StudyTabCommonFunctionsView) root.findViewById(R.id.functionViews);

        // The header is attached only when the adapter exists.
        if (adapter != null) adapter.setHeaderView(root);
    }

    @Override
    public void onDestroyView() {
        // The IM listener is dropped before the view goes away. The cached views are cleared after
        // super so no lookup returns views from the destroyed layout.
        IMManager.INSTANCE.removeNewMessageListener(chatMessageListener);
        super.onDestroyView();
        clearCachedViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Formats today as month, day and weekday in the Chinese locale. The text is rewritten
        // only when the date has changed since the last resume.
        String now = new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINESE).format(new Date());

        CharSequence text = tvTime.getText();
        if (text != null && text.toString().equals(now)) return;

        tvTime.setText(now);
    }

    /**
     * Caches each lookup by id. It returns null without caching while the fragment has no view,
     * and callers cast the result and use it directly.
     */
    public View getCachedView(int id) {
        View findViewById;

        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view2 = (View) this.viewCache.get(Integer.valueOf(id));
        if (view2 == null) {
            if (getView() == null) {
                return null;
            }
            findViewById = getView().findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
        } else {
            findViewById = view2;
        }
        return findViewById;
    }

    public void clearCachedViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

}
