/*
 * Holds a call's optional receiver mapping and its list of parameter mappings. The no-argument
 * constructor goes through the default-arguments constructor, which gives a null receiver and an
 * empty parameter list.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class CallSignature {
    public final IndexedItemMap receiver;
    public final List<IndexedItemMap> parameters;

    public CallSignature() {
        // Mask 3 sets both default bits, so the receiver stays null and the null list is replaced
        // by an empty list.
        this(null, null, 3, null);
    }

    public final IndexedItemMap getReceiver() {
        return this.receiver;
    }

    public final List<IndexedItemMap> getParameters() {
        return this.parameters;
    }

    public CallSignature(IndexedItemMap indexedItemMap, List<IndexedItemMap> parametersInfo) {
        // Only the parameter list must be non-null; a null receiver is accepted.
        Intrinsics.checkParameterIsNotNull(parametersInfo, "parametersInfo");
        this.receiver = indexedItemMap;
        this.parameters = parametersInfo;
    }

    // Kotlin default-arguments constructor: bit 0 defaults the receiver, bit 1 the parameter list
    public CallSignature(IndexedItemMap indexedItemMap, List list, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : indexedItemMap, (i & 2) != 0 ? CollectionsKt.emptyList() : list);
    }
}
