/*
 * Implements u50's navigation queries on top of the timeline from p() and the index from h(),
 * reusing one window object for lookups. The next and previous indexes are -1 when the timeline's
 * c() is true. ListenerHolder wraps a u50.b so that events stop reaching it once it is released.
 */
package unnamed;

public abstract class TimelinePlayerBase implements u50 {

	/**
	 * Shared scratch object passed to timeline.a(h(), window) by f and getDefaultPositionUs; each
	 * call overwrites it.
	 */
	public final e60.c window = new e60.c();

	public final void seekToPositionMs(long positionMs) {
		a(h(), positionMs);
	}

	@Override
	public final boolean f() {
		e60 timeline = p();
		return !timeline.c() && timeline.a(h(), window).a;
	}

	@Override
	public final boolean hasNext() {
		return m() != -1;
	}

	@Override
	public final boolean hasPrevious() {
		return k() != -1;
	}

	@Override
	public final boolean isPlaying() {
		return getPlaybackState() == 3 &&
				d() &&
				n() == 0;
	}

	@Override
	public final int k() {
		e60 timeline = p();
		return timeline.c() ? -1
				: timeline.b(h(), getNormalizedRepeatMode(), r());
	}

	@Override
	public final int m() {
		e60 timeline = p();
		return timeline.c() ? -1
				: timeline.a(h(), getNormalizedRepeatMode(), r());
	}

	public final long getDefaultPositionUs() {
		e60 timeline = p();
		// Sentinel one above Long.MIN_VALUE when c() is true.
		return timeline.c() ? -9223372036854775807L
				: timeline.a(h(), window).c();
	}

	// Repeat mode 1 is reported as 0; every other mode is passed through.
	public final int getNormalizedRepeatMode() {
		int mode = getRepeatMode();
		return mode == 1 ? 0 : mode;
	}

	public interface Listener {
		void onEvent(u50.b listener);
	}

	/**
	 * Holds a listener reference.
	 */
	public static final class ListenerHolder {

		public final u50.b listener;

		public boolean released;

		public ListenerHolder(u50.b listener) {
			this.listener = listener;
		}

		public void release() {
			released = true;
		}

		/**
		 * Once released, later invocations are dropped; release cannot be undone.
		 */
		public void invoke(Listener eventListener) {
			if (!released) {
				eventListener.onEvent(listener);
			}
		}

		/**
		 * Equality and hash use only the wrapped listener and ignore released, so a released
		 * holder still matches a live one for the same listener.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			ListenerHolder that = (ListenerHolder)o;
			return listener.equals(that.listener);
		}

		@Override
		public int hashCode() {
			return listener.hashCode();
		}
	}
}
