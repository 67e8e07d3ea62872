/*
 * onViewCreated wires the error page's click to the subclass's againLoadData and the pull to
 * refresh to the base fragment's anywayLoad. The show*Page methods and getPageContext expose base
 * fragment members under public names.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseLazyFragment
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeCourseMvpView
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeCourseViewModel

/**
 * Base of a course category page of the home subject (HomeCourseFragment): its view model, the
 * loading, content and error pages, the pull to refresh, and the retry from the error page.
 */
abstract class BaseHomeCourseFragment : BaseLazyFragment<HomeCourseMvpView, HomeCourseViewModel>(), HomeCourseMvpView {

    override fun providerVMClass(): Class<HomeCourseViewModel> = HomeCourseViewModel::class.java

    /** Loads the page again from its first page, showing the loading page. */
    abstract fun againLoadData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setErrorView(R.layout.msv_error_view_home)
        mMultiStateView?.errorView?.setOnClickListener { againLoadData() }
        // Both swipe lookups allow a layout with no swipeRefreshLayout: findViewById gives null
        // and ?. skips the call.
        view.findViewById<CustomSwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener { anywayLoad() }
    }

    open fun findViewCached(viewId: Int): View? = view?.findViewById(viewId)

    open fun clearViewCache() {}

    fun getPageContext(): Activity = mActivity

    fun showContentPage() = showContentView()

    fun showErrorPage() = showErrorView()

    fun showLoadingPage() = showLoadingView()

    fun setRefreshing(refreshing: Boolean) {
        // Looks the view up on every call and does nothing while view is null, before the view is
        // created or after it is destroyed.
        view?.findViewById<CustomSwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = refreshing
    }
}
