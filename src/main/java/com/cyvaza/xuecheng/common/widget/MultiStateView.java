/*
 * A FrameLayout that keeps one of four layers visible: the first inflated child as content, plus
 * loading, empty and error views made on demand. Every show method leads to setViewState, which
 * records the state and sets each layer to VISIBLE or GONE. The set*View methods swap a layer
 * through replace, which removes the old view and adds the new one centred and hidden.
 */
package com.cyvaza.xuecheng.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows one of four states over its first child (the content): content, loading, empty or error.
 * Each state view can be replaced; the defaults are a progress bar and two text views.
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_LOADING = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_ERROR = 3;

    private View contentView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    /**
     * Starts as content, though nothing is hidden until a show method runs.
     */
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child counts as content; any later layout children are left alone by
            // state changes.
            contentView = getChildAt(0);
        }
    }

    public int getViewState() {
        return viewState;
    }

    public View getLoadingView() {
        // The view is created lazily, but the first setViewState calls all three getters, so every
        // default layer exists after any show call.
        if (loadingView == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            setLoadingView(progressBar);
        }
        return loadingView;
    }

    public View getEmptyView() {
        if (emptyView == null) {
            setEmptyView(createTipView("暂无数据"));
        }
        return emptyView;
    }

    public View getErrorView() {
        if (errorView == null) {
            setErrorView(createTipView("加载失败，点击重试"));
        }
        return errorView;
    }

    public void setLoadingView(View view) {
        loadingView = replace(loadingView, view);
    }

    public void setEmptyView(View view) {
        emptyView = replace(emptyView, view);
    }

    public void setErrorView(View view) {
        errorView = replace(errorView, view);
    }

    public void showContentView() {
        setViewState(VIEW_STATE_CONTENT);
    }

    public void showLoadingView() {
        setViewState(VIEW_STATE_LOADING);
    }

    public void showEmptyView() {
        setViewState(VIEW_STATE_EMPTY);
    }

    public void showEmptyView(String emptyTipText) {
        showEmptyView(0, emptyTipText);
    }

    public void showEmptyView(int icon, String emptyTipText) {
        View view = getEmptyView();
        // Text and icon are set only on a TextView; a custom empty view is just shown. An icon of
        // 0 clears the top drawable.
        if (view instanceof TextView) {
            ((TextView) view).setText(emptyTipText);
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        setViewState(VIEW_STATE_EMPTY);
    }

    public void showErrorView() {
        setViewState(VIEW_STATE_ERROR);
    }

    /**
     * Short aliases for the show*View methods, with the same effect.
     */
    public void showContent() {
        showContentView();
    }

    public void showLoading() {
        showLoadingView();
    }

    public void showEmpty() {
        showEmptyView();
    }

    public void showError() {
        showErrorView();
    }

    private void setViewState(int state) {
        viewState = state;
        // Null when the layout had no children at inflation or was built in code.
        if (contentView != null) {
            contentView.setVisibility(state == VIEW_STATE_CONTENT ? VISIBLE : GONE);
        }
        getLoadingView().setVisibility(state == VIEW_STATE_LOADING ? VISIBLE : GONE);
        getEmptyView().setVisibility(state == VIEW_STATE_EMPTY ? VISIBLE : GONE);
        getErrorView().setVisibility(state == VIEW_STATE_ERROR ? VISIBLE : GONE);
    }

    private View replace(View old, View view) {
        if (old != null) {
            // The old layer is removed before the new one is added, so each state keeps a single
            // view.
            removeView(old);
        }
        // A view that already has a parent keeps it and is only hidden; a view with no parent is
        // added centred at wrap-content size.
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // Hidden until setViewState picks its state, so swapping a layer never shows it by itself.
        view.setVisibility(GONE);
        return view;
    }

    private TextView createTipView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
