/*
 * Decides whether a Kotlin type may back a const value: a non-nullable primitive or unsigned type,
 * or a string type, whose nullability is not checked.
 */
package unnamed;

public final class ConstantUtilsKt {
    public static final boolean canBeUsedForConstVal(KotlinType $this$canBeUsedForConstVal) {
        return (BuiltInTypeChecks.isPrimitiveType($this$canBeUsedForConstVal) || UnsignedTypeChecks.INSTANCE.isUnsignedType($this$canBeUsedForConstVal))
                && !TypeNullability.isNullableType($this$canBeUsedForConstVal)
                || BuiltInTypeChecks.isStringType($this$canBeUsedForConstVal);
    }
}
