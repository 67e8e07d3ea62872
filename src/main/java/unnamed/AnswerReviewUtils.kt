/*
 * A null review does nothing, and isVoice only decides whether a toast is shown.
 */
package unnamed

import android.content.Context
import com.cyvaza.xuecheng.data.bo.room.AnswerReviewBo
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager
import com.cyvaza.xuecheng.ui.activitys.study.room.utils.AnswerToastUtil

/**
 * Shows the backend's review of a real-time question answer: right or wrong, and the flowers it
 * earned (the room's flower reward).
 */
object AnswerReviewUtils {

    @JvmStatic
    fun show(context: Context, review: AnswerReviewBo?, isFullScreen: Boolean, isVoice: Boolean) {
        review ?: return
        if (!isVoice) {
            // A reviewResult above 0 counts as right, 0 or below as wrong; flowers reach
            // StudyLiveRoomStateManager only when the count is positive.
            if (review.reviewResult > 0) AnswerToastUtil.toastRight(context) else AnswerToastUtil.toastError(context)
        }
        if (review.flower > 0) {
            StudyLiveRoomStateManager.updateRewardFlower(review.flower, null, true)
        }
    }
}
