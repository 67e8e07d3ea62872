package com.cyvaza.xuecheng.ui.activitys.study.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.common.base.list.BaseListActivity;
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout;
import com.cyvaza.xuecheng.data.bo.study.ExerciseDetailItemBo;
import com.cyvaza.xuecheng.data.bo.study.ExerciseKnowledgeBo;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

import java.util.HashMap;

import unnamed.AdapterFactory;
import androidx.core.os.BundleKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.TuplesKt;
import com.cyvaza.xuecheng.utils.ViewKtExtKt;
import kotlin.Unit;
import unnamed.ViewIds;

@Metadata(d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00162\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0002\u0016\u0017B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\r\u001a\u00020\bH\u0014J\u0012\u0010\u000e\u001a\u00020\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0014J\b\u0010\u0012\u001a\u00020\u000fH\u0014J\b\u0010\u0013\u001a\u00020\u000fH\u0014J\u0010\u0010\u0014\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u0015H\u0016R\u0014\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/exercise/ExerciseSubjectExerciseListActivity;", "Lcom/cyvaza/xuecheng/common/base/list/BaseListActivity;", "Lcom/cyvaza/xuecheng/data/bo/study/ExerciseDetailItemBo;", "Lcom/cyvaza/xuecheng/ui/activitys/study/exercise/ExerciseKnowledgeDetailViewModel;", "()V", "mAdapter", "Lcom/cyvaza/xuecheng/common/base/adapter/SimpleAdapter;", "mGrade", "", "mParentKnowledge", "Lcom/cyvaza/xuecheng/data/bo/study/ExerciseKnowledgeBo;", "mSubjectId", "", "getContentLayoutId", "initData", "", "savedInstanceState", "Landroid/os/Bundle;", "initView", "observeData", "providerVMClass", "Ljava/lang/Class;", "Companion", "DifficultyAdapter", "app_release"}, mv = {1, 1, 15})
public final class ExerciseSubjectExerciseListActivity extends com.cyvaza.xuecheng.common.base.list.BaseListActivity<com.cyvaza.xuecheng.data.bo.study.ExerciseDetailItemBo, com.cyvaza.xuecheng.ui.activitys.study.exercise.ExerciseKnowledgeDetailViewModel> {
    public com.cyvaza.xuecheng.data.bo.study.ExerciseKnowledgeBo mParentKnowledge;
    public int mGrade = -1;
    public long mSubjectId = -1L;
    public com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter<com.cyvaza.xuecheng.data.bo.study.ExerciseDetailItemBo> mAdapter;
    public java.util.HashMap _$_findViewCache;
    
    public static final com.cyvaza.xuecheng.ui.activitys.study.exercise.ExerciseSubjectExerciseListActivity.Companion companion = new Companion(null);
    
    @java.lang.Override()
    public int getContentLayoutId() {
        return com.cyvaza.xuecheng.R.layout.activity_exercise_subject_topic_list;
    }
    
    @java.lang.Override()
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        ViewKtExtKt.addItemSpacing(recyclerView, 0, com.cyvaza.xuecheng.R.dimen.spacing_12, true, -1);
        RecyclerView listView = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        @Metadata(d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\b\u0012\u0004\u0012\u00020\u00030\u0002H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>",
                "", "Lcom/cyvaza/xuecheng/common/base/adapter/SimpleAdapter;",
                "Lcom/cyvaza/xuecheng/data/bo/study/ExerciseDetailItemBo;", "invoke"}, mv = {1, 1, 15})
        final class AdapterSetup extends Lambda implements Function1 {
            public AdapterSetup() {
                super(1);
            }

            public final void setup(final SimpleAdapter<ExerciseDetailItemBo> simpleAdapter) {
                final class ItemBinder extends Lambda implements Function2 {
                    public ItemBinder() {
                        super(2);
                    }

                    public final void bind(BaseViewHolder helper, ExerciseDetailItemBo item) {
                        helper.setText(com.cyvaza.xuecheng.R.id.tvTitle, item.getKnowledge().getName());
                        helper.setText(com.cyvaza.xuecheng.R.id.tvCount, item.getCountText());
                        RecyclerView rv = (RecyclerView) helper.getView(com.cyvaza.xuecheng.R.id.rvDifficulty);
                        RecyclerView.Adapter adapter = rv.getAdapter();
                        // Reuse the star adapter when the row is recycled
                        if (!(adapter instanceof DifficultyAdapter)) {
                            rv.setLayoutManager(new LinearLayoutManager(ExerciseSubjectExerciseListActivity.this, 0,
                                    false));
                            new DifficultyAdapter(item.getDifficulty()).bindToRecyclerView(rv);
                        } else {
                            ((DifficultyAdapter) adapter).setCount(item.getDifficulty());
                        }
                        TextView tvOption = (TextView) helper.getView(com.cyvaza.xuecheng.R.id.tvOption);
                        boolean done = item.isDone();
                        tvOption.setText(done ? "\u518d\u7ec3\u4e00\u6b21" : "\u53bb\u7ec3\u4e60");
                    }

                    @Override
                    public Object invoke(Object helper, Object item) {
                        bind((BaseViewHolder) helper, (ExerciseDetailItemBo) item);
                        return Unit.INSTANCE;
                    }
                }
                simpleAdapter.setOnConvert(new ItemBinder());
                simpleAdapter.setEnableLoadMore(false);
                simpleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ExerciseDetailItemBo item = (ExerciseDetailItemBo) simpleAdapter.getItem(position);
                        if (item != null) {
                            BrowserActivity.Companion.launch(ExerciseSubjectExerciseListActivity.this, item.getExercisesUrl());
                        }
                    }
                });
            }

            @Override
            public Object invoke(Object simpleAdapter) {
                setup((SimpleAdapter) simpleAdapter);
                return Unit.INSTANCE;
            }
        }
        this.mAdapter = AdapterFactory.createSimpleAdapter(listView, com.cyvaza.xuecheng.R.layout.item_exercise_topic_list_detail, new java.util.ArrayList<ExerciseDetailItemBo>(), new AdapterSetup());
        bindListView((RecyclerView) _$_findCachedViewById(ViewIds.recyclerView), mAdapter, (CustomSwipeRefreshLayout) _$_findCachedViewById(ViewIds.refreshLayout));
        mAdapter.setEmptyView(com.cyvaza.xuecheng.R.layout.layout_adapter_empty_view, (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView));
    }
    
    @java.lang.Override()
    public void observeData() {
        super.observeData();
        // The title follows the knowledge point the list reply names.
        getViewModel().getParentKnowledge().observe(this, knowledge -> { if (knowledge != null) setTitle(knowledge.getName()); });
    }
    
    @java.lang.Override()
    public void initData(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        java.io.Serializable parcelable = bundle.getSerializable("knowledge");
        this.mParentKnowledge = (ExerciseKnowledgeBo) parcelable;
        mGrade = bundle.getInt("grade");
        mSubjectId = bundle.getLong("subjectId");
        ExerciseKnowledgeDetailViewModel model = getViewModel();
        model.setKnowledgeId(Long.valueOf(mParentKnowledge.getKnowledgeId()));
        getViewModel().setGrade(Integer.valueOf(mGrade));
        getViewModel().setSubjectId(Long.valueOf(mSubjectId));
        setTitle(mParentKnowledge.getName());
        refreshList(false, null);
    }
    
    @java.lang.Override()
    public java.lang.Class<com.cyvaza.xuecheng.ui.activitys.study.exercise.ExerciseKnowledgeDetailViewModel> providerVMClass() {
        return ExerciseKnowledgeDetailViewModel.class;
    }
    
    public ExerciseSubjectExerciseListActivity() {
        super();
    }
    
    @java.lang.Override()
    public android.view.View _$_findCachedViewById(int p0) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(p0);
        if (view == null) {
            view = findViewById(p0);
            _$_findViewCache.put(p0, view);
        }
        return view;
    }
    
    public static final class Companion {
        
        public final void start(@org.jetbrains.annotations.NotNull()
        android.content.Context context, @org.jetbrains.annotations.NotNull()
        com.cyvaza.xuecheng.data.bo.study.ExerciseKnowledgeBo knowledge, int grade, long subjectId) {
            Bundle bundle = BundleKt.bundleOf(TuplesKt.to("knowledge", knowledge), TuplesKt.to("grade", grade), TuplesKt.to("subjectId", subjectId));
            Intent intent = new Intent(context, ExerciseSubjectExerciseListActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
        
        public Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
    
    // Shows one star per difficulty level; the items themselves carry no data.
    @Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0086\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u001f\u0010\u0007\u001a\u00020\u00022\u0006\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u0002H\u0014\u00a2\u0006\u0002\u0010\u000bJ\b\u0010\f\u001a\u00020\u0004H\u0016J\b\u0010\r\u001a\u00020\u000eH\u0014J\u0018\u0010\u000f\u001a\u00020\u00022\u0006\u0010\u0010\u001a\u00020\t2\u0006\u0010\u0011\u001a\u00020\u0004H\u0016J\u0018\u0010\u0012\u001a\u00020\t2\u0006\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0004H\u0016J\u000e\u0010\u0016\u001a\u00020\u00022\u0006\u0010\u0017\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/exercise/ExerciseSubjectExerciseListActivity$DifficultyAdapter;", "Lcom/cyvaza/xuecheng/common/base/adapter/BaseSimpleAdapter;", "", "mCount", "", "(Lcom/cyvaza/xuecheng/ui/activitys/study/exercise/ExerciseSubjectExerciseListActivity;I)V", "mSize", "convert", "helper", "Lcom/chad/library/adapter/base/BaseViewHolder;", "item", "(Lcom/chad/library/adapter/base/BaseViewHolder;Lkotlin/Unit;)V", "getItemCount", "getLayoutView", "Landroid/view/View;", "onBindViewHolder", "holder", "position", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "setCount", "count", "app_release"}, mv = {1, 1, 15})
    public final class DifficultyAdapter extends com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter<Unit> {
        public int mCount;
        public final int mSize;
        
        public final void setCount(int count) {
            this.mCount = count;
            notifyDataSetChanged();
        }
        
        @java.lang.Override()
        public void convert(@org.jetbrains.annotations.NotNull()
        com.chad.library.adapter.base.BaseViewHolder helper, Unit item) {
            View itemView = helper.itemView;
            System.out.println(itemView);
        }
        
        @java.lang.Override()
        public int getItemCount() {
            return mCount;
        }
        
        @org.jetbrains.annotations.NotNull()
        @java.lang.Override()
        public android.view.View getLayoutView() {
            ImageView view = new ImageView(ExerciseSubjectExerciseListActivity.this);
            view.setLayoutParams(new ViewGroup.LayoutParams(mSize, mSize));
            view.setImageResource(com.cyvaza.xuecheng.R.drawable.found_ic_star);
            return view;
        }
        
        @java.lang.Override()
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            convert(holder, null);
        }
        
        @java.lang.Override()
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateDefViewHolder(parent, viewType);
        }
        
        public DifficultyAdapter(int mCount) {
            super(0, null, null, 7, null);
            this.mCount = mCount;
            mSize = ExerciseSubjectExerciseListActivity.this.getResources()
                    .getDimensionPixelSize(com.cyvaza.xuecheng.R.dimen.size_16);
        }
    }
}
