package unnamed

import com.cyvaza.xuecheng.common.base.BaseMvpView

/** The view of a home game tab (BaseGameContentFragment). */
interface HomeGameMvpView : BaseMvpView
