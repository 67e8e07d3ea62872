/*
 * Reference-counted surface source whose termination listener fires once the use count drops to
 * zero. Callers pair incrementUseCount with decrementUseCount. setTerminationListener registers
 * the listener and fires it at once if no uses are outstanding. getSurfaceAsync delegates to the
 * subclass's createSurface unless markClosed has run, in which case it returns a failed result
 * carrying SurfaceClosedException. Count, listener and closed-flag changes all happen under the
 * lock, and listeners run on their executor outside it.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DeferrableSurface
{
    public final Object lock;
    public volatile boolean closed;
    public Executor terminationExecutor;
    public TerminationListener terminationListener;
    /**
     * Number of outstanding users. It is guarded by lock and never allowed to go below zero.
     */
    public int useCount;
    
    static {
        new AtomicInteger(0);
    }
    
    public DeferrableSurface() {
        this.useCount = 0;
        this.closed = false;
        this.terminationListener = null;
        this.terminationExecutor = null;
        this.lock = new Object();
    }
    
    public static void notifyTermination(final TerminationListener terminationListener, final Executor executor) {
        Requirements.notNull(executor);
        Requirements.notNull(terminationListener);
        executor.execute(() -> terminationListener.onTerminated());
    }
    
    public abstract AsyncResult<Surface> createSurface();
    
    public void setTerminationListener(final Executor executor, final TerminationListener terminationListener) {
        Requirements.notNull(executor);
        Requirements.notNull(terminationListener);
        boolean b;
        synchronized (this.lock) {
            this.terminationListener = terminationListener;
            this.terminationExecutor = executor;
            // The count is read under the lock together with storing the new listener. A count
            // already at zero therefore triggers termination immediately instead of waiting for a
            // later decrement.
            b = (this.useCount == 0);
        }
        if (b) {
            notifyTermination(terminationListener, executor);
        }
    }
    
    public final void markClosed() {
        synchronized (this.lock) {
            this.closed = true;
        }
    }
    
    public final AsyncResult<Surface> getSurfaceAsync() {
        synchronized (this.lock) {
            AsyncResult<Surface> result;
            if (this.closed) {
                result = FutureUtils.immediateFailure(new SurfaceClosedException("DeferrableSurface already closed.", this));
            }
            else {
                result = this.createSurface();
            }
            return result;
        }
    }
    
    public void incrementUseCount() {
        synchronized (this.lock) {
            ++this.useCount;
        }
    }
    
    public void decrementUseCount() {
        TerminationListener terminationListener = null;
        Executor terminationExecutor = null;
        synchronized (this.lock) {
            // A decrement with no matching increment throws IllegalStateException and leaves the
            // count at zero.
            if (this.useCount == 0) {
                throw new IllegalStateException("Detaching occurs more times than attaching");
            }
            --this.useCount;
            if (this.useCount == 0) {
                // The listener and executor are copied while locked and invoked after the lock is
                // released. For example, a count going from 1 to 0 fires the listener, while 2 to
                // 1 does not.
                terminationListener = this.terminationListener;
                terminationExecutor = this.terminationExecutor;
            }
        }
        if (terminationListener != null && terminationExecutor != null) {
            notifyTermination(terminationListener, terminationExecutor);
        }
    }
    
    public static final class SurfaceClosedException extends Exception
    {
        public DeferrableSurface deferrableSurface;
        
        public SurfaceClosedException(final String message, final DeferrableSurface surface) {
            super(message);
            this.deferrableSurface = surface;
        }
        
        public DeferrableSurface getDeferrableSurface() {
            return this.deferrableSurface;
        }
    }
    
    public interface TerminationListener
    {
        void onTerminated();
    }
}
