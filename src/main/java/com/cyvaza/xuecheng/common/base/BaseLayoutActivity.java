/*
 * Activity base that builds a wrapper screen: it picks a layout with or without a toolbar,
 * inflates the subclass's content layout into the container inside the state view, and then calls
 * initView, observeData and initData in that order. The page-state methods and setEmptyView
 * forward to the state view and do nothing when the chosen layout has none. Views looked up
 * through findCachedView are kept in a map for the life of the activity.
 */
package com.cyvaza.xuecheng.common.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.common.widget.MultiStateView;

import java.util.HashMap;

/**
 * Activity with a wrapper layout: an optional toolbar over a state view that holds the content
 * layout. Views are set up first, then observers, then data, as in BaseLayoutFragment.
 */
public abstract class BaseLayoutActivity extends BaseActivity {
    /**
     * Created on first lookup; maps view id to the view found for it.
     */
    private HashMap<Integer, View> findViewCache;
    public CustomToolbar mToolbar;
    public MultiStateView mMultiStateView;
    public FrameLayout mContainerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hasToolbar is called before any view exists, so an override must not depend on views.
        setContentView(hasToolbar() ? R.layout.base_toolbar_container : R.layout.base_container);
        // findViewById returns null when the chosen layout lacks an id, which is why every later
        // use of these fields checks for null.
        mToolbar = findViewById(R.id.toolbar);
        mMultiStateView = findViewById(R.id.multi_state_view);
        mContainerLayout = findViewById(R.id.container_layout);
        Drawable background = getActivityBackground();
        // With the default null, the window keeps its theme background.
        if (background != null) findViewById(android.R.id.content).setBackground(background);
        int layoutId = getContentLayoutId();
        // A layout id of 0 or less inflates nothing, leaving the subclass to fill the container
        // itself.
        if (layoutId > 0) {
            LayoutInflater.from(this).inflate(layoutId, mContainerLayout, true);
        }
        if (mToolbar != null) {
            // The toolbar starts with the activity's title, and its back arrow acts like the
            // system back key.
            mToolbar.setTitle(getTitle());
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        // Views are set up before observers are registered, and observers before data is
        // requested, so the first data to arrive finds both ready.
        initView();
        observeData();
        initData(savedInstanceState);
    }

    public abstract int getContentLayoutId();

    public abstract void initView();

    public abstract void initData(Bundle savedInstanceState);

    public boolean hasToolbar() {
        return true;
    }

    public Drawable getActivityBackground() {
        return null;
    }

    public void observeData() {
    }

    public CustomToolbar getToolbar() {
        return mToolbar;
    }

    public MultiStateView getMultiStateView() {
        return mMultiStateView;
    }

    public FrameLayout getContainerLayout() {
        return mContainerLayout;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The system can call setTitle before the toolbar field is assigned, so the null check is
        // needed.
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public void showLoadingView() {
        if (mMultiStateView != null) mMultiStateView.showLoadingView();
    }

    @Override
    public void showContentView() {
        if (mMultiStateView != null) mMultiStateView.showContentView();
    }

    @Override
    public void showEmptyView() {
        if (mMultiStateView != null) mMultiStateView.showEmptyView();
    }

    @Override
    public void showEmptyView(String emptyTipText) {
        if (mMultiStateView != null) mMultiStateView.showEmptyView(emptyTipText);
    }

    @Override
    public void showEmptyView(int icon, String emptyTipText) {
        if (mMultiStateView != null) mMultiStateView.showEmptyView(icon, emptyTipText);
    }

    @Override
    public void showErrorView() {
        if (mMultiStateView != null) mMultiStateView.showErrorView();
    }

    /** Inflated against the state view for its layout params but not attached; the state view decides when to show it. */
    public void setEmptyView(int layoutId) {
        if (mMultiStateView != null) mMultiStateView.setEmptyView(LayoutInflater.from(this).inflate(layoutId, mMultiStateView, false));
    }

    public View findCachedView(int viewId) {
        return _$_findCachedViewById(viewId);
    }

    /**
     * A missing id stores null, so the next call for it searches the view tree again instead of
     * returning a cached view.
     */
    public View _$_findCachedViewById(int viewId) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            findViewCache.put(viewId, view);
        }
        return view;
    }
}
