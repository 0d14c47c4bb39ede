// Stand-in for the Agora RTC SDK (not served): the HTTP link to the RTC relay of the server
// replacement, at the URL in the system property msapp.server; the IM stand-in's link does the posting.
package io.agora.rtc;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.RelayLink;

import java.io.IOException;

final class RtcRelayLink {
    private RtcRelayLink() {
    }

    static JSONObject post(String path, JSONObject body, int readTimeoutMs) throws IOException {
        return RelayLink.post(path, body, readTimeoutMs);
    }
}
