/*
 * Debounces clicks on the submit layout by keeping the time of the last accepted click as a Long
 * tag on the view. A click runs only if at least mDuration milliseconds have passed since then. An
 * accepted click stores the list item matching the activity's selected address id, then either
 * submits it or asks the user to pick one.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseActivity;

/**
 * Submits the chosen address; clicks that follow the last accepted one within the given interval are ignored.
 */
public final class ShippingAddressListActivity$DebouncedClickListener implements View.OnClickListener
{
    public final View mView;
    public final long mDuration;
    public final ShippingAddressListActivity mActivity;

    public ShippingAddressListActivity$DebouncedClickListener(View view, long duration, ShippingAddressListActivity shippingAddressListActivity)
    {
        mView = view;
        mDuration = duration;
        mActivity = shippingAddressListActivity;
    }

    @Override
    public final void onClick(View clickView)
    {
        Object tag = mView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            // An untagged view counts as last clicked at time 0, so its first click passes.
            tag = (long) 0;
        }
        // With mDuration 300, a click at 1000 after one accepted at 800 is dropped (200 < 300); a
        // gap of exactly 300 passes.
        if (tag instanceof Long && mDuration <= System.currentTimeMillis() - ((Long) tag).longValue()) {
            // Only accepted clicks reset the window; dropped clicks leave the stored time
            // unchanged.
            mView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            ShippingAddressListActivity activity = mActivity;
            // This is null when no list item's id equals the activity's mAddressId.
            activity.mChoiceShippingAddressBo = activity.getCurrentItemData();

            if (mActivity.mChoiceShippingAddressBo != null) {
                mActivity.setOrderAddress();
            } else {
                mActivity.showToast("请选择收货地址");
            }
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + mDuration + " 毫秒");
        }
    }
}
