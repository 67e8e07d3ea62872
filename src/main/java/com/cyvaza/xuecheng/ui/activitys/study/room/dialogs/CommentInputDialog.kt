/*
 * Bottom dialog for typing a live room comment or question. On send, the text is trimmed and blank
 * input is ignored. Otherwise the text goes to the ask call when isAsk is true, or to the message
 * sender when it is false. Showing the dialog removes the background dim and requests the keyboard
 * twice.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.dialogs

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import unnamed.StudyLiveRoomManager
import unnamed.StudyLiveRoomMessageManager
import com.cyvaza.xuecheng.utils.onClick
import com.cyvaza.xuecheng.utils.showKeyboard

class CommentInputDialog(context: Context, var isAsk: Boolean = false) : BaseBottomDialog(context) {
    override fun getContentLayout(): Int {
        return R.layout.dialog_study_room_comment_input
    }
    private val handler = Handler()
    private  lateinit var editText: EditText
    private lateinit var btnSend: TextView

    init {
        editText = findViewById(R.id.editText)
        btnSend = findViewById(R.id.btnSend)
        btnSend.onClick(delayMs = 300L) {
            // Trimming means input made only of spaces counts as empty, so it sends nothing and
            // leaves the dialog open.
            val text = editText.text.toString().trim()
            if (!TextUtils.isEmpty(text)) {
                if (isAsk) {
                    StudyLiveRoomManager.doAsk(text)
                } else {
                    StudyLiveRoomMessageManager.sendMessage(text )
                }
                // The field is cleared before dismissing, so the same dialog instance opens empty
                // the next time.
                editText.setText("")
                dismiss()
            }
        }
    }

    override fun show() {
        super.show()
        val window = window
        if(window != null){
            window.setDimAmount(0f)
        }
        editText.showKeyboard()
        // The keyboard is asked for again 50 ms later through the handler, after the first request
        // made right after showing.
        handler.postDelayed({
            editText.showKeyboard()
        }, 50L)
    }


}
