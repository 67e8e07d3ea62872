/*
 * Declaration element exposing a name, an entry type and an expanded flag.
 */
package unnamed;

public interface NamedTypedEntry extends DeclarationElement
{
    boolean isExpanded();
    
    KotlinType2 getName();
    
    EntryType getType();
}
