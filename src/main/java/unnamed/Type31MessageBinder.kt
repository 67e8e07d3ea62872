/*
 * Inflates list_item_chat_course for each row and fills title, price and cover from the message
 * body's course. Without a course, the title falls back to the message's own show text and the
 * price is cleared.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.utils.loadImage
import com.drakeet.multitype.ItemViewBinder

/**
 * Chat row of a course message (type 31): the card of the course the chat was opened for, shown
 * in the middle for either side.
 */
class Type31MessageBinder : ItemViewBinder<ChatMessage, Type31MessageBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.list_item_chat_course, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ChatMessage) {
        val course = item.messageBody?.course
        holder.courseTitle.text = course?.title ?: item.getShowText()
        // Set to empty rather than left alone, because a recycled holder would otherwise keep the
        // price of an earlier row.
        holder.coursePrice.text = if (course != null) course.currentPriceTextSymbol else ""
        holder.courseCover.loadImage(course?.icon)
    }

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val courseCover: ImageView = itemView.findViewById(R.id.courseCoverImageView)
        val courseTitle: TextView = itemView.findViewById(R.id.courseTitleTv)
        val coursePrice: TextView = itemView.findViewById(R.id.coursePriceTv)
    }
}
