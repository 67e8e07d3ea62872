/*
 * Binds list rows that show course info and a choose button. A CourseCardBinder draws the course
 * part, and the button's background and text colour follow the item's choiced flag. A click that
 * passes the time check goes to setChoiced, which updates the flags on the adapter's data and then
 * asks the adapter to rebind. That rebind runs convert again and restyles every button.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.cyvaza.xuecheng.common.base.adapter.AdapterItemConvert;

import com.cyvaza.xuecheng.common.utils.AppUtils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;

public final class ChoiceCourseChangeConvert implements AdapterItemConvert<TestContent> {
    public final SimpleAdapter<TestContent> adapter;
    /**
     * Created once per converter and reused for every row this converter binds.
     */
    public final CourseCardBinder baseCourseInfoAdapter;

    public ChoiceCourseChangeConvert(Context context, SimpleAdapter<TestContent> adapter) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(adapter, "mAdapter");
        this.adapter = adapter;
        baseCourseInfoAdapter = new CourseCardBinder();
    }

    @Override
    public void onViewRecycled(BaseViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        // Delegates to the interface's default behaviour and adds no cleanup of its own.
        AdapterItemConvert.DefaultImpls.onViewRecycled(this, viewHolder);
    }

    @Override
    public void convert(BaseViewHolder helper, final TestContent item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        baseCourseInfoAdapter.bind(helper, item.getCourseInfo());
        final TextView view = (TextView) helper.getView(R.id.changeBtnTv);
        boolean choiced = item.isChoiced();
        view.setBackgroundResource(choiced ? R.drawable.shape_border_radius_26a77b_22 : R.drawable.shape_border_9cb2cd_radius_20);
        view.setTextColor(AppUtils.getColor(choiced ? R.color.white : R.color.color9CB2CD));
        final long clickIntervalMillis = 300L;
        // Ignores repeated clicks that arrive within the interval, tracked through the view's tag
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                Object tag = view.getTag(R.id.view_quick_click_tag);
                if (tag == null) {
                    tag = 0L;
                }
                // The tag holds the time of the last accepted click, and a missing tag counts as
                // 0, so the first click always passes. Rejected clicks leave the tag unchanged.
                // For example, clicks at 1000, 1200 and 1350 ms: the first is accepted, the second
                // is dropped (200 < 300), and the third is accepted (350 >= 300).
                if (tag instanceof Long && clickIntervalMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
                    view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                    setChoiced(item);
                } else {
                    Log.d("View.onClick",
                            "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                            + clickIntervalMillis + " \u6beb\u79d2");
                }
            }
        });
    }

    /**
     * Every item other than the clicked one is cleared and the clicked one is toggled, so at most
     * one item ends up chosen. Clicking the chosen item again leaves none chosen.
     */
    public final void setChoiced(TestContent item) {
        BaseQuickAdapter<TestContent, BaseViewHolder> baseQuickAdapter = this.adapter;
        Iterable<TestContent> data = baseQuickAdapter != null ? baseQuickAdapter.getData() : null;
        if (data != null) {
            for (TestContent next : data) {
                next.setChoiced(Intrinsics.areEqual(next, item) ? !next.isChoiced() : false);
            }
        }
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            // A full data-set refresh is needed because the previously chosen row also has to be
            // restyled, not only the clicked one.
            adapter.notifyDataSetChanged();
        }
    }
}
