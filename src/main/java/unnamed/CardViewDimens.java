/*
 * Exposes three fixed integer identifiers as public static constants for lookup by other code.
 */
package unnamed;

public final class CardViewDimens {

    public static final int cardview_compat_inset_shadow = 2131165266;
    public static final int cardview_default_elevation = 2131165267;
    public static final int cardview_default_radius = 2131165268;

}
