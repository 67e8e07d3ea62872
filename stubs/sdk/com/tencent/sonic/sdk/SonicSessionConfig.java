// Stand-in for VasSonic (com.tencent.sonic.sdk): session settings (the pass-through session uses
// none of them).
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    private SonicSessionConfig() {
    }

    public static class Builder {
        /**
         * Drops the mode, which the library keeps.
         */
        public Builder setSessionMode(int sessionMode) {
            return this;
        }

        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
