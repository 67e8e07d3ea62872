/*
 * Handles taps on the back button, moving the activity's web view back one page when its history
 * allows it. Taps that arrive sooner than clickDelay after the last accepted one are dropped, and
 * the time of each accepted tap is kept in the view's own tag.
 */
package com.cyvaza.xuecheng.ui.activitys.h5;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.widget.CommonWebView;

import unnamed.ViewIds;

public final class BackButtonClickListener implements View.OnClickListener {
	public final View targetView;
	public final long clickDelay;
	public final BrowserVMActivity browserActivity;

	public BackButtonClickListener(View view, long delay, BrowserVMActivity ctx) {
		this.targetView = view;
		this.clickDelay = delay;
		this.browserActivity = ctx;
	}

	@Override
	public final void onClick(View view) {
		View targetView = this.targetView;
		Object lastClickTime = targetView.getTag(R.id.view_quick_click_tag);
		if (lastClickTime == null) {
			lastClickTime = 0L;
		}
		// A missing tag counts as 0, so the first tap passes. With a 300 ms delay, taps at 1000
		// and 1200 ms keep only the first, and a tap at 1300 ms passes again.
		if (lastClickTime instanceof Long && this.clickDelay <= System.currentTimeMillis() - ((Number) lastClickTime).longValue()) {
			this.targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
			FrameLayout layout = (FrameLayout) this.targetView;
			if (((CommonWebView) this.browserActivity._$_findCachedViewById(ViewIds.web_view)).canGoBack()) {
				((CommonWebView) this.browserActivity._$_findCachedViewById(ViewIds.web_view)).goBack();
			}
		} else {
			Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.clickDelay + " 毫秒");
		}
	}
}
