/*
 * Maps each Kind ordinal to a switch case number: Function gives 1, SuspendFunction gives 2, and
 * every other kind gives 0.
 */
package unnamed;

// Switch indices for the kinds of FunctionTypeClass.
public final class KindSwitchMap {
    public static final int[] KIND_INDICES = new int[FunctionTypeClass.Kind.values().length];

    static {
        KIND_INDICES[FunctionTypeClass.Kind.Function.ordinal()] = 1;
        KIND_INDICES[FunctionTypeClass.Kind.SuspendFunction.ordinal()] = 2;
    }

    public KindSwitchMap() {

    }
}
