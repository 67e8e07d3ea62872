package com.cyvaza.xuecheng.ui.activitys.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.data.bo.im.GroupFileBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Metadata;
import unnamed.ViewIds;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;
import com.cyvaza.xuecheng.common.base.adapter.RecyclerViewAdapterKt;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import unnamed.SpanBuilder;
import com.cyvaza.xuecheng.utils.ViewKtExtKt;

/**
 * 群文件列表
 */
@Metadata(d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u0000 \u00112\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0002:\u0001\u0011B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0007\u001a\u00020\bH\u0014J\u0012\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014J\b\u0010\r\u001a\u00020\nH\u0014J\u0006\u0010\u000e\u001a\u00020\nJ\u0010\u0010\u000f\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u0010H\u0016R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u0012"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/im/GroupFileListActivity;", "Lcom/cyvaza/xuecheng/common/base/BaseVMActivity;", "Lcom/cyvaza/xuecheng/ui/activitys/im/GroupFileListMvpView;", "Lcom/cyvaza/xuecheng/ui/activitys/im/GroupFileListViewModel;", "()V", "mImGroup", "", "getContentLayoutId", "", "initData", "", "savedInstanceState", "Landroid/os/Bundle;", "initView", "loadData", "providerVMClass", "Ljava/lang/Class;", "Companion", "app_release"}, mv = {1, 1, 15})
public final class GroupFileListActivity extends BaseVMActivity<GroupFileListMvpView, GroupFileListViewModel> implements GroupFileListMvpView {
    public HashMap viewCache23;
    private String mImGroup;
    private SimpleAdapter<GroupFileBo> mAdapter;
    public static String paramImGroup = "param_im_group";
    public static final GroupFileListActivity.Companion Companion = new GroupFileListActivity.Companion(null);

    public static final String getParamImGroup() {
        return paramImGroup;
    }

    @Override
    public int getContentLayoutId() {
        return com.cyvaza.xuecheng.R.layout.activity_group_file_list_layout;
    }

    @Override
    public void initView() {
        CustomToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setBottomLineColor(AppUtils.getColor(com.cyvaza.xuecheng.R.color.colorCDD8E6));
        }
        CustomToolbar lineToolbar = getToolbar();
        if (lineToolbar != null) {
            lineToolbar.setDrawBottomLine(true);
        }
        mImGroup = getIntent().getStringExtra(paramImGroup);
        // 下拉刷新重新加载群文件
        ((CustomSwipeRefreshLayout) findCachedView(ViewIds.fileSwipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                loadData();
            }
        });
        List<GroupFileBo> list = new ArrayList<>();
        CustomRecyclerView recyclerView = (CustomRecyclerView) findCachedView(ViewIds.fileRecyclerView);
        @Metadata(d1 = {"\u0000\u0010\n\u0000\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\u0010\u0000\u001a\u00020\u0001*\b\u0012\u0004\u0012\u00020\u00030\u0002H\n\u00a2\u0006\u0002\b\u0004"}, d2 = {"<anonymous>",
                "", "Lcom/cyvaza/xuecheng/common/base/adapter/SimpleAdapter;",
                "Lcom/cyvaza/xuecheng/data/bo/im/GroupFileBo;", "invoke"}, mv = {1, 1, 15})
        final class FileAdapterSetup extends Lambda implements Function1 {
            public FileAdapterSetup() {
                super(1);
            }

            public final void configure(SimpleAdapter<GroupFileBo> adapter) {
                final class FileItemBinder extends Lambda implements Function2 {
                    public FileItemBinder() {
                        super(2);
                    }

                    public final void bind(BaseViewHolder helper, GroupFileBo item) {
                        View titleView = helper.getView(com.cyvaza.xuecheng.R.id.fileTitleTv);
                        TextView titleTv = (TextView) titleView;
                        String fileTitleText = item.getFileTitleText();
                        CharSequence sequence = fileTitleText;
                        if (item.isNewFile()) {
                            // 新文件在标题后显示 NEW 图标
                            SpanBuilder builder = new SpanBuilder(fileTitleText + " +NEW+");
                            builder.setImageForText("+NEW+",
                                    GroupFileListActivity.this.getResources()
                                    .getDrawable(com.cyvaza.xuecheng.R.drawable.public_ic_new_red));
                            sequence = builder.getBuilder();
                        }
                        titleTv.setText(sequence);
                        View sizeView = helper.getView(com.cyvaza.xuecheng.R.id.fileSizeTv);
                        TextView sizeTv = (TextView) sizeView;
                        sizeTv.setText(item.getFileSizeText());
                        ViewKtExtKt.setDrawableWithIntrinsicBounds(sizeTv, item.isDownFinish() ? com.cyvaza.xuecheng.R.drawable.file_ic_download : 0, 0,
                                0, 0);
                        helper.setText(com.cyvaza.xuecheng.R.id.fileDescTv, item.getFileDescText());
                    }

                    @Override
                    public Object invoke(Object holder, Object fileItem) {
                        bind((BaseViewHolder) holder, (GroupFileBo) fileItem);
                        return Unit.INSTANCE;
                    }
                }
                adapter.setOnConvert(new FileItemBinder());
                adapter.setLoadMoreFun(new LoadMoreEndAction(adapter));
            }

            @Override
            public Object invoke(Object o) {
                configure((SimpleAdapter) o);
                return Unit.INSTANCE;
            }
        }
        mAdapter = RecyclerViewAdapterKt.setup(recyclerView, com.cyvaza.xuecheng.R.layout.adapter_item_group_file_layout, list, new FileAdapterSetup());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    public void observeData() {
        super.observeData();
        getViewModel().getFileList().observe(this, new androidx.lifecycle.Observer<List<GroupFileBo>>() {
            @Override
            public void onChanged(List<GroupFileBo> files) {
                ((CustomSwipeRefreshLayout) findCachedView(ViewIds.fileSwipeRefreshLayout)).setRefreshing(false);
                mAdapter.setNewData(files);
            }
        });
    }

    public final void loadData() {
        getViewModel().loadFileList(mImGroup);
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache23 == null) {
            this.viewCache23 = new HashMap<>();
        }
        View view = (View) this.viewCache23.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache23.put(id, view);
        }
        return view;
    }

    @Override
    public Class<GroupFileListViewModel> providerVMClass() {
        return GroupFileListViewModel.class;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getParamKey() {
            return GroupFileListActivity.getParamImGroup();
        }

        public final void start(Context context, String imGroup) {
            Intent intent = new Intent(context, GroupFileListActivity.class);
            intent.putExtra(GroupFileListActivity.Companion.getParamKey(), imGroup);
            context.startActivity(intent);
        }
    }
}
