// Stand-in for the WeChat open SDK (not served): there is no WeChat client here, so the link reports
// it missing unless a run (e.g. a test) says it is installed. A sent request is only recorded: no
// payment is made and no answer comes back.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {

    private static boolean clientInstalled;
    private static final List<BaseReq> sentRequests = new ArrayList<>();

    private WXAPIFactory() {
    }

    public static void setClientInstalled(boolean installed) {
        clientInstalled = installed;
    }

    /** The requests sent to the client so far. */
    public static List<BaseReq> getSentRequests() {
        return sentRequests;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return clientInstalled;
            }

            @Override
            public boolean isWXAppInstalled() {
                return clientInstalled;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return clientInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!clientInstalled || registeredAppId == null) {
                    return false;
                }
                sentRequests.add(req);
                return true;
            }
        };
    }
}
