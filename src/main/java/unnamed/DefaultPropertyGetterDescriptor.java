/*
 * Builds a property descriptor whose modality, visibility and source come from the getter and
 * whose name comes from the overridden property, passing a flag that is true only when a setter is
 * given.
 */
package unnamed;

public final class DefaultPropertyGetterDescriptor extends PropertyDescriptorImpl {
    public DefaultPropertyGetterDescriptor(TypeMarker ownerDescriptor, ReusableSource getterMethod, ReusableSource setterMethod, PropertyDescriptor overriddenProperty) {
        super(ownerDescriptor, Visibility.Companion.getDefault(), getterMethod.getModality(), getterMethod.getVisibility(), setterMethod != null, overriddenProperty.getName(), getterMethod.getSource(), null, DeclarationDescriptor.DescriptorKind.DECLARATION, false, null);
    }
}
