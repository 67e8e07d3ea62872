/*
 * Enumerates camera auto-focus states, from unknown through scanning to locked outcomes.
 */
package unnamed;

public enum AutoFocusState2
{
    UNKNOWN, 
    INACTIVE, 
    SCANNING, 
    FOCUSED, 
    LOCKED_FOCUSED, 
    LOCKED_NOT_FOCUSED;
}
