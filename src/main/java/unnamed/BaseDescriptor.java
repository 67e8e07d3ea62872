/*
 * Abstract base whose marker-taking constructor simply delegates to the no-argument one.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseDescriptor {
    public BaseDescriptor() {
    }

    public BaseDescriptor(DefaultConstructorMarker marker) {
        this();
    }
}
