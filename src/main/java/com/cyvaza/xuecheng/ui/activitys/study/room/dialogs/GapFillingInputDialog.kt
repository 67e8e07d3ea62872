/*
 * A bottom dialog takes a typed answer for one gap-filling blank and writes the trimmed text back
 * into the GapFillingItemView it was given. While it exists, it watches the shared question state
 * in StudyLiveRoomStateManager and closes itself with a toast once that state shows the question
 * has ended. The observer is attached in init and detached in the dismiss listener, so each
 * dismissal ends the subscription.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.dialogs

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.data.bo.room.RtQuestioinState
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.GapFillingItemView
import com.cyvaza.xuecheng.utils.onClick
import com.cyvaza.xuecheng.utils.showKeyboard
import dorvalix.util.ktx.ext.toast

class GapFillingInputDialog(context: Context, gapFillItemView: GapFillingItemView) : BaseBottomDialog(context) {


    private lateinit var editText: EditText
    private lateinit var btnSend: TextView
    private val handler: Handler = Handler()

    /**
     * Any state that arrives while the dialog is not visible is ignored, including a value
     * delivered at registration before show().
     */
    private val observer = object : Observer<RtQuestioinState> {
        override fun onChanged(rtQuestionState: RtQuestioinState?) {
            if (!isShowing) {
                //dialog已关闭
                return
            }
            // A null state or an id of 0 or below counts as the question being over.
            if (rtQuestionState == null || rtQuestionState.rtQuestionId <= 0) {
                //如果题目结束了，关闭dialog。
                dismiss()
                context.toast("答题时间已结束，无法答题")
            }
        }
    }

    init {
        editText = findViewById(R.id.editText)
        btnSend = findViewById(R.id.btnSend)
        btnSend.onClick(300) {
            val content = editText.text.toString()
            val trim = content.trim()
            // Input made only of spaces becomes empty after trim, so "   " clears the blank's
            // text.
            if (TextUtils.isEmpty(trim)) {
                gapFillItemView.setGapFillingText("")
                dismiss()
                return@onClick
            }
            gapFillItemView.setGapFillingText(trim)
            editText.setText("")
            dismiss()
        }

        StudyLiveRoomStateManager.rtQuestionStateLiveData.observeForever(observer)

        // observeForever is not tied to a lifecycle, so without this removal the observer would
        // keep receiving updates and keep the dialog referenced.
        setOnDismissListener { 
            StudyLiveRoomStateManager.rtQuestionStateLiveData.removeObserver(observer)
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_study_room_gap_filling_input
    }


    override fun show() {
        super.show()
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        window?.setDimAmount(0f)
        editText.showKeyboard()
        // The keyboard is requested again 50 ms after the immediate request.
        handler.postDelayed({
            editText.showKeyboard()
        }, 50)

    }

}
