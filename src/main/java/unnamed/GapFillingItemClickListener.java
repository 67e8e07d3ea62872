/*
 * Debounces clicks on a gap text view before opening the answer dialog of its item view. The
 * view's tag under view_quick_click_tag holds the time of the last accepted click. The dialog
 * opens only while the item's canAnswer is true, and setIsAnswerCorrect clears that flag. The cast
 * to GapFillingTextView means clickedView must be that type.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.GapFillingTextView;

/**
 * 快速点击事件监听器
 */
public final class GapFillingItemClickListener implements View.OnClickListener {

    public final View clickedView;
    public final long minInterval;
    public final GapFillingItemView itemView;

    public GapFillingItemClickListener(View view, long minInterval, GapFillingItemView itemView) {
        this.clickedView = view;
        this.minInterval = minInterval;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        Object lastClickTime = clickedView.getTag(R.id.view_quick_click_tag);
        if (lastClickTime == null) {
            lastClickTime = 0L;
        }

        // A missing tag counts as 0, so the first click always passes. With 300 ms, a last click
        // at 10,000 and a new one at 10,200, the gap of 200 is too short and the click is only
        // logged. A tag that isn't a Long blocks every click.
        if (lastClickTime instanceof Long && minInterval <= (System.currentTimeMillis() - (Long) lastClickTime)) {
            // 更新上次点击事件
            clickedView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            // 触发点击操作
            GapFillingTextView it = (GapFillingTextView) clickedView;
            {
                if (GapFillingItemView.isCanAnswer(itemView)) {
                    GapFillingItemView.showInputDialogIfCanAnswer(itemView);
                }
            }
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + minInterval + " 毫秒");
        }
    }
}
