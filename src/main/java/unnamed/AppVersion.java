/*
 * Holds a version as an integer array and exposes its first three entries as major, minor and
 * patch, with -1 for any entry the array lacks. isAtLeast and isCompatibleWith read only those
 * three fields. equals and hashCode also include the entries past the third. toString walks the
 * raw array instead and stops at the first -1.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class AppVersion {
    public final List<Integer> extraParts;
    public final int major;
    public final int minor;
    public final int patch;
    public final int[] numbers;

    static {
        new Companion();
    }

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * The array is kept as given and getNumbers returns that same array, so later changes to it
     * alter toString but not the fields read here. For example, [1, 2, 3, 4, 5] gives major 1,
     * minor 2, patch 3 and extraParts [4, 5], while [7] gives 7, -1, -1.
     */
    public AppVersion(int... numbers) {
        Intrinsics.b(numbers, "numbers");
        this.numbers = numbers;
        Integer majorPart = ArrayLookups.getOrNull(this.numbers, 0);
        this.major = majorPart != null ? majorPart.intValue() : -1;
        Integer minorPart = ArrayLookups.getOrNull(this.numbers, 1);
        this.minor = minorPart != null ? minorPart.intValue() : -1;
        Integer patchPart = ArrayLookups.getOrNull(this.numbers, 2);
        this.patch = patchPart != null ? patchPart.intValue() : -1;
        if (this.numbers.length > 3) {
            this.extraParts = CollectionTransforms.toList(ArrayViews.asList(this.numbers).subList(3, this.numbers.length));
        } else {
            this.extraParts = CollectionFactories.emptyList();
        }
    }

    public final int getMajor() {
        return this.major;
    }

    /**
     * Compares part by part, and the first part that differs decides. Equal versions count as at
     * least. For example, 2.1.0 against 2.1.5 reaches the patch step and returns false. A version
     * holding only [2] has minor -1, so it fails against 2.0.0.
     */
    public final boolean isAtLeast(int requiredMajor, int requiredMinor, int requiredPatch) {
        int currentMajor = this.major;
        boolean z = true;
        if (currentMajor > requiredMajor) {
            return true;
        }
        if (currentMajor < requiredMajor) {
            return false;
        }
        int currentMinor = this.minor;
        if (currentMinor > requiredMinor) {
            return true;
        }
        if (currentMinor < requiredMinor) {
            return false;
        }
        if (this.patch < requiredPatch) {
            return false;
        }
        return z;
    }

    public final boolean isAtLeast(AppVersion appVersion) {
        Intrinsics.b(appVersion, "version");
        return isAtLeast(appVersion.major, appVersion.minor, appVersion.patch);
    }

    public final int getMinor() {
        return this.minor;
    }

    /**
     * When this major is 0, only an exact major and minor match passes. Otherwise the majors must
     * match and this minor must not exceed the other's. So 1.2 against 1.3 passes, and 1.4 against
     * 1.3 fails.
     */
    public final boolean isCompatibleWith(AppVersion appVersion) {
        Intrinsics.b(appVersion, "ourVersion");
        int currentMajor = this.major;
        if (currentMajor == 0) {
            return appVersion.major == 0 && this.minor == appVersion.minor;
        }
        if (currentMajor != appVersion.major || this.minor > appVersion.minor) {
            return false;
        }
        return true;
    }

    public final int[] getNumbers() {
        return this.numbers;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same runtime class, so two different subclasses with equal parts are
        // never equal.
        if (obj == null || !Intrinsics.a(getClass(), obj.getClass())) {
            return false;
        }
        AppVersion appVersion = (AppVersion) obj;
        if (this.major != appVersion.major || this.minor != appVersion.minor || this.patch != appVersion.patch || !Intrinsics.a(this.extraParts, appVersion.extraParts)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int majorHash = this.major;
        // Each step computes 32 times the previous value plus the next part. For 1.2.3 that gives
        // 1*32+2 = 34, then 34*32+3 = 1091, then 1091*32 plus the hash of extraParts.
        int minorHash = majorHash + (majorHash * 31) + this.minor;
        int patchHash = minorHash + (minorHash * 31) + this.patch;
        return patchHash + (patchHash * 31) + this.extraParts.hashCode();
    }

    @Override
    public String toString() {
        int[] parts = getNumbers();
        ArrayList arrayList = new ArrayList();
        // Only the leading run of parts before any -1 is printed, so [1, -1, 3] prints "1" and
        // [-1] prints "unknown".
        for (int part : parts) {
            if (part != -1) {
                arrayList.add(Integer.valueOf(part));
            } else {
                break;
            }
        }
        if (arrayList.isEmpty()) {
            return "unknown";
        }
        return CollectionTransforms.joinToString(arrayList, ".", null, null, 0, null, null, 62, null);
    }
}
