/*
 * Bottom input dialog for filling one gap while a live room question is open. From construction it
 * observes the room question state forever. It closes with a toast when the question ends. Its
 * dismiss listener removes that observer, so every dismiss path detaches it.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.data.bo.room.RtQuestioinState

class GapFillingInputDialog(context: Context, gapFillItemView: GapFillingItemView) : BaseBottomDialog(context) {
    internal val editText: EditText = findViewById(R.id.editText)
    private val btnSend: TextView = findViewById(R.id.btnSend)

    override fun getContentLayout(): Int = R.layout.dialog_study_room_gap_filling_input

    private val handler = Handler()

    override fun show() {
        super.show()
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        window?.setDimAmount(0f)
        KeyboardHelper.showKeyboard(editText)
        handler.postDelayed({ KeyboardHelper.showKeyboard(editText) }, 50)
    }

    private val observer = Observer<RtQuestioinState> {
        // observeForever in init can deliver the current state at once, before show. This check
        // makes that early call do nothing.
        if (!isShowing) {
            return@Observer
        }

        // A null state or an rtQuestionId of 0 or less means no question is open, so input is
        // refused.
        if (it == null || it.rtQuestionId <= 0) {
            dismiss()
            ToastHelper.show(context, "答题时间已结束，无法答题")
        }
    }

    init {
        btnSend.setOnClickListener(GapFillClickListener(btnSend, 300, this, gapFillItemView))
        StudyLiveRoomStateManager.rtQuestionState.observeForever(observer)
        setOnDismissListener { StudyLiveRoomStateManager.rtQuestionState.removeObserver(observer) }
    }
}
