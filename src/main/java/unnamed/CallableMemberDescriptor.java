/*
 * Declares the contract for a callable member descriptor: a declaration with an original, an owner
 * node, overridden descriptors and flags such as suspend, inline, expect, actual, infix and
 * operator. Copies come from getCopyWithoutSubstitution, from substitute with a TypeSubstitutor,
 * or from newCopyBuilder, whose nested builder takes chained setter calls and then build.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * 可调用成员描述符
 */
public interface CallableMemberDescriptor extends DeclarationDescriptor {
    // 获取原始方法描述符
    CallableMemberDescriptor getOriginal();

    /**
     * Narrows the inherited owner to a Node.
     */
    @Override
    Node getOwner();

    CallableMemberDescriptor getCopyWithoutSubstitution();

    CallableMemberBuilder<? extends CallableMemberDescriptor> newCopyBuilder();

    /**
     * Every setter, plus setHidden, setPreserveSource, clearSubstitution, setSignatureChange and
     * reset, returns the builder so calls chain; build returns the descriptor type D.
     */
    interface CallableMemberBuilder<D extends CallableMemberDescriptor> {

        CallableMemberBuilder<D> setKind(DescriptorKind kind);

        CallableMemberBuilder<D> setOwner(Node owner);

        CallableMemberBuilder<D> setName(Name name);

        CallableMemberBuilder<D> setTypeParameters(List<TypeParameterDescriptor> typeParameters);

        CallableMemberBuilder<D> setContainingDeclaration(DeclarationDescriptor containingDeclaration);

        CallableMemberBuilder<D> setExtensionReceiverParameter(MethodNode extensionReceiver);

        CallableMemberBuilder<D> setModality(Modality modality);

        CallableMemberBuilder<D> setVisibility(Visibility visibility);

        CallableMemberBuilder<D> setDispatchReceiverParameter(MethodNode dispatchReceiver);

        CallableMemberBuilder<D> setSubstitution(TypeSubstitution substitution);

        CallableMemberBuilder<D> setReturnType(KotlinType returnType);

        CallableMemberBuilder<D> setValueParameters(List<ValueParameterDescriptor> valueParameters);

        CallableMemberBuilder<D> setAnnotations(Annotations annotations);

        CallableMemberBuilder<D> setCopyOverrides(boolean isCopyOverrides);

        CallableMemberBuilder<D> setHidden();

        CallableMemberBuilder<D> setPreserveSource();

        CallableMemberBuilder<D> clearSubstitution();

        CallableMemberBuilder<D> setSignatureChange();

        D build();

        CallableMemberBuilder<D> reset();
    }

    boolean isSuspend();

    CallableMemberDescriptor substitute(TypeSubstitutor substitutor);

    /**
     * Narrows the inherited override collection to callable member descriptors.
     */
    @Override
    Collection<? extends CallableMemberDescriptor> getOverriddenDescriptors();

    boolean isActual();

    /**
     * 是否内联
     */
    boolean isInline();

    /**
     * 是否期待
     */
    boolean isExpect();

    boolean isInfixable();

    boolean isOperator();

    boolean hasStableParameterNames();
}
