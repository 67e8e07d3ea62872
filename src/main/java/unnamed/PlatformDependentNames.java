/*
 * Holds one QualifiedName for kotlin.internal.PlatformDependent, created once in the static
 * initializer.
 */
package unnamed;

public final class PlatformDependentNames {
    public static final QualifiedName platformDependent;

    public static final QualifiedName getPlatformDependent() {
        return platformDependent;
    }

    static {
        platformDependent = new QualifiedName("kotlin.internal.PlatformDependent");
    }
}
