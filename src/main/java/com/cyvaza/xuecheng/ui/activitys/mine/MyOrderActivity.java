/*
 * Shows the user's orders as four swipeable tabs, one MyOrderFragment per title, and opens on the
 * tab index passed in the launching Intent. Launcher writes that index under pageParamKey, and
 * initView reads it back with the same key. initView then builds the fragments in title order,
 * hands them to a ViewPager through OrderPagerAdapter, and binds the BoxSmartTabLayout to that
 * pager. The toolbar's right-hand text item opens WaitDrawInvoiceOrderListActivity. Views are
 * found through findCachedView, which keeps each id's View in viewCache after its first lookup.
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
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.ui.activitys.study.invoice.WaitDrawInvoiceOrderListActivity;
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabLayout;
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

import unnamed.ViewIds;

public final class MyOrderActivity extends BaseLayoutActivity {

    /**
     * Static launcher reached through companion. Each start variant passes a fixed index to
     * startAtTab, and that index selects an entry of titles, so 0 to 3 are the indices with a tab
     * of their own.
     */
    public static final class Launcher {

        public Launcher() {
        }

        /**
         * The marker argument is ignored; this only delegates to the no-argument constructor, and
         * the static initialiser calls it with null.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final String getParamKey() {
            return MyOrderActivity.getPageParamKey();
        }

        public final void start(Context context) {
            startAtTab(context, 0);
        }

        /**
         * Stores tab as an int extra under pageParamKey. initView reads it with a default of 0, so
         * start(context) and an Intent without the extra open the same first tab.
         */
        public final void startAtTab(Context context, final int tab) {
            final Intent mIntent = new Intent(context, MyOrderActivity.class);
            mIntent.putExtra(MyOrderActivity.companion.getParamKey(), tab);
            context.startActivity(mIntent);
        }

        public final void startCancelled(Context context) {
            startAtTab(context, 3);
        }

        public final void startPaid(Context context) {
            startAtTab(context, 2);
        }

        public final void startUnpaid(Context context) {
            startAtTab(context, 1);
        }
    }

    /**
     * Created lazily by findCachedView; maps a view id to the View found for it.
     */
    public HashMap viewCache;

    /**
     * Tab labels in display order. Each entry's index is the index passed to its fragment and to
     * startAtTab. The entries are distinct, so indexOf in initView returns each one's own
     * position.
     */
    public final List<String> titles = CollectionsKt.listOf(new String[]{"全部", "待付款", "已付款", "已取消"});
    public final List<MyOrderFragment> fragments = new ArrayList();
    /**
     * Tab index taken from the launching Intent, or 0 when the extra is absent.
     */
    public int page;
    public static final MyOrderActivity.Launcher companion;
    public static String pageParamKey = "param_page";

    public static final String getPageParamKey() {
        return MyOrderActivity.pageParamKey;
    }

    public static final List getTitles(final MyOrderActivity obj) {
        return obj.titles;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_order_layout;
    }

    @Override
    public void initView() {
        final CustomToolbar toolbar = this.getToolbar();
        if (toolbar != null) {
            toolbar.addRightTextItem(
                "开发票",
                new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            WaitDrawInvoiceOrderListActivity.Companion.start(MyOrderActivity.this);
                        }
                    }
            );
        }

        // Read before the pager exists but applied only at the end, after the tab layout is bound.
        // ViewPager clamps the index to its range, so an extra of 7 with four tabs opens the last
        // tab.
        this.page = this.getIntent().getIntExtra(MyOrderActivity.companion.getParamKey(), 0);
        Iterator iterator = this.titles.iterator();

        while(iterator.hasNext()) {
            final String title = (String)iterator.next();
            // indexOf gives the position of the current title, e.g. the third title gives 2; the
            // title itself is passed along as the fragment's label.
            this.fragments.add(MyOrderFragment.Companion.newInstance(this.titles.indexOf(title), title));
        }

        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        final List<MyOrderFragment> fragments = this.fragments;
        final OrderPagerAdapter adapter = new OrderPagerAdapter(supportFragmentManager, fragments);
        ViewPager pager = (ViewPager)this.findCachedView(ViewIds.pagerView);
        pager.setAdapter(adapter);
        ((BoxSmartTabLayout)this.findCachedView(ViewIds.smartTabLayout)).setDefaultColorId(R.color.colorA7BBD4);
        // The tab layout's default colour and the provider's colour use the same resource; the
        // provider then supplies each tab view.
        final BoxSmartTabProvider provider = new BoxSmartTabProvider(this);
        provider.setColorId(R.color.colorA7BBD4);
        ((BoxSmartTabLayout)this.findCachedView(ViewIds.smartTabLayout)).setCustomTabView(provider);
        pager = (ViewPager)this.findCachedView(ViewIds.pagerView);
        ((BoxSmartTabLayout)this.findCachedView(ViewIds.smartTabLayout)).setViewPager(pager);

        ((ViewPager)this.findCachedView(ViewIds.pagerView)).setCurrentItem(this.page);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }


    /**
     * Calls findViewById only when the cache has nothing for the id. A null result is stored too,
     * but because get then returns null again, the lookup repeats on the next call.
     */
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
     * Serves the shared fragment list by position and reads page titles from the activity's titles
     * list, so both lists must keep the same length and order.
     */
    public final class OrderPagerAdapter extends FragmentPagerAdapter {
        public List<MyOrderFragment> fragments = new ArrayList();

        public OrderPagerAdapter(final FragmentManager fm, final List<MyOrderFragment> fragments) {
            // Behaviour 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only
            // the visible page's fragment reaches the resumed state.
            super(fm, 1);
            // Keeps a reference to the activity's list rather than a copy, so later changes to
            // that list are seen here.
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            List<MyOrderFragment> list = this.fragments;
            Integer count = list != null ? list.size() : null;
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels come from the outer activity through the static getTitles accessor.
            List list = MyOrderActivity.getTitles(MyOrderActivity.this);
            Object title = list != null ? list.get(position) : null;
            return (CharSequence)title;
        }
    }

    static {
        pageParamKey = "param_page";
        // companion is created once, when the class loads, and is the object callers use to start
        // this screen.
        companion = new Launcher((DefaultConstructorMarker)null);
        pageParamKey = "param_page";
    }
}
