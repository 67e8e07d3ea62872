/*
 * Declaration descriptor adding a visibility query, which returns a Modality, plus abstract, final
 * and external checks.
 */
package unnamed;

public interface MemberDescriptor extends DeclarationDescriptor2 {

	Modality getVisibility();

	boolean isAbstract();

	boolean isFinal();

	boolean isExternal();
}
