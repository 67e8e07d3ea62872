/*
 * A type check whose isEnabled returns true unconditionally, so it cannot be switched off.
 */
package unnamed;

public final class AlwaysEnabledCheck extends BaseTypeCheck{
    @Override
    public boolean isEnabled(){
        return true;
    }
}
