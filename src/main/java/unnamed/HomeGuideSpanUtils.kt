package unnamed

import android.text.SpannableStringBuilder

/**
 * The one-time new-user guide texts that SubjectGameInfoBo.getSpan shows on the home tab's task items.
 */
object HomeGuideSpanUtils {
    /** Guide on a task item (type 1). */
    fun createTabHomeItem0Span() = SpannableStringBuilder("完成任务，解锁下一关")

    /** Guide on a free course item (type 2). */
    fun createTabHomeItem1Span() = SpannableStringBuilder("免费课程，点击开始学习")
}
