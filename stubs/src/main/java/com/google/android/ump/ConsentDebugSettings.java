// Stand-in for Google User Messaging Platform: ConsentDebugSettings, built by its Builder. There is
// no consent server here to apply a debug geography, and this machine is no listed test device.
package com.google.android.ump;

import android.content.Context;

public final class ConsentDebugSettings {

    public boolean isTestDevice() {
        return false;
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            // The id is dropped here; the UMP builder keeps it in a test-device list.
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
