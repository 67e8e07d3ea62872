/*
 * Builds the default size: 35 by 35 when FeatureChecker supports the current SDK version,
 * otherwise 256 by 35, both created as SizeImpl.
 */
package unnamed;

public final class SizeUtil {

    public static Size2 createDefaultSize() {
        return FeatureChecker.isSupported(Environment.getSdkVersion())
                ? Size2.create(35, 35) : Size2.create(256, 35);
    }

    public abstract static class Size2 {
        public static Size2 create(int width, int height){
            return new SizeImpl(width, height);
        }

        public abstract int getWidth();
        public abstract int getHeight();
    }

}
