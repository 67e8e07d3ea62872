/*
 * Binds one AskBo question row: the asker's nickname and the question text share one TextView in
 * two colours, and the follow button is set from the item's flags. When neither flag is 1, the
 * button stays enabled and its click passes the item and the adapter given to the constructor to
 * StudyLiveRoomManager.askFollow. That adapter is held only to be handed to that call.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.itemconvert

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.AdapterItemConvert
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.data.bo.room.AskBo
import unnamed.StudyLiveRoomManager
import com.cyvaza.xuecheng.utils.onClick

class AskItemConvert(val askAdapter: SimpleAdapter<AskBo>) : AdapterItemConvert<AskBo> {

    override fun convert(helper: BaseViewHolder, item: AskBo) {
        var resource = helper.itemView.resources

        with (helper) {
            val nickNameStr = "${item.askUser.nickname}: "
            val contentStr: String = item.content.toString()
            val showText: String = nickNameStr + contentStr
            val askContentView = getView<TextView>(R.id.askContent)
            val btnAskFollowView = getView<TextView>(R.id.btnAskFollow)
            val askFollowTip = getView<TextView>(R.id.askFollowTip)
            // Span ranges come from the prefix length. For example, nickname "Tom" gives the
            // prefix "Tom: " of length 5, so the nickname colour covers 0 to 5 and the content
            // colour covers 5 to 5 plus the content length, which is the end of showText.
            val spannableStringBuilder = SpannableStringBuilder(showText)
            val nickNameColor = ForegroundColorSpan(resource.getColor(R.color.color8C96AB))
            val contentColor = ForegroundColorSpan(resource.getColor(R.color.color363B50))
            spannableStringBuilder.setSpan(nickNameColor, 0, nickNameStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(contentColor, nickNameStr.length, nickNameStr.length + contentStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            askContentView.text = spannableStringBuilder
            // Either flag equal to 1 counts as already asked. The button is disabled so it takes
            // no clicks, and the tip text comes from the item.
            if (item.isAsk == 1 || item.isFollow == 1) {
                btnAskFollowView.isEnabled = false
                btnAskFollowView.text = "已求"
                askFollowTip.text = item.followTip
            } else {
                // Every field is set again in this branch because rows are recycled. Without this,
                // a row last bound as followed would keep its disabled button and tip.
                btnAskFollowView.isEnabled = true
                btnAskFollowView.text = "同求"
                askFollowTip.text = ""
                btnAskFollowView.onClick(300L) {
                    StudyLiveRoomManager.askFollow(item, askAdapter)
                }
            }
        }
    }

}
