/*
 * A process-wide pool of kz2 objects, capped at 65536 bytes counted as 8192 each, so at most eight
 * are kept; take reuses one or allocates anew, recycle returns one.
 */
package unnamed;

public final class SegmentPool {
    public static long byteCount;
    public static kz2 head;

    public static kz2 take() {
        synchronized (SegmentPool.class) {
            if (SegmentPool.head != null) {
                kz2 segment = SegmentPool.head;
                SegmentPool.head = segment.f;
                segment.f = null;
                byteCount -= 8192L;
                return segment;
            }
        }
        // Allocation happens outside the lock, only when the pool is empty.
        return new kz2();
    }

    public static void recycle(kz2 segment) {
        // Throws unless both f and g are null; when d is set, the object is dropped instead of
        // pooled.
        if (segment.f != null || segment.g != null) {
            throw new IllegalArgumentException();
        }
        if (segment.d) {
            return;
        }
        synchronized (SegmentPool.class) {
            // the pool holds at most 64 KiB of 8 KiB segments
            if (byteCount + 8192L > 65536L) {
                return;
            }
            byteCount += 8192L;
            segment.f = head;
            segment.c = 0;
            segment.b = 0;
            head = segment;
            return;
        }
    }
}
