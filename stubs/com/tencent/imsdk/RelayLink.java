// Stand-in for the Tencent IM SDK (not served): the HTTP link to the IM relay of the server
// replacement, at the URL in the system property msapp.server. The RTC stand-in (io.agora.rtc) posts
// to the same relay through post.
package com.tencent.imsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class RelayLink {
    private RelayLink() {
    }

    static String baseUrl() {
        String url = System.getProperty("msapp.server", "https://app-server.example");
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static JSONObject post(String path, JSONObject body, int readTimeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(readTimeoutMs);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] out = body.toJSONString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(out);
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

    static JSONObject encode(TIMMessage msg, TIMConversationType type, String to) {
        JSONObject json = new JSONObject();
        json.put("id", msg.getMsgId());
        json.put("from", msg.getSender());
        json.put("type", type.name());
        json.put("to", to);
        json.put("time", msg.timestamp());
        JSONArray elems = new JSONArray();
        for (TIMElem elem : msg.elems()) {
            JSONObject e = new JSONObject();
            if (elem instanceof TIMTextElem) {
                e.put("t", "Text");
                e.put("text", ((TIMTextElem) elem).getText());
            } else if (elem instanceof TIMCustomElem) {
                e.put("t", "Custom");
                e.put("data", Base64.getEncoder().encodeToString(((TIMCustomElem) elem).getData()));
            } else {
                continue;
            }
            elems.add(e);
        }
        json.put("elems", elems);
        return json;
    }

    /** Builds a message as seen by the logged-in user, in its conversation. */
    static TIMMessage decode(JSONObject json, TIMManager manager) {
        TIMMessage msg = new TIMMessage();
        JSONArray elems = json.getJSONArray("elems");
        for (int i = 0; elems != null && i < elems.size(); i++) {
            JSONObject e = elems.getJSONObject(i);
            if ("Text".equals(e.getString("t"))) {
                TIMTextElem text = new TIMTextElem();
                text.setText(e.getString("text"));
                msg.addElement(text);
            } else if ("Custom".equals(e.getString("t"))) {
                TIMCustomElem custom = new TIMCustomElem();
                String data = e.getString("data");
                custom.setData(data == null ? new byte[0] : Base64.getDecoder().decode(data));
                msg.addElement(custom);
            }
        }
        String from = json.getString("from");
        String to = json.getString("to");
        TIMConversationType type = "Group".equals(json.getString("type"))
                ? TIMConversationType.Group : TIMConversationType.C2C;
        String peer = type == TIMConversationType.Group || from.equals(manager.getLoginUser()) ? to : from;
        msg.setReceived(json.getString("id"), from, json.getLongValue("time"), manager.getConversation(type, peer));
        return msg;
    }
}
