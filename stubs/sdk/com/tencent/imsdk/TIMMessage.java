// Stand-in for the Tencent IM SDK (imsdk, old TIM* API): its served package runs only on Android
// and the IM cloud can't be had, so ImCloud delivers messages in-process.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private long uniqueId = ImCloud.nextMsgId();
    private String msgId = String.valueOf(uniqueId);
    private long timestamp;
    private String customStr = "";
    TIMConversation conversation;
    String sender = "";
    boolean self = true;
    boolean read = true;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    /**
     * Always 0 in this stub, for any elem; the SDK returns a nonzero code when it refuses the
     * element.
     */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    /** Seconds. */
    public long timestamp() {
        return timestamp;
    }

    public boolean setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return true;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** Null until the message is sent or saved in a conversation. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** Local data: stays with this client's copy and is not sent. */
    public String getCustomStr() {
        return customStr;
    }

    public void setCustomStr(String customStr) {
        this.customStr = customStr;
    }

    /** Removes the message from its conversation's history; it keeps its conversation. */
    public boolean remove() {
        return conversation != null && conversation.removeLocal(this);
    }

    /** The recipient's copy, in the recipient's conversation c. */
    TIMMessage copyFor(TIMConversation c) {
        TIMMessage copy = new TIMMessage();
        copy.elems.addAll(elems);
        copy.uniqueId = uniqueId;
        copy.msgId = msgId;
        copy.timestamp = timestamp;
        copy.conversation = c;
        copy.sender = sender;
        copy.self = false;
        copy.read = false;
        copy.status = TIMMessageStatus.SendSucc;
        return copy;
    }
}
