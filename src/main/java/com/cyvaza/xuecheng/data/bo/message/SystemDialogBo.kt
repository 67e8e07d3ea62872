/*
 * Describes a dialog the server asks for. Its subtitle and description are plain text plus
 * HighText ranges, which are turned into styled text when read.
 */
package com.cyvaza.xuecheng.data.bo.message

import android.text.SpannableStringBuilder

/** A dialog the server asks the app to show (IM type 207 or polled). */
data class SystemDialogBo(
    var id: Long = 0,
    var type: String? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var subtitleHighs: List<HighText>? = null,
    var desc: String? = null,
    var descHighs: List<HighText>? = null,
    var confirmText: String? = null,
    var cancelText: String? = null,
    var url: String? = null,
    var taskReward: TaskRewardBo? = null
) {
    /**
     * Rebuilt on every read from subtitle and subtitleHighs; spanDesc does the same for the
     * description.
     */
    val spanSubtitle: SpannableStringBuilder?
        get() = SystemMessageBoKt.getSpannableStringBuilderForHigh(subtitle, subtitleHighs)

    val spanDesc: SpannableStringBuilder?
        get() = SystemMessageBoKt.getSpannableStringBuilderForHigh(desc, descHighs)
}
