/*
 * Pairs an integer id with a CaptureConfig. The nested default returns id 0 and a config built
 * once per instance from an unconfigured builder.
 */
package unnamed;

public interface ListEntry {
    int getId();

    CaptureConfig getConfig();

    final class DefaultConfigProvider implements ListEntry {
        @Override
        public int getId() {
            return 0;
        }

        @Override
        public CaptureConfig getConfig() {
            return defaultConfig;
        }

        public final CaptureConfig defaultConfig = new CaptureConfig.Builder().build();
    }
}
