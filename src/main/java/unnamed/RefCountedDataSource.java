package unnamed;

/**
 * Reference counting for a CameraImage; the image is closed when the last reference is closed.
 */
public final class RefCountedDataSource extends BaseDataSource {
	/**
	 * Creates a new instance.
	 */
	public RefCountedDataSource(CameraImage dataSource) {
		super(dataSource);
	}

	/**
	 * Returns a new reference, or null once this has been closed.
	 */
	public synchronized CameraImage acquireReference() {
		// Once the count reaches 0 no new reference is handed out.
		if (refCount > 0) {
			refCount++;
			// Each returned wrapper counts as one reference and releases it through close.
			return new SingleCloseDataSource(this);
		}
		return null;
	}

	@Override
	public synchronized void close() {
		// Closes after the count reaches 0 are ignored, so the image is closed only once.
		if (refCount > 0) {
			refCount--;
			if (refCount <= 0) {
				super.close();
			}
		}
	}

	/**
	 * Starts at 1 for the creator's own reference.
	 */
	public int refCount = 1;
}
