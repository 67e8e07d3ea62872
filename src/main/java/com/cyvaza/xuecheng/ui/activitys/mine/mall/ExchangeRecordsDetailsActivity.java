/*
 * Hosts two fragment pages in a ViewPager, with a BoxSmartTabLayout strip above them. titles and
 * the fragment list share indices, matching PAGE_EXPENSE and PAGE_EXCHANGE. The Companion starts
 * the screen with a page index, which initView reads from the intent.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseLayoutActivity;
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabLayout;
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabProvider;

import java.util.Arrays;
import java.util.List;

import unnamed.ExchangeRecordsFragment;
import unnamed.LittleRedFlowersExpenseDetailsFragment;

/**
 * 小红花明细：收支明细与兑换记录两页，打开时停在传入的那一页
 */
public final class ExchangeRecordsDetailsActivity extends BaseLayoutActivity {
    public static final int PAGE_EXPENSE = 0;
    public static final int PAGE_EXCHANGE = 1;
    /**
     * Extra key for the page index. It is written only by the Companion and read in initView.
     */
    private static final String PARAM_PAGE = "param_current_page_index";
    public static final Companion Companion = new Companion();

    private final List<String> titles = Arrays.asList("收支明细", "兑换记录");

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_exchange_records_details_layout;
    }

    @Override
    public void initView() {
        setTitle("小红花");
        // Each fragment receives its own page index. Keep this order in step with titles, because
        // getItem and getPageTitle use the same position.
        final List<Fragment> fragments = Arrays.asList(
                LittleRedFlowersExpenseDetailsFragment.Companion.newInstance(PAGE_EXPENSE),
                ExchangeRecordsFragment.Companion.newInstance(PAGE_EXCHANGE));
        ViewPager pager = findViewById(R.id.pagerView);
        // With this behaviour only the visible page is resumed, and the other page is only
        // started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        BoxSmartTabLayout tabLayout = findViewById(R.id.smartTabLayout);
        // The colour is set on both the strip and the provider before the pager is attached.
        tabLayout.setDefaultColorId(R.color.colorA7BBD4);
        BoxSmartTabProvider provider = new BoxSmartTabProvider(this);
        provider.setColorId(R.color.colorA7BBD4);
        tabLayout.setCustomTabView(provider);
        tabLayout.setViewPager(pager);
        // A missing extra opens the exchange records. ViewPager clamps an out-of-range index, so 5
        // shows page 1 and -1 shows page 0.
        pager.setCurrentItem(getIntent().getIntExtra(PARAM_PAGE, PAGE_EXCHANGE));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    public static final class Companion {
        public final void start(Context context) {
            // Without a page argument the screen opens on the exchange records.
            start(context, PAGE_EXCHANGE);
        }

        public final void start(Context context, int page) {
            context.startActivity(new Intent(context, ExchangeRecordsDetailsActivity.class).putExtra(PARAM_PAGE, page));
        }
    }
}
