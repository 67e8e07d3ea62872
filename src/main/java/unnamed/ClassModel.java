/*
 * Describes a class for the code model: its visibility, flags such as data, inline and sealed, its
 * members, supertypes, type parameters and outer class.
 */
package unnamed;

import java.util.Collection;

public interface ClassModel extends TypeParameterMarker, MemberDescriptor, Annotated {
    FqName getCompanion();

    Collection<TypeBound> getFunctions();

    Visibility getVisibility2();

    boolean isData();

    boolean isInline();

    Collection<NestedClass> getNestedClasses();

    Collection<KotlinType2> getSupertypes();

    Collection<TypeParameterModel> getTypeParameters();

    ClassModel getOuterClass();

    Collection<PropertyModel> getProperties();

    boolean isSealed();
}
