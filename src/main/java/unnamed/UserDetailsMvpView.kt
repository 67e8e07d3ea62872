/*
 * Returns Int?, so the view model must allow a missing id.
 */
package unnamed

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * The user profile screen as its view model sees it: the id of the user to show.
 */
interface UserDetailsMvpView : BaseMvpView {
    fun getUId(): Int?
}
