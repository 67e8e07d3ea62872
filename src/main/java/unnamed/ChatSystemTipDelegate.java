/*
 * Builds and fills list rows for system-tip chat messages. createViewHolder inflates the
 * system-tip layout into a ChatSystemTipViewHolder, and bindViewHolder passes each ChatMessage to
 * that holder's bind method.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.im.ChatMessage;

public final class ChatSystemTipDelegate extends RequestPart<ChatMessage, ChatSystemTipViewHolder> {
    public final int getLayoutId() {
        return R.layout.list_item_chat_system_tip;
    }

    @Override
    public ChatSystemTipViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false, so the parent only supplies layout parameters and the returned
        // row is not yet added to it.
        View inflate = layoutInflater.inflate(getLayoutId(), parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "itemView");
        return new ChatSystemTipViewHolder(inflate);
    }

    @Override
    public void bindViewHolder(ChatSystemTipViewHolder holder, ChatMessage chatMessage) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(chatMessage, "item");
        holder.bind(chatMessage);
    }
}
