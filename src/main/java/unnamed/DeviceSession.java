/*
 * Declares a device session that listens as a SessionTarget and EventRouter callback, exposes its
 * state and event router, adds and removes targets, and builds a Session.
 */
package unnamed;

import java.util.Collection;

public interface DeviceSession extends SessionTarget.Callback, EventRouter.Listener {

    enum SessionState {
        PENDING_OPEN,
        OPENING,
        OPEN,
        CLOSING,
        CLOSED,
        RELEASING,
        RELEASED
    }

    StateHolder<SessionState> getStates();

    EventRouter getEventHandler();

    void addTargets(Collection<SessionTarget> outputs);

    void removeTargets(Collection<SessionTarget> targets);

    Session createSession() throws SessionException;
}
