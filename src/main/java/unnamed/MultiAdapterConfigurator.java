/*
 * Sets up the home-course MultiAdapter for HomeCourseFragment when called as a one-argument
 * function. invoke casts its argument and passes it to configure, which registers the item
 * layouts, installs RetryAction as the load-more callback and sets up the empty view.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.AdapterItemHomeSubjectConvert;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem;

public final class MultiAdapterConfigurator extends Lambda implements Function1 {
    public final HomeCourseFragment fragment;

    public MultiAdapterConfigurator(HomeCourseFragment $outer) {
        super(1);
        this.fragment = $outer;
    }

    @Override
    public Object invoke(Object adapter) {
        this.configure((MultiAdapter) adapter);
        return Unit.INSTANCE;
    }

    public final void configure(MultiAdapter<HomeSubjectMultiItem> $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        $receiver.addItemType(AdapterItemHomeSubjectConvert.Companion.getItemTypeOne(), R.layout.adpater_item_home_course_type_1_layout);
        $receiver.addItemType(AdapterItemHomeSubjectConvert.Companion.getItemTypeTwo(), R.layout.adpater_item_home_course_type_2_layout);
        // Item type three reuses the type-one layout, so both types inflate the same view.
        $receiver.addItemType(AdapterItemHomeSubjectConvert.Companion.getItemTypeThree(), R.layout.adpater_item_home_course_type_1_layout);
        $receiver.setLoadMoreFun(new RetryAction(this));
        // The empty view is attached to the fragment's recycler view. This needs the fragment's
        // view to exist; otherwise findViewCached returns null.
        $receiver.setEmptyView(R.layout.msv_empty_view_home, (CustomRecyclerView) this.fragment.findViewCached(ViewIds.listRecyclerView));
        View emptyView;
        if ((emptyView = $receiver.getEmptyView()) != null) {
            // The click listener is set only when an empty view was created.
            emptyView.setOnClickListener(new MultiAdapterEmptyViewClickListener(emptyView, 300L, this));
        }

    }
}
