/*
 * Moves a page indicator as a RecyclerView scrolls. It takes the snapped position from the
 * indicator on every scroll and skips -1. It passes half that position as the page, so positions 4
 * and 5 both select page 2.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.xuecheng.ui.widget.MyCircleIndicator2;

public final class IndicatorScrollListener extends RecyclerView.OnScrollListener {
    public final MyCircleIndicator2 indicator;

    public IndicatorScrollListener(MyCircleIndicator2 myCircleIndicator2) {
        this.indicator = myCircleIndicator2;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        int position = this.indicator.getSnapPosition(recyclerView.getLayoutManager());
        if (position != -1) {
            this.indicator.onPageSelected(position / 2);
        }
    }
}
