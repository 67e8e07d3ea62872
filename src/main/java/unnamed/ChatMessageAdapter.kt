/*
 * Binds chat messages into a shared left- or right-aligned frame and lets subclasses supply the
 * inner content holder. onCreateViewHolder inflates the frame and builds the subclass holder
 * inside its contentLayout. onBindViewHolder binds the frame first and then hands the content
 * holder to bindItem.
 */
package unnamed

import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatContentViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo

abstract class ChatMessageAdapter<SubViewHolder: ChatContentViewHolder>: BaseItemBinder<ChatMessage, ChatFrameViewHolder>() {
    var teacherInfo: TeacherInfoBo? = null

    open val leftLayout: Int
        get() = R.layout.list_item_chat_left_frame

    open val rightLayout: Int
        get() = R.layout.list_item_chat_right_frame

    /**
     * Read on every onCreateViewHolder, so subclasses change the frame by overriding leftLayout or
     * rightLayout. Either layout needs a FrameLayout with id contentLayout to host the content
     * holder.
     */
    val itemLayout: Int
        get() = if (isLeftAligned) leftLayout else rightLayout

    abstract val isLeftAligned: Boolean

    abstract fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): SubViewHolder

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatFrameViewHolder {
        val view = inflater.inflate(itemLayout, parent, false)
        val contentLayout = view.findViewById<FrameLayout>(R.id.contentLayout)
        return ChatFrameViewHolder(view, createContentHolder(inflater, contentLayout))
    }

    abstract fun bindItem(holder: SubViewHolder, item: ChatMessage)

    override fun onBindViewHolder(holder: ChatFrameViewHolder, item: ChatMessage) {
        // Assigned on every bind, so a later change to teacherInfo reaches recycled holders the
        // next time they are bound.
        holder.teacherInfoBo = teacherInfo
        holder.bindData(item)
        // This cast holds because every ChatFrameViewHolder here got its contentHolder from this
        // adapter's createContentHolder.
        bindItem(holder.contentHolder as SubViewHolder, item)
    }
}
