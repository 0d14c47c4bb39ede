// Stand-in for the Tencent IM SDK (not served): start-up settings; the relay URL comes from the
// system property msapp.server, not from here.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;
    private int logLevel;
    private boolean logPrint = true;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
        return this;
    }

    int getSdkAppId() {
        return sdkAppId;
    }

    boolean isLogPrint() {
        return logPrint && logLevel > 0;
    }
}
