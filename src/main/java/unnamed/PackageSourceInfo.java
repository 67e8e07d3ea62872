/*
 * Source element for a binary package fragment that reports no containing source file. Its text
 * form shows the fragment followed by the keys of its binary-class map.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class PackageSourceInfo implements SourceElement {
    public final BinaryPackageFragment packageFragment;

    public PackageSourceInfo(BinaryPackageFragment packageFragment) {
        Intrinsics.checkParameterIsNotNull(packageFragment, "packageFragment");
        this.packageFragment = packageFragment;
    }

    @Override
    public SourceFile getContainingFile() {
        // Returns NO_SOURCE_FILE whatever fragment was given.
        SourceFile noSourceFile = SourceFile.NO_SOURCE_FILE;
        Intrinsics.checkExpressionValueIsNotNull(noSourceFile, "SourceFile.NO_SOURCE_FILE");
        return noSourceFile;
    }

    @Override
    public String toString() {
        return this.packageFragment + ": " + this.packageFragment.getBinaryClasses().keySet();
    }
}
