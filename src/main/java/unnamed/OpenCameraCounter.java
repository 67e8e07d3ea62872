/*
 * Each tracked session is subscribed to its state stream on the given executor. A state update is
 * written to the map under the lock; when the stored state actually changes, the free-slot count
 * is recomputed and published after the lock is released. A RELEASED state removes the session and
 * unsubscribes its callback.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executor;

/**
 * Tracks the state of registered sessions and publishes, via a {@link ResultSource}, how many of the
 * allowed slots are still free.
 */
public final class OpenCameraCounter {
    /**
     * Tracked sessions and their last state; null means tracked but no state received yet. Every
     * access holds lock, since HashMap has no synchronization of its own.
     */
    public final Map<DeviceSession, SessionState> stateMap = new HashMap<>();

    public final ResultLiveData<Integer> openCount;

    public final Object lock = new Object();

    public final Executor executor;

    public final int maxConcurrent;

    public OpenCameraCounter(int maxConcurrent, Executor executor) {
        this.maxConcurrent = maxConcurrent;
        Preconditions.checkNotNull(executor);
        this.executor = (Executor) executor;
        this.openCount = new ResultLiveData<>();
        // With no sessions tracked, all slots are reported free.
        this.openCount.setValue(Integer.valueOf(maxConcurrent));
    }

    public ResultSource<Integer> getOpenCount() {
        return openCount;
    }

    public void track(DeviceSession session) {
        synchronized(lock) {
            if (!stateMap.containsKey(session)) {
                // The null placeholder lets later updates be accepted; until a first state
                // arrives, no new count is published.
                stateMap.put(session, null);
                session.getStates().subscribe(executor, new ResultSource.Callback<SessionState>() {
                    @Override
                    public void onSuccess(SessionState state) {
                        if (state == SessionState.RELEASED) {
                            untrack(session, this);
                        } else {
                            updateState(session, state);
                        }

                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
            }

        }
    }

    public void untrack(DeviceSession session, ResultSource.Callback<SessionState> callback) {
        int available;
        synchronized(lock) {
            session.getStates().unsubscribe(callback);
            // remove returns null both for an untracked session and for one that never reported a
            // state, and neither case publishes.
            SessionState previous = (SessionState)stateMap.remove(session);
            if (previous == null) {
                return;
            }

            available = this.countActive();
        }

        this.openCount.setValue(Integer.valueOf(available));
    }

    public void updateState(DeviceSession session, SessionState state) {
        int available;
        synchronized(lock) {
            if (stateMap.containsKey(session)) {
                // put returns the previous state, so receiving the same state again publishes
                // nothing.
                if (stateMap.put(session, state) == state) {
                    return;
                }

                available = this.countActive();
            } else {
                return;
            }
        }

        this.openCount.setValue(Integer.valueOf(available));
    }

    /**
     * Must be called with lock held. Any state other than CLOSED, OPENING or PENDING_OPEN takes a
     * slot, and so does a null placeholder.
     */
    public final int countActive() {
        int active = 0;
        Iterator iterator = stateMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            if (entry.getValue() != SessionState.CLOSED && entry.getValue() != SessionState.OPENING && entry.getValue() != SessionState.PENDING_OPEN) {
                ++active;
            }
        }

        // Example: with maxConcurrent 2, one OPEN and one CLOSED session give 2 - 1 = 1. Three
        // OPEN sessions give -1, which is clamped to 0.
        return Math.max(this.maxConcurrent - active, 0);
    }
}
