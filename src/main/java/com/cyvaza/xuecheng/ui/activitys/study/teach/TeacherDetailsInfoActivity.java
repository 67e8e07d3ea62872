/*
 * Shows a teacher's details page. The teacher uid comes from the launching intent and is handed to
 * two tab fragments, an introduction and courses on sale, shown in a ViewPager that is linked to a
 * SmartTabLayout. The view model is asked for the teacher's info. When it arrives through LiveData
 * it fills the header's text and avatar views, and an error string is shown as a toast. As the app
 * bar collapses, the rounding of the top corners on a white background drawable shrinks. initData
 * builds the pager adapter from the fragment list that initView fills, so initView has to run
 * first.
 */
package com.cyvaza.xuecheng.ui.activitys.study.teach;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


import com.cyvaza.xuecheng.utils.ImageViewKtExtKt;
import com.cyvaza.xuecheng.utils.Logger;
import com.cyvaza.xuecheng.common.utils.AppUtils;



import unnamed.ViewIds;

/**
 * Describe : 老师详情页
 */
public final class TeacherDetailsInfoActivity extends BaseVMActivity<TeacherDetailsInfoMvpView, TeacherDetailsInfoViewModel>
        implements TeacherDetailsInfoMvpView {

    /**
     * Intent extra key for the teacher uid; if the extra is missing, the uid is 0.
     */
    public static String uidParamKey = "param_uid";

    // 获取老师介绍与老师在售课程UID
    public long teacherUId;

    public HashMap<Integer, View> viewCache;

    public static final class Companion {
        public Companion() {
        }
    }

    // 数据源
    public List<String> titles = new ArrayList<>();

    public List<BaseTeacherFragment> fragments = new ArrayList<>();

    /**
     * These starting values are replaced in initView by pixel sizes read from dimension resources.
     */
    public Integer headerHeight = 100;
    public Integer cornerRadius = 14;

    /**
     * One drawable is reused; setRoundDrawable changes its radii in place on every offset change.
     */
    public GradientDrawable roundDrawable = new GradientDrawable();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_teacher_details_info_layout;
    }

    @Override
    public void initView() {
        // 获取老师UID
        teacherUId = getIntent().getLongExtra(uidParamKey, 0);
        Logger.log("老师用户ID：" + teacherUId);

        String introduceTitle = AppUtils.getString(R.string.teacher_introduce_title_txt);
        String saleCourseTitle = AppUtils.getString(R.string.teacher_sale_course_title_txt);
        titles.add(introduceTitle);
        titles.add(saleCourseTitle);

        // Fragments are added in the same order as the titles, because the adapter uses one
        // position to index both lists: intro at 0, courses at 1.
        fragments.add(TeacherIntroduceFragment.Companion.newInstance(teacherUId));
        fragments.add(TeacherSaleCourseFragment.Companion.newInstance(teacherUId));

        headerHeight = AppUtils.getResources().getDimensionPixelSize(R.dimen.size_100);
        // getDimensionPixelSize rounds to whole pixels; the radius is read from an sp dimension,
        // so it grows with the user's font scale.
        cornerRadius = AppUtils.getResources().getDimensionPixelSize(R.dimen.sp_14);

        Logger.log("headerHeight = " + headerHeight + ", cornerRadius = " + cornerRadius);

        ((AppBarLayout) findCachedView(ViewIds.appBarLayout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // verticalOffset is 0 when the bar is fully expanded and becomes more negative as it
            // collapses. For example, with headerHeight 300 and offset -150, percent = 1 - 150/300
            // = 0.5. Once |offset| is larger than headerHeight, percent drops below 0.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 获取滑动百分比
                float percent = 1f - ((float) Math.abs(verticalOffset)) / headerHeight;
                Logger.log("onOffsetChanged() - verticalOffset = " + verticalOffset + ", percent = " + percent);
                // 根据百分比设置圆角
                setRoundDrawable(percent);

            }
        });
    }

    // 更新圆角背景（只有上方两个角为圆角）
    public final void setRoundDrawable(float percent) {

        Logger.log("percent = " + percent);

        // 创建圆角矩形
        roundDrawable.setColor(AppUtils.getColor(R.color.white));

        // Only the two top corners are scaled; the bottom corners stay square. With percent 0.5
        // and cornerRadius 42, each top radius becomes 21.
        float topLeftRadius = 0f;
        float topRightRadius = 0f;
        float bottomRightRadius = 0f;
        float bottomLeftRadius = 0f;

        if (cornerRadius != null) {
            topLeftRadius = percent * cornerRadius;
            topRightRadius = percent * cornerRadius;
        }

        // setCornerRadii expects eight values, an x/y pair for each corner in the order top-left,
        // top-right, bottom-right, bottom-left.
        float[] radii = {
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };

        roundDrawable.setCornerRadii(radii);
        ((ImageView) findCachedView(ViewIds.borderRadiusImageView)).setBackground(roundDrawable);
    }

    @Override
    public void observeData() {
        // Both observers are bound to this activity's lifecycle through observe(this), so LiveData
        // removes them when the activity is destroyed.
        super.observeData();
        // 老师信息
        getViewModel().getTeacherInfoComplete().observe(this, new Observer<TeacherInfoBo>() {
            @Override
            public void onChanged(TeacherInfoBo teacherInfo) {
                setTeacherInfoData(teacherInfo);
            }
        });
        // 错误信息
        getViewModel().getTeacherInfoErroComplete().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // 获取支持的FragmentManager
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 设置适配器
        TeacherFragmentPagerAdapter adapter = new TeacherFragmentPagerAdapter(fragmentManager, fragments);
        // The adapter gets the activity's own fragments list, so it shows whatever initView added.
        ViewPager pagerView = (ViewPager) findCachedView(ViewIds.pagerView);
        pagerView.setAdapter(adapter);

        //关联SmartTabLayout
        ((SmartTabLayout) findCachedView(ViewIds.smartTabLayout)).setViewPager((ViewPager) findCachedView(ViewIds.pagerView));

        // 请求获取老师介绍信息
        getTeacherInfoData();
    }

    public final void getTeacherInfoData() {
        // Only sends the request; the result reaches the view through the LiveData observed in
        // observeData.
        getViewModel().getTeacherInfoData();
    }

    /**
     * 设置老师信息
     */
    public final void setTeacherInfoData(TeacherInfoBo teacherInfo) {
        ((TextView) findCachedView(ViewIds.teacherNameTv)).setText(teacherInfo != null ? teacherInfo.getName() : null);
        ((TextView) findCachedView(ViewIds.teachiSubjectTv)).setText(teacherInfo != null ? teacherInfo.getSubjectContent() : null);
        ((TextView) findCachedView(ViewIds.schoolTv)).setText(teacherInfo != null ? teacherInfo.getUniversityAndEducationContent() : null);
        ((TextView) findCachedView(ViewIds.teachAgeTv)).setText(teacherInfo != null ? teacherInfo.getTeachingYearsContent() : null);
        // With a null teacherInfo, every text view is given null and the avatar loader gets a null
        // URL.
        RoundedImageView teacherAvatarImageView = (RoundedImageView) findCachedView(ViewIds.teacherAvatarImageView);
        ImageViewKtExtKt.loadImage(teacherAvatarImageView, teacherInfo != null ? teacherInfo.getAvatarUrl() : null);
    }

    @Override
    public Class<TeacherDetailsInfoViewModel> providerVMClass() {
        return TeacherDetailsInfoViewModel.class;
    }

    // ViewPager适配器
    public final class TeacherFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * The constructor replaces this starting list with the activity's list, so both share one
         * list.
         */
        public List<BaseTeacherFragment> fragments = new ArrayList<>();

        public TeacherFragmentPagerAdapter(@NonNull FragmentManager fm,
                                           @NonNull List<BaseTeacherFragment> fragmentList) {

            // With this behavior, only the visible page reaches RESUMED; the other pages go no
            // further than STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count equals the size of the fragments list, which is two after initView.
            return fragments != null ? fragments.size() : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the outer activity and are read by position, in step with the
            // fragments list.
            List<String> titles = getTitles();
            return titles != null ? titles.get(position) : null;
        }
    }

    public final List<String> getTitles() {
        return titles;
    }

    public final Integer getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

    @Override
    public Long getUId() {
        return teacherUId;
    }
}
