/*
 * Renders one live-room chat message into a single TextView, choosing alignment and colour by
 * messageType. Type 2 is centred, types 3 and 1 are left-aligned in their own colours, and any
 * other type is handled as a user message. A user message becomes a withdrawn placeholder, a
 * teacher-prefixed line when StudyLiveRoomManager.getTeacher finds the sender's uId, or otherwise
 * a nickname and optional class short name followed by the content. Every branch sets gravity and
 * text, so a recycled row keeps neither from its last use.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.itemconvert

import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.AdapterItemConvert
import com.cyvaza.xuecheng.data.bo.study.LiveRoomMessageBo
import unnamed.StudyLiveRoomManager
import timber.log.Timber

class DiscussItemConvert: AdapterItemConvert<LiveRoomMessageBo> {

    override fun convert(helper: BaseViewHolder, item: LiveRoomMessageBo) {
        val discussText: TextView = helper.getView<TextView>(R.id.discussText)
        val resources: Resources = discussText.resources
        if (item.messageType == 2) {
            discussText.gravity = Gravity.CENTER_HORIZONTAL
            discussText.setTextColor(resources.getColor(R.color.color9CB2CD))
            discussText.text = item.text
        } else {
            discussText.gravity = Gravity.LEFT
            if (item.messageType == 3) {
                discussText.setTextColor(resources.getColor(R.color.colorEE415A))
                discussText.text = item.text
            } else if (item.messageType == 1) {
                discussText.setTextColor(resources.getColor(R.color.color538FFF))
                discussText.text = item.text
            } else {
                // The withdrawn flag is checked before the teacher lookup, so a withdrawn teacher
                // message also shows only the placeholder.
                if (item.isWidthdraw) {
                    discussText.setTextColor(resources.getColor(R.color.color538FFF))
                    discussText.text = "撤回一条消息"
                } else {
                    // A null result from getTeacher is the only test used to treat the sender as a
                    // non-teacher.
                    val teacherInfo = StudyLiveRoomManager.getTeacher(item.sender.uId)
                    if (teacherInfo != null) {
                        // 老师发的消息
                        discussText.setTextColor(resources.getColor(R.color.color26A77B))
                        // The line is typeName, name, ": " and then the text, all in one plain
                        // colour with no spans.
                        discussText.text = "${teacherInfo!!.typeName}${teacherInfo!!.name}: ${item.text}"
                    } else {
                        // 不是老师发的：昵称(班级简称) 与内容分色显示
                        discussText.text = ""
                        // An empty or null class short name, or a null courseClass, gives no
                        // bracket at all. The short name "A1" gives "(A1)", so nickname "Tom"
                        // becomes the prefix "Tom(A1): ".
                        val shortName = if (TextUtils.isEmpty(item.courseClass?.shortName)) { "" } else { "(${item.courseClass?.shortName})" }
                        val nickNameStr = "${item.sender.nickname}$shortName: "
                        val contentStr: String = item.text.toString()
                        val showText: String = nickNameStr + contentStr
                        Timber.d("showText: $showText")
                        val spannableStringBuilder = SpannableStringBuilder(showText)
                        val nickNameColor = ForegroundColorSpan(resources.getColor(R.color.color8C96AB))
                        val contentColor = ForegroundColorSpan(resources.getColor(R.color.color363B50))
                        // With the prefix "Tom(A1): " of length 9, the grey span covers 0 to 9 and
                        // the content span runs from 9 to the end. Together the spans colour every
                        // character, which is why this branch sets no base text colour.
                        spannableStringBuilder.setSpan(nickNameColor, 0, nickNameStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(contentColor, nickNameStr.length, nickNameStr.length + contentStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        discussText.text = spannableStringBuilder
                    }
                }
            }
        }
    }

}
