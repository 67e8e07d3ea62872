/*
 * Error callback that logs the code and message and sets the ad-loaded flag to false, the reverse
 * of what AdCourseListSuccess sets.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

object LoadErrorHandler : (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        Logger.log("error: $code $msg")
        StudyLiveRoomStateManager.setAdLoaded(false)
    }
}
