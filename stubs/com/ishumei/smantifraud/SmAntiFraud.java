// Stand-in for the Shumei anti-fraud SDK (not served): after create() it hands out one device id
// made on this device and kept for the process; before create() the id is empty.
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.UUID;

public final class SmAntiFraud {

    public static final class SmOption {

        private String organization;
        private String channel;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    private static String deviceId = "";

    private SmAntiFraud() {
    }

    public static synchronized void create(Context context, SmOption option) {
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static synchronized String getDeviceId() {
        return deviceId;
    }
}
