/*
 * Page-dot indicator for a RecyclerView whose adapter repeats its items to loop, drawing one dot
 * per real item. attachToRecyclerView stores the list and snap helper, sizes the dots from the
 * real item count and starts listening to scrolls; each scroll maps the snapped adapter position
 * back onto a real item and animates that dot. getAdapterDataObserver hands out an observer that
 * rebuilds the dots when the item count changes.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.relex.circleindicator.CircleIndicator2;

import androidx.recyclerview.widget.SnapHelper;
import com.cyvaza.xuecheng.ui.activitys.fragments.study.adapter.StudyCourseCardAdapter;

/**
 * 内部循环轮播指示器，无限轮播类型
 */
public class StudyCircleIndicator extends CircleIndicator2 {

    /**
     * Both are set in attachToRecyclerView and used by getSnapPosition and refreshIndicator, so
     * that call must come first.
     */
    public RecyclerView recyclerView;
    public SnapHelper snapHelper;
    /**
     * Number of distinct items behind the looping adapter; while it is 0, positions are returned
     * unfolded.
     */
    public int realItemCount;

    public StudyCircleIndicator(Context context) {
        super(context);
    }

    public StudyCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView, SnapHelper snapHelper) {
        this.recyclerView = recyclerView;
        this.snapHelper = snapHelper;
        // Selection and count are reset before rebuilding so values from an earlier list are not
        // carried over.
        this.mLastPosition = RecyclerView.NO_POSITION;
        this.realItemCount = 0;
        refreshIndicator();

        // Removing first keeps the listener from being added twice when attaching again.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public int getSnapPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) {
            return RecyclerView.NO_POSITION;
        }
        int index = layoutManager.getPosition(view);
        // a looping adapter repeats its items, so fold the position back onto the real items
        if (realItemCount > 0 && index >= 0) {
            index %= realItemCount;
        }
        return index;
    }

    @Override
    public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
        return adapterDataObserver;
    }

    public final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (recyclerView == null) {
                return;
            }
            final RecyclerView.Adapter adapter = recyclerView.getAdapter();
            final int itemCount = adapter != null ? adapter.getItemCount() : 0;

            //根据是否有变化判断是否结束刷新
            if (itemCount == getChildCount()) {
                return;
            }

            final int lastPosition = mLastPosition;
            // A previous selection still inside the new count is recomputed from the snap view;
            // otherwise it is dropped.
            if (lastPosition < itemCount) {
                mLastPosition = StudyCircleIndicator.this.getSnapPosition(recyclerView.getLayoutManager());
            } else {
                mLastPosition = RecyclerView.NO_POSITION;
            }
            refreshIndicator();
        }

        // Every range change falls back to the full recount in onChanged(), so ranges and payloads are
        // never looked at.
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            onChanged();
        }
    };

    private void refreshIndicator() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int realItemCount = 0;
        if (adapter == null) {
            realItemCount = 0;
        } else if (adapter instanceof StudyCourseCardAdapter) {
            realItemCount = ((StudyCourseCardAdapter) adapter).getDataSize();
        } else {
            realItemCount = adapter.getItemCount();
        }
        // The field is set before getSnapPosition runs below, so the initial selection is already
        // folded onto a real item.
        this.realItemCount = realItemCount;
        createIndicators(realItemCount, getSnapPosition(recyclerView.getLayoutManager()));
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int index = StudyCircleIndicator.this.getSnapPosition(recyclerView.getLayoutManager());
            // With no snapped child, such as in an empty list, the current dot stays as it is.
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            StudyCircleIndicator.this.animatePageSelected(index);
        }
    };
}
