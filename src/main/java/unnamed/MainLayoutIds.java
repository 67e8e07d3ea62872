/*
 * Holds the resource id of the main layout as a constant.
 */
package unnamed;

public final class MainLayoutIds {
    public static final int main = 2131558400;
}
