/*
 * Makes close idempotent: the parent close runs at most once, even when several threads call
 * close.
 */
package unnamed;

public final class SingleCloseDataSource extends BaseDataSource {
    public boolean closed = false;

    public SingleCloseDataSource(CameraImage cameraImage) {
        super(cameraImage);
    }

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            super.close();
        }
    }
}
