/*
 * Immutable pair of non-negative tolerances, before and after a seek target. ZERO allows no
 * deviation, and DEFAULT is that same instance. Equality compares both values.
 */
package unnamed;

public final class SeekTolerance {
    public static final SeekTolerance DEFAULT;
    public static final SeekTolerance ZERO = new SeekTolerance(0, 0);
    public final long toleranceAfter;
    public final long toleranceBefore;

    static {
        new SeekTolerance(Long.MAX_VALUE, Long.MAX_VALUE);
        new SeekTolerance(Long.MAX_VALUE, 0L);
        new SeekTolerance(0L, Long.MAX_VALUE);
        DEFAULT = ZERO;
    }

    public SeekTolerance(long toleranceBefore, long toleranceAfter) {
        // Negative tolerances in either direction are rejected by the argument checks before any
        // field is set.
        Assertions.checkArgument(toleranceBefore >= 0);
        Assertions.checkArgument(toleranceAfter >= 0);
        this.toleranceBefore = toleranceBefore;
        this.toleranceAfter = toleranceAfter;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SeekTolerance.class != obj.getClass()) {
            return false;
        }
        SeekTolerance seekTolerance = (SeekTolerance) obj;
        return this.toleranceBefore == seekTolerance.toleranceBefore && this.toleranceAfter == seekTolerance.toleranceAfter;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Each long is cast to int, which keeps its low 32 bits. Long.MAX_VALUE becomes -1, so
        // (MAX, MAX) hashes to -31 + -1 = -32. Equal pairs still hash equally.
        return (((int) this.toleranceBefore) * 31) + ((int) this.toleranceAfter);
    }
}
