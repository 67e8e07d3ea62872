/*
 * View holder that shows a chat message's text in a ChatRichTextView. It styles the text by
 * whether the message is the user's own and highlights spans supplied by the message's custom
 * body.
 */
package unnamed;

import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.im.ChatCustomContent;
import com.cyvaza.xuecheng.data.bo.im.ChatCustomMessageBody;
import com.cyvaza.xuecheng.data.bo.im.ChatMessage;
import com.cyvaza.xuecheng.data.bo.message.HighText;
import com.cyvaza.xuecheng.ui.widget.spantextview.ChatRichTextView;

import java.util.List;

public final class ChatTextViewHolder extends ChatContentViewHolder
{
    public final ChatRichTextView chatText;
    
    public ChatTextViewHolder(final View view) {
        super(view);
        // The layout must contain R.id.chatText. If the lookup returns null, the constructor
        // throws a NullPointerException.
        final View view2 = this.getView(R.id.chatText);
        if (view2 == null) {
            NullChecks.throwNullPointer();
            throw null;
        }
        this.chatText = (ChatRichTextView)view2;
    }
    
    public final void bind(final ChatMessage chatMessage) {
        NullChecks.checkParameter(chatMessage, "item");
        this.chatText.setChatMessage(chatMessage);
        this.chatText.applySelfStyle(chatMessage.isSelf());
        ChatRichTextView chatText = this.chatText;
        final String showText = chatMessage.getShowText();
        final ChatCustomContent customMessage = chatMessage.getCustomMessage();
        ChatCustomMessageBody body;
        List<HighText> high;
        // Highlights are taken only when both the custom message and its body exist. Otherwise
        // null is passed and the text is shown without highlights.
        if (customMessage != null && (body = customMessage.getBody()) != null) {
            high = body.getHigh();
        }
        else {
            high = null;
        }
        chatText.setHighlightedText(showText, high);
    }
}
