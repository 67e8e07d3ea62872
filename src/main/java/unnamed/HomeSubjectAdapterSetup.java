package unnamed;

import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectFragment;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.AdapterItemHomeSubjectConvert;

import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(
    d1 = { "\0\u0010\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\b\u0012\u0004\u0012\u00020\u00030\u0002H\n\u00a2\u0006\u0002\b\u0004" },
    d2 = { "<anonymous>", "", "Lcom/cyvaza/xuecheng/common/base/adapter/MultiAdapter;", "Lcom/cyvaza/xuecheng/ui/activitys/fragments/home/HomeSubjectMultiItem;", "invoke" },
    mv = { 1, 1, 15 }
)
public final class HomeSubjectAdapterSetup extends Lambda implements Function1 {
    public final HomeSubjectFragment $fragment;

    @Override
    public Object invoke(final Object o) {
        this.invoke((MultiAdapter<HomeSubjectMultiItem>)o);
        return Unit.INSTANCE;
    }

    public final void invoke(final MultiAdapter<HomeSubjectMultiItem> multiAdapter) {
        Intrinsics.checkParameterIsNotNull(multiAdapter, "$receiver");
        multiAdapter.addItemType(AdapterItemHomeSubjectConvert.Companion.getGradeLessonType(), R.layout.adapter_multi_item_x_grade_lesson_layout);
        multiAdapter.addItemType(AdapterItemHomeSubjectConvert.Companion.getFreeLessonType(), R.layout.adapter_multi_item_free_lesson_layout);
        multiAdapter.addItemType(AdapterItemHomeSubjectConvert.Companion.getUnderstandOsType(), R.layout.adapter_multi_item_understand_os_layout);
        multiAdapter.addItemType(AdapterItemHomeSubjectConvert.Companion.getTitleType(), R.layout.adapter_multi_item_title_layout);
        multiAdapter.addItemType(AdapterItemHomeSubjectConvert.Companion.getAdBannerType(), R.layout.adapter_multi_item_ad_banner_layout);
        multiAdapter.addItemType(AdapterItemHomeSubjectConvert.Companion.getGradeLessonAltType(), R.layout.adapter_multi_item_x_grade_lesson_layout);
        multiAdapter.setItemConvert(new AdapterItemHomeSubjectConvert(this.$fragment.getMActivity(), multiAdapter));
        multiAdapter.setLoadMoreFun(new LoadMoreAction(this));
        multiAdapter.setEmptyView(R.layout.msv_empty_view_home, (CustomRecyclerView)this.$fragment.requireView().findViewById(ViewIds.subjectRecyclerView));
        final View emptyView = multiAdapter.getEmptyView();
        if (emptyView != null) {
            final View target = emptyView;
            final long delayMillis = 300L;
            final HomeSubjectQuickClickListener onClickListener = new HomeSubjectQuickClickListener(target, delayMillis, this);
            target.setOnClickListener(onClickListener);
        }
    }

    public HomeSubjectAdapterSetup(HomeSubjectFragment homeSubjectFragment) {
        super(1);
        this.$fragment = homeSubjectFragment;
    }
}
