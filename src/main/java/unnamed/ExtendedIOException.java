/*
 * IOException subclass that adds no state; its four constructors pass message and cause straight
 * to IOException.
 */
package unnamed;

import java.io.IOException;

public class ExtendedIOException extends IOException
{
    public ExtendedIOException() {
        super();
    }
    
    public ExtendedIOException(final String s) {
        super(s);
    }
    
    public ExtendedIOException(final String s, final Throwable t) {
        super(s, t);
    }
    
    public ExtendedIOException(final Throwable t) {
        super(t);
    }
}
