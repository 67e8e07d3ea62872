/*
 * Decides whether one property may override another by checking whether each one lacks a getter.
 * It applies in both contract directions and returns UNKNOWN for anything it cannot judge.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class OverridabilityChecker implements OverridabilityCondition {

    @Override
    public OverridabilityCondition.Contract getContract() {
        return OverridabilityCondition.Contract.BOTH;
    }
    
    @Override
    public OverridabilityCondition.Result isOverridable(CallableDescriptor superDescriptor,
            CallableDescriptor subDescriptor, ClassDescriptor subClassDescriptor) {
        // Any pair that is not two properties gets UNKNOWN at the end.
        if (subDescriptor instanceof PropertyDescriptor && superDescriptor instanceof PropertyDescriptor) {
            PropertyDescriptor subProperty = (PropertyDescriptor) subDescriptor;
            Name name = subProperty.getName();
            PropertyDescriptor superProperty = (PropertyDescriptor) superDescriptor;
            // Different names leave the verdict open rather than rejecting the override.
            if (!Intrinsics.areEqual(name, superProperty.getName())) {
                return OverridabilityCondition.Result.UNKNOWN;
            }
            // Two getterless properties are always overridable, and two with getters leave the
            // result UNKNOWN. A mix, e.g. a sub with a getter and a super without one, is
            // INCOMPATIBLE.
            if (JavaFieldPredicatesKt.isJavaField(subProperty) && JavaFieldPredicatesKt.isJavaField(superProperty)) {
                return OverridabilityCondition.Result.OVERRIDABLE;
            }
            if (!JavaFieldPredicatesKt.isJavaField(subProperty) && !JavaFieldPredicatesKt.isJavaField(superProperty)) {
                return OverridabilityCondition.Result.UNKNOWN;
            }
            // only one of the two properties is a Java field
            return OverridabilityCondition.Result.INCOMPATIBLE;
        }
        return OverridabilityCondition.Result.UNKNOWN;
    }
}
