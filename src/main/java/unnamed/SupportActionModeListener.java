/*
 * Callbacks for support action modes starting and finishing, plus a hook that may supply one.
 */
package unnamed;

public interface SupportActionModeListener
{
    void onSupportActionModeFinished(ActionMode paramActionMode);
    
    void onSupportActionModeStarted(ActionMode paramActionMode);
    
    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback paramCallback);
}
