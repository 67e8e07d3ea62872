/*
 * Renders a voice chat message in a list row: a seconds label, a bubble whose width grows with the
 * duration, optional text below it, and a click that plays the audio. The data comes from
 * `uploadFile` when present, otherwise from `messageBody`. When neither is present, the duration
 * is 0 and the text is empty. The file-based click plays a path only after
 * `StorageUtils.isValidFile` accepts it. The body-based click plays a URL built from
 * `messageBody.url`.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatCustomMessageBody
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.data.bo.im.ChatUploadFileBo

class VoiceContentViewHolder(itemView: View) : ChatContentViewHolder(itemView) {

    val flVoice: ViewGroup = getView<ViewGroup>(R.id.flVoice)!!
    val voiceTime: TextView = getView<TextView>(R.id.voiceTime)!!
    val dividerView: View = getView<View>(R.id.dividerView)!!
    val voiceText: TextView = getView<TextView>(R.id.voiceText)!!

    fun bindData(item: ChatMessage) {
        val uploadFile: ChatUploadFileBo? = item.uploadFile
        val time: Long
        val text: String?
        if (uploadFile != null) {
            // Integer division by 1000, so 2500 becomes 2 and is shown as "2S".
            time = uploadFile.time / 1000
            voiceTime.text = "${time}S"
            text = uploadFile.text

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // If the path is not a valid file, the click does nothing.
                    if (StorageUtils.isValidFile(uploadFile.voicePath)) {
                        AudioPlayer.instance.play(uploadFile.voicePath!!)
                    }
                }
            })

        } else {
            val messageBody: ChatCustomMessageBody? = item.messageBody
            if (messageBody != null) {
                time = messageBody.time / 1000
                voiceTime.text = "${time}S"
                text = messageBody.text

                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The path in messageBody.url is appended to a fixed prefix, unless it is
                        // already a full "http" URL.
                        val url = messageBody.url.let { if (it != null && it.startsWith("http")) it else "http://cdn.example" + it }
                        AudioPlayer.instance.play(url)
                    }
                })
            } else {
                // With no data, the bubble gets its minimum width and the text area is hidden.
                time = 0L
                text = ""
            }
        }

        // 语音按钮宽度设置
        flVoice.updateLayoutParams {
            // Width is the minimum size plus one step per second, capped at 60 steps. For example,
            // 90 seconds is sized like 60, and 0 seconds gives just the minimum.
            width = (ListItemSizes.getMinSize() + ListItemSizes.getStep() * if (time > 60L) 60L else time).toInt()
        }

        // 语音文字显示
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
