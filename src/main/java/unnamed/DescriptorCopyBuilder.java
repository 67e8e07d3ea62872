/*
 * Produces a descriptor copy with a replaced return type, type parameters, dispatch receiver and
 * one user-data pair.
 */
package unnamed;

import kotlin.Pair;

import java.util.List;

public interface DescriptorCopyBuilder extends BaseDescriptor {
    DescriptorCopyBuilder copyWith(
            KotlinType newReturnType,
            List<ParameterData> newTypeParameters,
            KotlinType newDispatchReceiverParameter,
            Pair<CallableDescriptor.UserDataKey<?>, ?> userData
    );
}
