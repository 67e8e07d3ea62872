/*
 * Lists six kinds of class declaration, and isObjectOrEnumEntry reports whether a kind is OBJECT
 * or ENUM_ENTRY.
 */
package unnamed;

public enum  ClassKind
{
    CLASS,
    INTERFACE,
    ENUM_CLASS,
    ENUM_ENTRY,
    ANNOTATION_CLASS,
    OBJECT;

    public boolean isObjectOrEnumEntry()
    {
        return this == OBJECT || this == ENUM_ENTRY;
    }
}
