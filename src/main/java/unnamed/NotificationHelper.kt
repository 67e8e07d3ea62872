package unnamed

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R
import timber.log.Timber

/**
 * Notices of the live room shown over whatever screen is up: a centred toast in the style of the
 * answer toasts (room_answer_toast_view).
 */
object NotificationHelper {

    /**
     * Tells the student that [count] little red flowers were given, with [text] as the message.
     */
    fun showRewardNotice(count: Int, text: String) {
        Timber.d("showRewardNotice: $count flowers")
        val context = App.getAppContext()
        val view = LayoutInflater.from(context).inflate(R.layout.room_answer_toast_view, null)
        view.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.answer_pic_right)
        view.findViewById<TextView>(R.id.text).text = text
        val toast = Toast(context)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_LONG
        toast.view = view
        toast.show()
    }
}
