/*
 * Shows two tabs in a ViewPager bound to a BoxSmartTabLayout, with one MyStudyInspectFragment per
 * entry in titles. initView builds the fragments in title order and hands that same list to
 * InspectPagerAdapter. The adapter also reads page labels back from the activity, so list
 * positions line up with the tab labels. It reads no launch extras and sets no starting tab, so on
 * a fresh start the pager shows the first page. Launcher only starts the activity.
 */
package com.cyvaza.xuecheng.ui.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseLayoutActivity;
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabLayout;
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;
import unnamed.MyStudyInspectFragment;
import unnamed.ViewIds;

public final class MyStudyInspectActivity extends BaseLayoutActivity {

    public static final MyStudyInspectActivity.Launcher companion;
    public HashMap viewCache;
    /**
     * Tab labels. Their indices 0 and 1 are the values passed to the fragments, and because they
     * are distinct, indexOf recovers each position.
     */
    public final List<String> titles = CollectionsKt.listOf(new String[]{"学生", "家长"});
    public final List<MyStudyInspectFragment> fragments = new ArrayList();

    public static final List getTitles(final MyStudyInspectActivity obj) {
        return obj.titles;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_study_inspect_layout;
    }

    @Override
    public void initView() {
        final Iterator iterator = this.titles.iterator();

        while(iterator.hasNext()) {
            final String it = (String)iterator.next();
            // Each fragment receives only its index, e.g. the second title gives 1; its label
            // comes from getPageTitle instead.
            this.fragments.add(MyStudyInspectFragment.companion.newInstance(this.titles.indexOf(it)));
        }

        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        final List<MyStudyInspectFragment> fragments = this.fragments;
        // The adapter holds this same list, not a copy.
        final InspectPagerAdapter adapter = new InspectPagerAdapter(supportFragmentManager, fragments);
        ((ViewPager)this.findCachedView(ViewIds.pagerView)).setAdapter(adapter);
        // 在这样处理 TAB 栏
        ((BoxSmartTabLayout)this.findCachedView(ViewIds.smartTabLayout)).setDefaultColorId(R.color.colorA7BBD4);
        // The layout's default colour and the provider's colour share one resource; the provider
        // then builds each tab view before the layout is bound to the pager.
        final BoxSmartTabProvider provider = new BoxSmartTabProvider(this);
        provider.setColorId(R.color.colorA7BBD4);
        ((BoxSmartTabLayout)this.findCachedView(ViewIds.smartTabLayout)).setCustomTabView(provider);

        ((BoxSmartTabLayout)this.findCachedView(ViewIds.smartTabLayout))
            .setViewPager((ViewPager)this.findCachedView(ViewIds.pagerView));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }


    /**
     * Caches lookups by id in viewCache. A view that is not found is stored as null, which reads
     * as a miss, so it is looked up again on the next call.
     */
    @Override
    public View findCachedView(int paramInt) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(paramInt);
        if (view == null) {
            view = this.findViewById(paramInt);
            this.viewCache.put(paramInt, view);
        }

        return view;
    }

    /**
     * Pages come from the given list by position and labels from the outer activity's titles, so
     * both must have the same length and order.
     */
    public final class InspectPagerAdapter extends FragmentPagerAdapter {
        public List<MyStudyInspectFragment> fragments = new ArrayList();

        public InspectPagerAdapter(final FragmentManager fm, final List<MyStudyInspectFragment> fragments) {
            // Mode 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only the visible page's fragment is
            // moved to the resumed state.
            super(fm, 1);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            List<MyStudyInspectFragment> list = this.fragments;
            Integer count = list != null ? list.size() : null;
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            List list = MyStudyInspectActivity.getTitles(MyStudyInspectActivity.this);
            Object title = list != null ? list.get(position) : null;
            return (CharSequence)title;
        }
    }

    static {
        // Single Launcher instance, created when the class loads.
        companion = new MyStudyInspectActivity.Launcher((DefaultConstructorMarker)null);
    }

    public static final class Launcher {

        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts the screen with a plain Intent that carries no extras.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, MyStudyInspectActivity.class));
        }

    }


}
