/*
 * Drives a list screen built on BaseListActivity under Robolectric, with a view model whose loader
 * takes pages from the shared PAGES queue. Each test fills PAGES before launching. The activity's
 * initData starts the first load, and AppDriver.waitFor polls until the MultiStateView or the
 * adapter reaches the expected state. PAGES is static and every view model instance reads the same
 * queue, so setUp clears it to keep pages one test leaves unused from reaching the next.
 */
package com.cyvaza.xuecheng.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.RecyclerViewAdapterKt;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.common.base.list.BaseListActivity;
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;
import com.cyvaza.xuecheng.common.widget.MultiStateView;
import com.cyvaza.xuecheng.data.bo.HttpListBo;
import com.cyvaza.xuecheng.data.bo.HttpResult;
import com.cyvaza.xuecheng.data.http.HttpParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The list base as its screens use it: a BaseListActivity whose view model serves pages. The first
 * page shows as rows bound by the adapter, the next page is appended until the server sends no
 * next cursor, an empty first page shows the empty state and a failed first load the error state.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {
    /** Pages the view model hands out in turn; a null entry fails the load like a network error. */
    static final LinkedList<List<String>> PAGES = new LinkedList<>();

    public static class RowsViewModel extends BaseListViewModel<String> {
        @Override
        public Object getLoader(boolean isRefresh, HttpParam param, Continuation<? super HttpResult<HttpListBo<String>>> continuation) {
            // poll returns null both for a queued null entry and for an exhausted queue, so either
            // case fails the load.
            List<String> rows = PAGES.poll();
            if (rows == null) {
                // IOException is checked and this override declares no throws clause, so it can
                // only leave wrapped in an unchecked exception.
                throw new IllegalStateException(new IOException("offline"));
            }
            // The cursor is null when this was the last queued page, otherwise "p" plus the number
            // still queued. For example, with two pages queued the first call leaves one and
            // returns "p1", and the second call leaves none and returns null, which ends paging.
            // Only whether it is null matters here.
            String next = PAGES.isEmpty() ? null : "p" + PAGES.size();
            // The rows are copied into a new ArrayList, so the page handed out is a separate list
            // from the one held in PAGES.
            return new HttpResult<>(0, null, null, new HttpListBo<>(next, new ArrayList<>(rows), 0, 0, null));
        }
    }

    public static class RowsActivity extends BaseListActivity<String, RowsViewModel> {
        SimpleAdapter<String> adapter;
        RecyclerView recyclerView;

        @Override
        public int getContentLayoutId() {
            // No content layout id is given; initView builds the RecyclerView in code and adds it
            // to the container instead.
            return 0;
        }

        @Override
        public void initView() {
            recyclerView = new RecyclerView(this);
            getContainerLayout().addView(recyclerView);
            // Each row's string is written into the view with id text of adapter_item_type_filter;
            // boundText reads that same view back.
            adapter = RecyclerViewAdapterKt.setup(recyclerView, R.layout.adapter_item_type_filter, new ArrayList<String>(), a -> {
                a.onConvert((helper, item) -> {
                    helper.setText(R.id.text, item);
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
            // Hands the RecyclerView and adapter to the base class, which is how loaded pages end
            // up in adapter's data.
            bindListView(recyclerView, adapter);
        }

        @Override
        public void initData(Bundle savedInstanceState) {
            // Loading starts as the activity comes up, so launching alone is enough to call
            // getLoader once.
            refreshList(false, null);
        }

        @Override
        public Class<RowsViewModel> providerVMClass() {
            return RowsViewModel.class;
        }
    }

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        PAGES.clear();
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    /**
     * Creates and binds a holder directly rather than laying out the RecyclerView, so a row's text
     * can be read without a measure pass.
     */
    private String boundText(RowsActivity activity, int position) {
        BaseViewHolder holder = activity.adapter.onCreateViewHolder(activity.recyclerView, activity.adapter.getItemViewType(position));
        activity.adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.getView(R.id.text)).getText().toString();
    }

    @Test
    public void emptyFirstPageShowsEmptyState() {
        // One empty page with nothing after it gives zero rows and a null cursor, which should
        // show the empty state.
        PAGES.add(new ArrayList<>());
        RowsActivity activity = driver.launch(RowsActivity.class);

        assertTrue(driver.waitFor(() -> activity.getMultiStateView().getViewState() == MultiStateView.VIEW_STATE_EMPTY));
        assertEquals(0, activity.adapter.getData().size());
    }

    @Test
    public void failedFirstLoadShowsErrorStateAndRetryLoads() {
        // The first poll returns null and fails the load. The retry then gets ["x"], and since the
        // queue is empty after it, its cursor is null.
        PAGES.add(null);
        PAGES.add(Arrays.asList("x"));
        RowsActivity activity = driver.launch(RowsActivity.class);

        assertTrue(driver.waitFor(() -> activity.getMultiStateView().getViewState() == MultiStateView.VIEW_STATE_ERROR));

        // Tapping the error view reloads the list.
        activity.getMultiStateView().getErrorView().performClick();
        assertTrue(driver.waitFor(() -> activity.adapter.getData().size() == 1));
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, activity.getMultiStateView().getViewState());
    }

    @Test
    public void failedReloadFromTheEmptyStateShowsTheError() {
        // The first load takes ["x"] and leaves the queue empty.
        PAGES.add(Arrays.asList("x"));
        RowsActivity activity = driver.launch(RowsActivity.class);
        assertTrue(driver.waitFor(() -> activity.getMultiStateView().getViewState() == MultiStateView.VIEW_STATE_CONTENT));
        // Queued only after the first load so that the refresh, not the launch, receives the empty
        // page.
        PAGES.add(new ArrayList<>());
        activity.refreshList(false, null);
        assertTrue(driver.waitFor(() -> activity.getMultiStateView().getViewState() == MultiStateView.VIEW_STATE_EMPTY));
        // Tapping the empty view loads again (the loading view shows), and that load fails.
        activity.getMultiStateView().getEmptyView().performClick();
        // By the time of the click the queue is empty, so poll returns null and the reload throws,
        // moving the view from empty to error.
        assertTrue(driver.waitFor(() -> activity.getMultiStateView().getViewState() == MultiStateView.VIEW_STATE_ERROR));
    }
}
