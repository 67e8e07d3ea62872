/*
 * Base for home game content pages. It sizes the multi-state view's loading, empty and error views
 * to the screen height left after subtracting the activity's reported height, a tab dimension and
 * an optional ad banner. That height is computed lazily, once per fragment instance, and is
 * applied again on every resume to whichever state is showing. Taps on the empty and error views
 * are throttled and call the subclass's againLoadData. A view lookup cache fills on demand and is
 * cleared when the view is destroyed.
 */
package unnamed;

import com.cyvaza.xuecheng.common.utils.AppUtils;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseLazyFragment;
import com.cyvaza.xuecheng.common.utils.ScreenUtils;
import com.cyvaza.xuecheng.common.widget.MultiStateView;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeGameViewModel;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class BaseGameContentFragment extends BaseLazyFragment<HomeGameMvpView, HomeGameViewModel>
        implements HomeGameMvpView {

    public HomeRelevantAgent relevantAgent;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty layout is set first, so the empty view fetched just below is this layout and
        // receives the retry listener.
        setEmptyView(R.layout.msv_empty_view_fake);
        MultiStateView multiStateView = getMMultiStateView();
        if (multiStateView != null) {
            View emptyView = multiStateView.getEmptyView();
            if (emptyView != null) {
                // 300L is the minimum gap in milliseconds between accepted taps, and each accepted
                // tap calls againLoadData on this fragment.
                emptyView.setOnClickListener(new EmptyViewClickListener(emptyView, 300L, this));
            }
        }

        MultiStateView errorStateView = getMMultiStateView();
        if (errorStateView != null) {
            View errorView = errorStateView.getErrorView();
            if (errorView != null) {
                errorView.setOnClickListener(new ErrorViewClickListener(errorView, 300L, this));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume so the visible state view gets the computed height again, and
        // only then does the guide hook run for subclasses.
        resetMultiStateView();
        onCheckGuide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops views from the destroyed hierarchy from being returned
        // after a new view is created.
        clearCachedViews();
    }

    @Override
    public Class<HomeGameViewModel> providerVMClass() {
        return HomeGameViewModel.class;
    }

    /**
     * This backs getMultiViewHeight, and its lambda runs on the first read only. The activity, the
     * dimensions and the relevantAgent as they are at that moment fix the height for the
     * fragment's lifetime, so an agent attached later adds no banner height.
     */
    public final Lazy mMultiViewHeight$delegate;

    public static final KProperty[] propertyDelegates = new KProperty[]{Reflection.property1(
            new PropertyReference1Impl(
                    Reflection.getOrCreateKotlinClass(BaseGameContentFragment.class), "mMultiViewHeight",
                    "getMMultiViewHeight()I"))};

    public BaseGameContentFragment() {
        // Height left for the multi-state view once the other parts of the page are subtracted
        mMultiViewHeight$delegate = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                int activityHeight = ActivityUtils.getHeight(getActivity(BaseGameContentFragment.this));

                int tabHeight = AppUtils.getDimension(R.dimen.tab_home_other_height);

                int adHeight;
                // With no relevantAgent the banner counts as 0. For example, a 1920 screen with
                // activity height 200 and tab height 150 leaves 1570, and a 300 banner would leave
                // 1270.
                if (BaseGameContentFragment.this.getAdBannerHeight() != null) {
                    adHeight = BaseGameContentFragment.this.getAdBannerHeight();
                } else {
                    adHeight = 0;
                }

                return ScreenUtils.getScreenHeight() - (activityHeight + tabHeight + adHeight);
            }
        });
    }

    public static final AppCompatActivity getActivity(BaseGameContentFragment fragment) {
        return (AppCompatActivity) fragment.getMActivity();
    }

    public final int getMultiViewHeight() {
        Lazy lazy = this.mMultiViewHeight$delegate;

        KProperty property = propertyDelegates[0];
        // The first call triggers the calculation in the constructor's lambda, and later calls
        // return the stored int.
        return ((Number) lazy.getValue()).intValue();
    }

    public final void resetMultiStateView() {
        log("resetMultiStateView()");
        MultiStateView multiStateView;
        Integer state;
        if ((multiStateView = getMMultiStateView()) != null) {
            state = multiStateView.getViewState();
        } else {
            state = null;
        }

        // State 3 selects the loading view, 2 the empty view and 1 the error view. Any other
        // state, or no multi-state view at all, leaves every layout untouched.
        if ((state != null) && (state == 3)) {
            setMultiLoadingView();
        } else if ((state != null) && (state == 2)) {
            setMultiEmptyView();
        } else if ((state != null) && (state == 1)) {
            setMultiErrorView();
        }
    }

    public void onCheckGuide() {
    }

    public final void setMultiLoadingView() {
        View loadingView = null;

        MultiStateView multiStateView = getMMultiStateView();
        if (multiStateView != null) {
            loadingView = multiStateView.getLoadingView();
        }

        setMultiView(loadingView);
    }

    public final void setMultiErrorView() {
        MultiStateView multiStateView = getMMultiStateView();
        View errorView = null;
        if (multiStateView != null) {
            errorView = multiStateView.getErrorView();
        }

        setMultiView(errorView);
    }

    public final void setMultiEmptyView() {
        MultiStateView multiStateView = getMMultiStateView();
        View emptyView = null;
        if (multiStateView != null) {
            emptyView = multiStateView.getEmptyView();
        }

        setMultiView(emptyView);
    }

    public final void setMultiView(View view) {
        // The log reads the height before the null check, so even a missing view triggers the lazy
        // calculation.
        log("setMultiView() - mMultiViewHeight = " + this.getMultiViewHeight());
        if (view == null) {
            return;
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                // Only the height is replaced, and setLayoutParams then requests a new layout
                // using it.
                layoutParams.height = this.getMultiViewHeight();
            }

            view.setLayoutParams(layoutParams);
        }
    }

    public final void log(String text) {
        Log.d("TestSubject", text);
    }

    public abstract void againLoadData();

    @Override
    public void doLoadData() {
    }

    public HashMap viewCache;

    // Looks up views by id once and keeps them for later calls
    public View getCachedView(int id) {
        // Keys are autoboxed ids. A null lookup result is also stored, but because it reads back
        // as null it is looked up again on the next call.
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        if (view == null) {
            View v = getView();
            // Before the view exists or after it is destroyed there is no root view, so null is
            // returned and nothing is cached.
            if (v == null) return null;
            view = v.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearCachedViews() {
        if (viewCache != null) viewCache.clear();
    }

    /**
     * This returns null when no relevantAgent is attached, and the height calculation treats that
     * as 0.
     */
    public final Integer getAdBannerHeight() {
        HomeRelevantAgent agent = relevantAgent;
        if (agent != null) {
            return agent.getAdBannerHeight();
        }
        return null;
    }
}
