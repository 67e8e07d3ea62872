/*
 * Immutable event that reports an upload's outcome: a success flag, the message id and the
 * TIMMessage involved. Equality and hashing cover all three fields, so two events with equal
 * values are interchangeable as map keys.
 */
package unnamed;

import com.tencent.imsdk.TIMMessage;

public final class ChatUploadResultEvent
{

    public final boolean isSuccess;
    public final String msgId;
    public final TIMMessage timMessage;

    public final String getMsgId()
    {
        return msgId;
    }

    public final TIMMessage getTimMessage()
    {
        return timMessage;
    }

    @Override
    public String toString()
    {
        return "ChatUploadResultEvent(isSuccess=" + isSuccess + ", msgId=" + msgId + ", timMessage=" + timMessage + ")";
    }

    public ChatUploadResultEvent(boolean flag, String s, TIMMessage timmessage)
    {
        // Both object fields go through RuntimeChecks before any field is assigned, so a rejected
        // argument leaves no half-built event.
        RuntimeChecks.requireNonNullParam(s, "msgId");
        RuntimeChecks.requireNonNullParam(timmessage, "timMessage");
        isSuccess = flag;
        msgId = s;
        timMessage = timmessage;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ChatUploadResultEvent))
        {
            return false;
        } else
        {
            ChatUploadResultEvent other = (ChatUploadResultEvent)obj;
            return isSuccess == other.isSuccess && RuntimeChecks.objectsEqual(msgId, other.msgId) && RuntimeChecks.objectsEqual(timMessage, other.timMessage);
        }
    }

    @Override
    public int hashCode()
    {
        // Hash starts as 31 for success and 0 for failure, then folds in each field with
        // multiplier 31, giving (31 + h(msgId)) * 31 + h(timMessage) for a successful event.
        int result = (isSuccess ? 1 : 0) * 31;
        String s = msgId;
        result = (result + (s != null ? s.hashCode() : 0)) * 31;
        TIMMessage timmessage = timMessage;
        return result + (timmessage != null ? timmessage.hashCode() : 0);
    }
}
