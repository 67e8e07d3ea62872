/*
 * A bottom dialog that lists actions, each with a title, a text color and a selection callback.
 * The constructor copies the given items into the dialog's own list; show() then builds the row
 * adapter, wires row taps to each item's listener, and makes the cancel button dismiss the dialog.
 * A row tap does not dismiss anything by itself; the listener receives the dialog and decides. The
 * top corners are rounded using the spacing_14 dimension.
 */
package com.cyvaza.xuecheng.common.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseBottomDialog;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ListUtils;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import unnamed.ViewIds;

public final class CommonListMoreDialog extends BaseBottomDialog {
    /**
     * Filled only in the constructor; rows and click positions both index this list.
     */
    public final List<ReportItem> items = new ArrayList<>();

    public interface ItemSelectListener {
        void onSelect(CommonListMoreDialog dialog);
    }

    public CommonListMoreDialog(Context context, List<ReportItem> items) {
        super(context);
        // Nothing is copied when ListUtils.isNotEmpty rejects the input, leaving the dialog with
        // no rows.
        if (ListUtils.isNotEmpty(items)) {
            this.items.addAll(items);
        }
    }


    @Override
    public int getContentLayout() {
        return R.layout.dialog_list_more_dialog;
    }

    @Override
    public int getTopLeftRadius() {
        return AppUtils.getDimensionPixelSize(R.dimen.spacing_14);
    }

    @Override
    public int getTopRightRadius() {
        return AppUtils.getDimensionPixelSize(R.dimen.spacing_14);
    }


    @Override
    public void show() {
        super.show();
        // Every call to show builds a fresh adapter and registers the click listeners again, after
        // super.show() has run.
        final ReportTypeAdapter adapter = new ReportTypeAdapter(items);
        RecyclerView dialogRecyclerView = (CustomRecyclerView) findViewById(ViewIds.dialogRecyclerView);
        dialogRecyclerView.setAdapter(adapter);
        final CommonListMoreDialog dialog = this;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> it, View itemView, int position) {
                // The clicked position is used directly as an index into items, the same list the
                // adapter was built from.
                ReportItem reportType = items.get(position);
                reportType.getListener().onSelect(dialog);
            }
        });
        final View cancelBtn = (TextView) findViewById(ViewIds.cancel_btn);
        final long clickInterval = 300L;
        // Ignores clicks that follow the previous accepted click within clickInterval milliseconds
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Object tag = cancelBtn.getTag(R.id.view_quick_click_tag);
                if (tag == null) {
                    tag = 0L;
                }
                // Worked example: the first click reads no tag, treats it as 0, and now minus 0 is
                // at least 300, so it dismisses and stores the time; a second click 200 ms later
                // gives 200 < 300 and is only logged.
                if (tag instanceof Long && clickInterval <= System.currentTimeMillis() - ((Number) tag).longValue()) {
                    cancelBtn.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                    dismiss();
                } else {
                    Log.d("View.onClick",
                            "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 "
                            + clickInterval + " 毫秒");
                }
            }
        });
    }


    /**
     * One row of the dialog: the text shown, a color resource id for that text, and the callback
     * run when the row is tapped.
     */
    public final static class ReportItem {
        public String title;
        public int colorRes;
        public CommonListMoreDialog.ItemSelectListener listener;

        public final String getTitle() {
            return title;
        }

        public final int getColorRes() {
            return colorRes;
        }

        public final CommonListMoreDialog.ItemSelectListener getListener() {
            return listener;
        }

        public ReportItem(String title, int colorRes, CommonListMoreDialog.ItemSelectListener listener) {
            this.title = title;
            this.colorRes = colorRes;
            this.listener = listener;
        }

        // Bit 2 of mask selects the default color
        public ReportItem(String title, int colorRes, CommonListMoreDialog.ItemSelectListener listener, int mask, DefaultConstructorMarker marker) {
            // For example, a mask of 2 discards the colorRes argument and uses
            // R.color.color007AFF, while a mask of 0 keeps colorRes; the marker argument is not
            // read.
            this(title, (mask & 2) != 0 ? R.color.color007AFF : colorRes, listener);
        }
    }

    public final class ReportTypeAdapter extends BaseQuickAdapter<ReportItem, BaseViewHolder> {
        public ReportTypeAdapter(List<ReportItem> data) {
            // Every row is inflated from adapter_dialog_list_more_type_layout; the raw List cast
            // only satisfies the base constructor's type.
            super(R.layout.adapter_dialog_list_more_type_layout, (List) data);
        }

        @Override
        public void convert(BaseViewHolder helper, ReportItem item) {
            helper.setText(R.id.titleView, item.getTitle());
            // colorRes holds a resource id, so it is resolved to an actual color through
            // AppUtils.getColor before it is applied to the title.
            helper.setTextColor(R.id.titleView, AppUtils.getColor(item.getColorRes()));
        }
    }
}
