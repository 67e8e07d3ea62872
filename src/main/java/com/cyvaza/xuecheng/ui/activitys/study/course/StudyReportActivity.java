package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.xuecheng.common.base.list.BaseListActivity;
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout;
import com.cyvaza.xuecheng.data.bo.study.StudyReportBo;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

import java.util.HashMap;
import java.util.List;

import com.cyvaza.xuecheng.utils.ViewKtExtKt;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import unnamed.ViewIds;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00142\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u0005\u001a\u00020\u0006J\b\u0010\u0007\u001a\u00020\bH\u0014J\u0012\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014J\b\u0010\r\u001a\u00020\nH\u0014J\u0010\u0010\u000e\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u000fH\u0016J\u0016\u0010\u0010\u001a\u00020\n2\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\b\u00a8\u0006\u0015", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/course/StudyReportActivity;",
        "Lcom/cyvaza/xuecheng/common/base/list/BaseListActivity;",
        "Lcom/cyvaza/xuecheng/data/bo/study/StudyReportBo;",
        "Lcom/cyvaza/xuecheng/ui/activitys/study/course/StudyReportViewModel;", "()V", "getActivity11",
        "Landroid/app/Activity;", "getContentLayoutId", "", "initData", "", "savedInstanceState", "Landroid/os/Bundle;",
        "initView", "providerVMClass", "Ljava/lang/Class;", "setReprotData", "tv", "Landroid/widget/TextView;",
        "status", "Companion", "app_release"}, mv = {1, 1, 15})
public final class StudyReportActivity extends BaseListActivity<StudyReportBo, StudyReportViewModel> {

    static {
        new StudyReportActivity.Companion(null);
    }

    // caches views looked up by id
    @Override
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_study_report_layout;
    }

    @Override
    public void initView() {
        final BaseSimpleAdapter<StudyReportBo> adapter = new BaseSimpleAdapter<StudyReportBo>(R.layout.adapter_item_study_report_layout, (List<StudyReportBo>)null, (RecyclerView)null) {
            @Override
            public void convert(BaseViewHolder helper, final StudyReportBo item) {
                helper.setText(R.id.gradeLabelTextView, item.getTagText()).setText(R.id.lessonTitleTextView, item.getTitleText());
                View classReportView = helper.getView(R.id.classReportTv);
                final TextView classReportTv = (TextView)classReportView;
                StudyReportActivity.this.setReprotData(classReportTv, item.getFeedbackStatus());
                classReportTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        Object tag = classReportTv.getTag(R.id.view_quick_click_tag);
                        if(tag == null) {
                            tag = Long.valueOf(0L);
                        }

                        // ignore clicks within 300 ms of the previous one
                        if(tag instanceof Long && 300L <= System.currentTimeMillis() - ((Number)tag).longValue()) {
                            classReportTv.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                            StudyReportActivity activity = StudyReportActivity.this;
                            TextView clickedView = (TextView)classReportTv;
                            if(item.getFeedbackStatus() == 1) {
                                ClassFeedbackActivity.Companion.start(activity.getActivity11(), item.getProduct().getProductId());
                            }
                        } else {
                            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + 300L + " 毫秒");
                        }

                    }
                });
                View midReportView = helper.getView(R.id.middleReportTv);
                final TextView midReportTv = (TextView)midReportView;
                StudyReportActivity.this.setReprotData(midReportTv, item.getMidStatus());
                midReportTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        Object tag = midReportTv.getTag(R.id.view_quick_click_tag);
                        if(tag == null) {
                            tag = Long.valueOf(0L);
                        }

                        // ignore clicks within 300 ms of the previous one
                        if(tag instanceof Long && 300L <= System.currentTimeMillis() - ((Number)tag).longValue()) {
                            midReportTv.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                            StudyReportActivity activity = StudyReportActivity.this;
                            TextView clickedView = (TextView)midReportTv;
                            if(item.getMidStatus() == 1) {
                                String mid = item.getMidUrl();
                                if(mid != null) {
                                    BrowserActivity.Companion.launch(activity.getActivity11(), mid);
                                }
                            }
                        } else {
                            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + 300L + " 毫秒");
                        }

                    }
                });
                View endReportView = helper.getView(R.id.endReportTv);
                final TextView endReportTv = (TextView)endReportView;
                StudyReportActivity.this.setReprotData(endReportTv, item.getFinalStatus());
                endReportTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        Object tag = endReportTv.getTag(R.id.view_quick_click_tag);
                        if(tag == null) {
                            tag = Long.valueOf(0L);
                        }

                        // ignore clicks within 300 ms of the previous one
                        if(tag instanceof Long && 300L <= System.currentTimeMillis() - ((Number)tag).longValue()) {
                            endReportTv.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                            StudyReportActivity activity = StudyReportActivity.this;
                            TextView clickedView = (TextView)endReportTv;
                            if(item.getFinalStatus() == 1) {
                                String end = item.getFinalUrl();
                                if(end != null) {
                                    BrowserActivity.Companion.launch(activity.getActivity11(), end);
                                }
                            }
                        } else {
                            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + 300L + " 毫秒");
                        }

                    }
                });
            }
        };
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.recyclerView);
        ViewKtExtKt.addItemSpacing(recyclerView, R.dimen.spacing_12, R.dimen.spacing_12, true, -1);
        bindListView((RecyclerView)this._$_findCachedViewById(ViewIds.recyclerView), (BaseQuickAdapter)adapter, (CustomSwipeRefreshLayout)this._$_findCachedViewById(ViewIds.refreshLayout));
        adapter.setEmptyViewRes(R.layout.layout_adapter_empty_study_report_view);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> quickAdapter, View view, int position) {
                StudyReportBo item = (StudyReportBo)adapter.getItem(position);
            }
        });
        View emptyView = adapter.getEmptyView();
        if(emptyView != null) {
            View foundCourseView = emptyView.findViewById(R.id.tvFoundCourse);
            final TextView tvFoundCourse = (TextView)foundCourseView;
            tvFoundCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Object tag = tvFoundCourse.getTag(R.id.view_quick_click_tag);
                    if(tag == null) {
                        tag = Long.valueOf(0L);
                    }

                    // ignore clicks within 300 ms of the previous one
                    if(tag instanceof Long && 300L <= System.currentTimeMillis() - ((Number)tag).longValue()) {
                        tvFoundCourse.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                        TextView clickedView = (TextView)tvFoundCourse;
                        MainActivity.startWithTab(StudyReportActivity.this.getActivity11());
                    } else {
                        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + 300L + " 毫秒");
                    }

                }
            });
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.refreshList(false, null);
    }

    public final void setReprotData(TextView tv, int status) {
        int colorRes;
        if(status == 1) {
            tv.setBackgroundResource(R.drawable.selector_btn_class_report_drawable);
            colorRes = R.color.color32BC9D;
        } else {
            tv.setBackgroundResource(R.drawable.shape_border_radius_e6e6e6_8);
            colorRes = R.color.color8C96AB;
        }

        tv.setTextColor(AppUtils.getColor(colorRes));
    }

    @Override
    public Class<StudyReportViewModel> providerVMClass() {
        return StudyReportViewModel.class;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, StudyReportActivity.class));
    }

    public final Activity getActivity11() {
        return (Activity)this;
    }

    public HashMap _$_findViewCache;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
