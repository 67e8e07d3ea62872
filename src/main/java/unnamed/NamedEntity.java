/*
 * Extends NameValueEntity with a getter for the entity's NameValue name.
 */
package unnamed;

public interface NamedEntity extends NameValueEntity {
    
    NameValue getName();
}
