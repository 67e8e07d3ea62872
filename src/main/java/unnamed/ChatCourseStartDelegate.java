/*
 * Binds group course-start chat messages to their view holder, choosing a left or right layout for
 * each row. createContentHolder inflates the layout picked by getLayoutId and wraps it in a
 * GroupCourseStartViewHolder; bindItem later hands each message to that holder.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.im.ChatMessage;

public abstract class ChatCourseStartDelegate extends ChatMessageAdapter<GroupCourseStartViewHolder> {
    @Override
    public void bindItem(GroupCourseStartViewHolder holder, ChatMessage item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        holder.bindData(item);
    }

    @Override
    public GroupCourseStartViewHolder createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false, so the inflated row is not added to parent here; the list
        // attaches it itself.
        View itemView = inflater.inflate(getLayoutId(), parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        return new GroupCourseStartViewHolder(itemView);
    }

    public final int getLayoutId() {
        // isLeftAligned decides which side the message is shown on; when it returns false the
        // right-hand layout is used.
        if (isLeftAligned()) {
            return getLeftLayoutId();
        }
        return getRightLayoutId();
    }

    public final int getLeftLayoutId() {
        return R.layout.list_item_chat_group_course_start_left;
    }

    public final int getRightLayoutId() {
        return R.layout.list_item_chat_group_course_start_right;
    }
}
