// Stand-in for the Agora RTC SDK (not served): the HTTP link to the RTC relay of the server
// replacement, at the URL in the system property msapp.server.
package io.agora.rtc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

final class RtcRelayLink {
    private RtcRelayLink() {
    }

    static JSONObject post(String path, JSONObject body, int readTimeoutMs) throws IOException {
        String base = System.getProperty("msapp.server", "https://app-server.example");
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(readTimeoutMs);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = is.read(b)) > 0) {
                        buf.write(b, 0, n);
                    }
                }
            }
            String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            if (status >= 400 || text.isEmpty()) {
                throw new IOException("relay " + path + " answered HTTP " + status);
            }
            return JSON.parseObject(text);
        } finally {
            conn.disconnect();
        }
    }
}
