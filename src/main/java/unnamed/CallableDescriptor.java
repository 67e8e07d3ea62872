/*
 * Describes a callable declaration by its value parameters, declared return type and optional
 * extension receiver, with a static helper that tests for that receiver.
 */
package unnamed;

import java.util.List;

public interface CallableDescriptor extends Declaration, Annotated {
  List<ValueParameterDescriptor> getParameters();

  DeclaredType getReturnType();

  ReceiverParameterDescriptor getExtensionReceiverParameter();

  boolean hasExtensionReceiver();

  final class CallableDescriptors {
    /**
     * A null extension receiver parameter means the callable has none.
     */
    public static boolean hasExtensionReceiver(CallableDescriptor descriptor) {
      return descriptor.getExtensionReceiverParameter() != null;
    }
  }
}
