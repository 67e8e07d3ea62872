/*
 * Callback interface for a stream reader that delivers single events, item lists and raw byte
 * reads, each tagged with an int code. NO_OP is a shared implementation that ignores events and
 * returns true from every boolean callback.
 */
package unnamed;

import java.util.List;

public interface StreamListener
{

    public static final StreamListener NO_OP = new StreamListener() {

        @Override
        public void onMessage(int action, StreamEvent data)
        {
        }

        @Override
        public boolean onMessageList(int action, List<StreamItem> streamItems)
        {
            return true;
        }

        @Override
        public boolean onMessageListWithFlag(int action, List<StreamItem> streamItems, boolean finish)
        {
            return true;
        }

        @Override
        public boolean onReadBytes(int length, ByteSource source, int bytesRead, boolean isIncomplete)
        {
            // The no-op listener still skips the reported byte count on the source, so those bytes
            // are consumed rather than left unread.
            source.skip(bytesRead);
            return true;
        }

    };

    public abstract void onMessage(int i, StreamEvent streamevent);

    public abstract boolean onMessageList(int i, List<StreamItem> list);

    public abstract boolean onMessageListWithFlag(int i, List<StreamItem> list, boolean flag);

    public abstract boolean onReadBytes(int i, ByteSource bytesource, int j, boolean flag);

}
