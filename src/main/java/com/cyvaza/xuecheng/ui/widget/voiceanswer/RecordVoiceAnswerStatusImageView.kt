/*
 * The owner calls setStatus with a RecordVoiceAnswerLayout status code on each state change, and
 * the code is kept so status can be read back.
 */
package com.cyvaza.xuecheng.ui.widget.voiceanswer

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cyvaza.xuecheng.R

/** The icon in the middle of the voice answer's record button, one per state of RecordVoiceAnswerLayout. */
class RecordVoiceAnswerStatusImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    var status = RecordVoiceAnswerLayout.STATUS_WAIT_RECORD
        private set

    fun setStatus(status: Int) {
        this.status = status
        when (status) {
            // Recording and playing use the same drawable as waiting to record and differ from it
            // only by isSelected, which is true just for those two states; waiting to play shows
            // the play icon.
            RecordVoiceAnswerLayout.STATUS_RECORD, RecordVoiceAnswerLayout.STATUS_PLAY -> setImageResource(R.drawable.btn_chat_voice_record)
            RecordVoiceAnswerLayout.STATUS_WAIT_PLAY -> setImageResource(R.drawable.msg_ic_voice_record_play)
            else -> setImageResource(R.drawable.btn_chat_voice_record)
        }
        isSelected = status == RecordVoiceAnswerLayout.STATUS_RECORD || status == RecordVoiceAnswerLayout.STATUS_PLAY
    }
}
