/*
 * Chat adapter for group homework messages: it inflates the left or right layout chosen by
 * isLeft(), wraps the view in a GroupHomeworkViewHolder, and binds each ChatMessage by passing it
 * to that holder's bindData.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.im.ChatMessage;

public abstract class GroupHomeworkChatAdapter extends ChatMessageAdapter<GroupHomeworkViewHolder> {
    
    @Override
    public void bindItem(GroupHomeworkViewHolder holder, ChatMessage item) {
        holder.bindData(item);
    }
    
    @Override
    public GroupHomeworkViewHolder createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing false keeps the inflated view out of the parent while still using the parent for
        // its layout params.
        View itemView = inflater.inflate(getLayoutId(), parent, false);
        return new GroupHomeworkViewHolder(itemView);
    }
    
    public final int getLayoutId() {
        // Checked on each call, so the chosen layout follows isLeft() at that moment.
        if (isLeft()) {
            return getLeftLayoutId();
        }
        return getRightLayoutId();
    }
    
    public final int getLeftLayoutId() {
        return R.layout.list_item_chat_group_homework_left;
    }
    
    public final int getRightLayoutId() {
        return R.layout.list_item_chat_group_homework_right;
    }
    
    public GroupHomeworkChatAdapter() {
        super();
    }
}
