/*
 * Binds a voice chat message by showing its duration in seconds, widening the bubble with that
 * duration, showing optional transcript text and setting a click that plays the audio. Data comes
 * from the local upload when present and otherwise from the message body. When both are absent,
 * the duration is 0, the text is empty and no new click listener is set.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.utils.FileUtils
import com.cyvaza.xuecheng.data.bo.im.ChatCustomMessageBody
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.data.bo.im.ChatUploadFileBo
import com.cyvaza.xuecheng.manager.ChatVoicePlayManager
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

class VoiceContentViewHolder(itemView: View) : ChatContentViewHolder(itemView) {

  val flVoice: ViewGroup = getView<ViewGroup>(R.id.flVoice)!!
  val voiceTime: TextView = getView<TextView>(R.id.voiceTime)!!
  val dividerView: View = getView(R.id.dividerView)!!
  val voiceText: TextView = getView<TextView>(R.id.voiceText)!!

  fun bindData(item: ChatMessage) {
    val time: Long
    val text: String?
    val uploadFile: ChatUploadFileBo? = item.uploadFile
    if (uploadFile != null) {
      // The stored time is in milliseconds, so integer division turns 4500 into 4, shown as "4S".
      time = uploadFile.time / 1000
      voiceTime.text = "${time}S"
      text = uploadFile.text
      itemView.setOnClickListener {
        // Playback starts only if the local file still exists; otherwise the click does nothing.
        if (FileUtils.exists(uploadFile.voicePath)) {
          ChatVoicePlayManager.play(uploadFile.voicePath!!)
        }
      }
    } else {
      val messageBody: ChatCustomMessageBody? = item.messageBody
      if (messageBody != null) {
        time = messageBody.upStartTime / 1000
        voiceTime.text = "${time}S"
        text = messageBody.text
        itemView.setOnClickListener {
          // The url is joined to the base host unless it is already a full "http" URL, as in the
          // video holder.
          val url = messageBody.urlImage
          ChatVoicePlayManager.play(
            if (url != null && url.startsWith("http")) url else "http://media-bucket.example" + url
          )
        }
      } else {
        time = 0
        text = ""
      }
    }
    val layoutParams = flVoice.layoutParams
    // Width grows with duration only up to 60 seconds, so a 90-second message is as wide as a
    // 60-second one.
    val limitTime = if (time > 60) 60L else time
    layoutParams.width = (MIN_WIDTH + PER_WIDTH * limitTime).toInt()
    flVoice.layoutParams = layoutParams
    // The divider and the text are shown or hidden together.
    if (TextUtils.isEmpty(text)) {
      dividerView.gone()
      voiceText.gone()
    } else {
      dividerView.visible()
      voiceText.visible()
      voiceText.text = text
    }
  }
}
