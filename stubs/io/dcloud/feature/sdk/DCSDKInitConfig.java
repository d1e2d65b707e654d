// Stands in for DCloud uni-app's DCSDKInitConfig (the mini-program SDK's start options).
package io.dcloud.feature.sdk;

public class DCSDKInitConfig {
    public final boolean enableBackground;
    public final boolean capsule;

    DCSDKInitConfig(boolean enableBackground, boolean capsule) {
        this.enableBackground = enableBackground;
        this.capsule = capsule;
    }

    public static class Builder {
        private boolean enableBackground;
        private boolean capsule;

        public Builder setEnableBackground(boolean enableBackground) {
            this.enableBackground = enableBackground;
            return this;
        }

        public Builder setCapsule(boolean capsule) {
            this.capsule = capsule;
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig(enableBackground, capsule);
        }
    }
}
