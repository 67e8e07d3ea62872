/*
 * Shows the about screen: a fixed version label and a logo that reacts to taps. Logo taps go
 * through QuickClickListener, which drops taps less than 300 ms apart and passes the rest to
 * clickTimesHelper. When that helper fires its callback, a toast shows the version name read from
 * the application context, followed by a fixed suffix. Views are looked up through findCachedView
 * and kept in viewMap.
 */
package com.cyvaza.xuecheng.ui.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseActivity;
import com.cyvaza.xuecheng.common.base.BaseLayoutActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

import unnamed.AppInfoUtils;
import com.cyvaza.xuecheng.helper.ClickTimesHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ViewIds;

public final class AboutActivity extends BaseLayoutActivity {
    /**
     * Created on first use by findCachedView; maps a view id to the view found for it.
     */
    public HashMap viewMap;

    /**
     * Public so that QuickClickListener can call click() on it directly. The toast text comes from
     * AppInfoUtils.getVersionName, so it can differ from the label set in initView.
     */
    public final ClickTimesHelper clickTimesHelper = new ClickTimesHelper(7, new ClickTimesHelper.OnClickTimesCallback() {
        @Override
        public void onClickTimes() {
            AboutActivity aboutActivity = AboutActivity.this;
            aboutActivity.showToast(AppInfoUtils.getVersionName(AboutActivity.this.getApplicationContext()) + " . 883");
        }
    });
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, AboutActivity.class));
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_about_layout;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView() {
        TextView textView = (TextView) findCachedView(ViewIds.versionTv);
        // Fixed text that does not depend on the version name the toast uses.
        textView.setText("Version 2.0.0");
        RoundedImageView roundedImageView = (RoundedImageView) findCachedView(ViewIds.aboutLogonIconView);
        // The listener is given this activity so that it can reach clickTimesHelper.
        roundedImageView.setOnClickListener(new QuickClickListener(roundedImageView, 300L, this));
    }

    public static final ClickTimesHelper access$getClickTimesHelper$p(AboutActivity aboutActivity) {
        return aboutActivity.clickTimesHelper;
    }

    public View findCachedView(int i) {
        if (this.viewMap == null) {
            this.viewMap = new HashMap();
        }
        // A null stored for an id that is missing from the layout reads as a miss, so that id is
        // searched again on every call.
        View view2 = (View) this.viewMap.get(Integer.valueOf(i));
        if (view2 != null) {
            return view2;
        }
        View findViewById = findViewById(i);
        this.viewMap.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
