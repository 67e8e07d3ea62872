package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;

import kotlin.jvm.functions.Function0;

// Runs the action only when at least delayMillis have passed since the last handled click.
public final class QuickClickListener implements View.OnClickListener {
    /**
     * The last handled click time is kept as a tag on this view, so listeners on the same view
     * share one throttle.
     */
    public final View view;
    public final long delayMillis;
    public final Function0 action;

    public QuickClickListener(View view, long delayMillis, Function0 action) {
        this.view = view;
        this.delayMillis = delayMillis;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        Object lastTriggerTime = this.view.getTag(R.id.view_quick_click_tag);
        if (lastTriggerTime == null) {
            // With no tag yet, the first click always passes, since the time elapsed since zero
            // exceeds any delay.
            lastTriggerTime = 0L;
        }

        // A tag that is not a Long blocks every click on this view.
        if (lastTriggerTime instanceof Long && this.delayMillis <= System.currentTimeMillis() - (Long)lastTriggerTime) {
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            // The view is taken as a TextView only when it is one; otherwise tv is null.
            TextView tv = this.view instanceof TextView ? (TextView)this.view : null;
            action.invoke();
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
        }
    }
}
