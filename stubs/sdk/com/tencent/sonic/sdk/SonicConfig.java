// Stand-in for VasSonic (com.tencent.sonic.sdk): engine settings (the stand-in has none).
package com.tencent.sonic.sdk;

public class SonicConfig {

    private SonicConfig() {
    }

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
