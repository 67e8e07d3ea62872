/*
 * Runs execute with the current thread temporarily renamed to a name formatted once at
 * construction.
 */
package unnamed;

/**
 * A Runnable which executes on a thread given a meaningful name.
 */
public abstract class NamedRunnable implements Runnable {

    public final String threadName;

    public NamedRunnable(String format, Object... args) {
        threadName = StringFormatter.format(format, args);
    }

    @Override
    public final void run() {
        // The old name is restored in finally, so a pooled thread gets its name back even if
        // execute throws.
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();

        } finally {
            Thread.currentThread().setName(oldName);

        }

    }

    public abstract void execute();

}
