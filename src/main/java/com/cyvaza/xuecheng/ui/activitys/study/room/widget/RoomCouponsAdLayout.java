/*
 * Shows a panel of coupon ad items built from a list of AdCourseDataBo. setCouponsAd rebuilds the
 * items, giving each a debounced listener that opens its course and dismisses the panel, while the
 * close button gets a debounced listener that only dismisses. showAd and dismissAd switch
 * visibility and report the change to an optional OnLayoutShowHideListener. A touch listener that
 * consumes every event keeps taps from reaching views under the panel.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo;

import java.util.HashMap;
import java.util.List;

import unnamed.LiveRoomAdView;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ViewIds;
import unnamed.ViewUtils;

public final class RoomCouponsAdLayout extends FrameLayout {
    @org.jetbrains.annotations.Nullable
    public RoomCouponsAdLayout.OnLayoutShowHideListener showHideListener;
    /**
     * Lazily created map from view id to the view found for it, filled by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;

    public RoomCouponsAdLayout(@org.jetbrains.annotations.NotNull
    android.content.Context context, @org.jetbrains.annotations.Nullable
    android.util.AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before the lookups below, because the close button lives in the
        // inflated layout.
        View.inflate(context, R.layout.room_coupons_ad_layout, this);
        setOnTouchListener(ConsumeTouchListener.INSTANCE);
        View closeButton = (ImageView) _$_findCachedViewById(ViewIds.btnCouponsAdClose);
        // 300 ms is the smallest gap between accepted close taps.
        closeButton.setOnClickListener(new DebouncedCloseClickListener(closeButton, 300L, this));
    }

    // Default-argument constructor: bit 2 of the mask means attrs falls back to null.
    public RoomCouponsAdLayout(Context context, AttributeSet attrs, int defaultMask, DefaultConstructorMarker marker) {
        // Example: mask 2 discards the passed attrs and calls the two-argument constructor with
        // null; mask 0 keeps attrs.
        this(context, (defaultMask & 2) != 0 ? null : attrs);
    }

    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        // A null lookup result is stored too, but get then returns null again, so a missing id is
        // searched for on every call.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public final void dismissAd() {
        // Visibility changes before the listener runs, so onDismiss sees the panel already gone.
        ViewUtils.gone(this);
        RoomCouponsAdLayout.OnLayoutShowHideListener listener = showHideListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public final void showAd() {
        ViewUtils.visible(this);
        RoomCouponsAdLayout.OnLayoutShowHideListener listener = showHideListener;
        if (listener != null) {
            listener.onShow();
        }
    }

    @org.jetbrains.annotations.Nullable
    public final RoomCouponsAdLayout.OnLayoutShowHideListener getShowHideListener() {
        return showHideListener;
    }

    public final void setCouponsAd(@org.jetbrains.annotations.Nullable
    java.util.List<AdCourseDataBo> adList) {
        ((LinearLayout) _$_findCachedViewById(ViewIds.couponsAdItemLayout)).removeAllViews();
        // Old items are removed first, so a null or empty list leaves the panel empty rather than
        // keeping earlier items.
        if ((adList != null ? adList.size() : 0) <= 0) {
            return;
        }
        if (adList != null) {
            for (AdCourseDataBo adCourse : adList) {
                Context context = getContext();
                LiveRoomAdView itemView = new LiveRoomAdView(context, null);
                itemView.setData(adCourse);
                // Each item gets its own listener and its own tag timestamp, so the 300 ms
                // debounce applies per item.
                itemView.setOnClickListener(new CouponAdClickListener(itemView, 300L, adCourse, this));
                ((LinearLayout) _$_findCachedViewById(ViewIds.couponsAdItemLayout)).addView(itemView);
            }
        }
    }

    public final void setShowHideListener(@org.jetbrains.annotations.Nullable
    RoomCouponsAdLayout.OnLayoutShowHideListener listener) {
        showHideListener = listener;
    }

    /**
     * Both callbacks run synchronously inside dismissAd and showAd, on the caller's thread.
     */
    public interface OnLayoutShowHideListener {
        void onDismiss();

        void onShow();
    }
}
