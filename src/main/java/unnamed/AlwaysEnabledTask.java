/*
 * Subclass of ChatCourseStartDelegate whose isEnabled check always returns true.
 */
package unnamed;

public final class AlwaysEnabledTask extends ChatCourseStartDelegate
{
    @Override
    public boolean isEnabled() {
        return true;
    }
}
