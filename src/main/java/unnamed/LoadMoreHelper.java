/*
 * adapter is the only mutable state; requestLoadMore reads it once into a local. A context that is
 * not an Activity never ends paging here.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Serves the load-more requests of a MultiAdapter: each request runs the adapter's loadMoreFun,
 * unless the screen that owns the list is closing, in which case paging is ended instead of
 * asking for a page nobody will see. It may be made before the adapter and linked with
 * attachAdapter once the adapter exists.
 */
public final class LoadMoreHelper {
    private final Context context;
    private MultiAdapter<?> adapter;

    public LoadMoreHelper(Context context, MultiAdapter<?> adapter) {
        this.context = context;
        // A null adapter is allowed; load-more stays unwired until attachAdapter gets one.
        if (adapter != null) {
            attachAdapter(adapter);
        }
    }

    /** Links the adapter and takes over its load-more listener. */
    public void attachAdapter(MultiAdapter<?> adapter) {
        this.adapter = adapter;
        // Passing null unlinks the helper: requestLoadMore then returns at once, even for calls
        // from an adapter wired before.
        if (adapter == null) {
            return;
        }
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestLoadMore();
            }
        }, adapter.getRecyclerView());
    }

    public void requestLoadMore() {
        MultiAdapter<?> a = adapter;
        if (a == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // loadMoreEnd marks that no more pages will come, instead of loading one for a closing
            // screen.
            a.loadMoreEnd();
            return;
        }
        Function0<Unit> loadMoreFun = a.getLoadMoreFun();
        // Without a loadMoreFun, the request is dropped and the load-more state is left as it is.
        if (loadMoreFun != null) {
            loadMoreFun.invoke();
        }
    }
}
