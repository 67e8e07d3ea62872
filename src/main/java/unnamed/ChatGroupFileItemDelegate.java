/*
 * Binds chat messages to ChatGroupFileViewHolder rows, inflating the left or right group-file
 * layout according to the inherited isLeftAligned; the holder does all per-message binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.im.ChatMessage;

public abstract class ChatGroupFileItemDelegate extends ChatMessageAdapter<ChatGroupFileViewHolder> {

	public ChatGroupFileItemDelegate() {
	}

	@Override
	public void bindItem(ChatGroupFileViewHolder holder, ChatMessage item) {
		holder.bind(item);
	}

	@Override
	public ChatGroupFileViewHolder createContentHolder(LayoutInflater inflater, ViewGroup parent) {
		// With attachToRoot false, parent only supplies layout parameters and the adapter attaches
		// the row itself.
		View itemView = inflater.inflate(this.getLayoutId(), parent, false);
		return new ChatGroupFileViewHolder(itemView);
	}

	public final int getLayoutId() {
		return this.isLeftAligned() ? this.getLeftLayoutId() : this.getRightLayoutId();
	}

	public final int getLeftLayoutId() {
		return R.layout.list_item_chat_group_file_left;
	}

	public final int getRightLayoutId() {
		return R.layout.list_item_chat_group_file_right;
	}
}
