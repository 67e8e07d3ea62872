/*
 * Shows coupons in two swipeable tabs. initView fills titles and fragments in matching order and
 * gives the fragment list to a FragmentPagerAdapter, which reads page titles back from the
 * activity. It then binds the tab strip to the same ViewPager. The "default_page" extra written by
 * Companion.start chooses which tab appears first.
 */
package com.cyvaza.xuecheng.ui.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseLayoutActivity;
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.cyvaza.xuecheng.common.utils.AppUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import unnamed.ViewIds;

public final class MyCouponActivity extends BaseLayoutActivity {
    public HashMap viewMap;
    public static final Companion Companion = new Companion(null);
    /**
     * The title at index i belongs to the fragment at index i, because the adapter reads both by
     * position. The two lists must keep the same length and order.
     */
    public List<String> titles = new ArrayList();
    public List<MyCouponListFragment> fragments = new ArrayList();

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Kotlin-style default-argument entry point. Bit 2 in the mask means no page was given, so
         * the page becomes 0. For example, a mask of 2 with page 5 still opens page 0.
         */
        public static void start$default(Companion companion, Context context, int i, int i2, Object obj) {
            if ((i2 & 2) != 0) {
                i = 0;
            }
            companion.start(context, i);
        }

        public final void start(Context context, int i) {
            Intent intent = new Intent(context, MyCouponActivity.class);
            // Read back in initView, where only the value 2 selects the second tab.
            intent.putExtra("default_page", i);
            context.startActivity(intent);
        }
    }

    public final class MyCouponFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * The empty initial list is replaced by the constructor argument, which is the activity's
         * own fragments list.
         */
        public List<MyCouponListFragment> fragments = new ArrayList();

        public MyCouponFragmentPagerAdapter(FragmentManager fragmentManager, List<MyCouponListFragment> list) {
            // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is
            // resumed.
            super(fragmentManager, 1);
            this.fragments = list;
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        @Override
        public int getCount() {
            List<MyCouponListFragment> list = this.fragments;
            return list != null ? list.size() : null;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Titles are read from the enclosing activity on each call, not from a copy.
            List<String> titles = MyCouponActivity.this.getTitles();
            return titles != null ? titles.get(i) : null;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_coupon_layout;
    }

    public final List<String> getTitles() {
        return this.titles;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView() {
        List<String> list = this.titles;
        String string = AppUtils.getString(R.string.available_coupon_title_txt, new Object[0]);
        list.add(string);
        List<String> list2 = this.titles;
        String string2 = AppUtils.getString(R.string.all_coupons_title_txt, new Object[0]);
        list2.add(string2);
        // Arguments 1 and 2 line up with the two titles just added, in the same positions.
        this.fragments.add(MyCouponListFragment.Companion.newInstance(1));
        this.fragments.add(MyCouponListFragment.Companion.newInstance(2));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        MyCouponFragmentPagerAdapter myCouponFragmentPagerAdapter = new MyCouponFragmentPagerAdapter(supportFragmentManager, this.fragments);
        ViewPager viewPager = (ViewPager) findCachedView(ViewIds.pagerView);
        viewPager.setAdapter(myCouponFragmentPagerAdapter);
        BoxSmartTabLayout boxSmartTabLayout = (BoxSmartTabLayout) findCachedView(ViewIds.smartTabLayout);
        ViewPager viewPager2 = (ViewPager) findCachedView(ViewIds.pagerView);
        boxSmartTabLayout.setViewPager(viewPager2);
        // An extra of 2 maps to index 1, the second tab. Any other value, or a missing extra,
        // shows index 0. Passing false switches pages without the scroll animation.
        if (getIntent().getIntExtra("default_page", 0) == 2) {
            ((ViewPager) findCachedView(ViewIds.pagerView)).setCurrentItem(1, false);
        } else {
            ((ViewPager) findCachedView(ViewIds.pagerView)).setCurrentItem(0, false);
        }
    }

    public View findCachedView(int i) {
        if (this.viewMap == null) {
            this.viewMap = new HashMap();
        }
        View view = (View) this.viewMap.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewMap.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
