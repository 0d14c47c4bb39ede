// Server replacement (stubs/appserver): an IM user played on the server's side (the billing account "10",
// the service account, or a test's other party of a call or chat): it logs into the relay over its HTTP
// endpoints like the app's IM client, hears the messages sent to it and sends its own.
package appserver;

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
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class ImPeer implements AutoCloseable {
    private final String base;
    private final String user;
    private final String session;
    private final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    private volatile Consumer<JSONObject> handler;
    private volatile boolean closed;

    /** Logs user into the server's relay (issuing its sig) and starts hearing its messages. */
    public ImPeer(AppServer server, String user) throws IOException {
        this.base = server.url();
        this.user = user;
        String sig = server.state().randomText(24);
        server.relay().setUserSig(user, sig);
        JSONObject login = new JSONObject();
        login.put("user", user);
        login.put("sig", sig);
        JSONObject reply = post("/im/login", login);
        if (reply.getIntValue("code") != 0) {
            throw new IOException("IM login of " + user + " refused: " + reply.getString("msg"));
        }
        session = reply.getString("session");
        Thread poller = new Thread(this::pollLoop, "im-peer-" + user);
        poller.setDaemon(true);
        poller.start();
    }

    public String user() {
        return user;
    }

    /** Each message heard from now on goes to handler (on the poll thread) instead of the queue. */
    public void onMessage(Consumer<JSONObject> handler) {
        this.handler = handler;
    }

    /** The next message heard (as the relay stores it: from, to, type, elems), or null after ms. */
    public JSONObject next(long ms) throws InterruptedException {
        return received.poll(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends a C2C message to user to: an empty or given text element when text is non-null, then a custom
     * element with customJson when that is non-null. Returns the relay's reply.
     */
    public JSONObject send(String to, String text, String customJson) throws IOException {
        JSONArray elems = new JSONArray();
        if (text != null) {
            JSONObject t = new JSONObject();
            t.put("t", "Text");
            t.put("text", text);
            elems.add(t);
        }
        if (customJson != null) {
            JSONObject c = new JSONObject();
            c.put("t", "Custom");
            c.put("data", Base64.getEncoder().encodeToString(customJson.getBytes(StandardCharsets.UTF_8)));
            elems.add(c);
        }
        JSONObject msg = new JSONObject();
        msg.put("to", to);
        msg.put("type", "C2C");
        msg.put("elems", elems);
        JSONObject body = new JSONObject();
        body.put("session", session);
        body.put("msg", msg);
        return post("/im/send", body);
    }

    /** The data of the message's first custom element as text, or null. */
    public static String custom(JSONObject msg) {
        JSONArray elems = msg == null ? null : msg.getJSONArray("elems");
        for (int i = 0; elems != null && i < elems.size(); i++) {
            JSONObject e = elems.getJSONObject(i);
            if ("Custom".equals(e.getString("t"))) {
                return new String(Base64.getDecoder().decode(e.getString("data")), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The text of the message's first non-empty text element, or null. */
    public static String text(JSONObject msg) {
        JSONArray elems = msg == null ? null : msg.getJSONArray("elems");
        for (int i = 0; elems != null && i < elems.size(); i++) {
            JSONObject e = elems.getJSONObject(i);
            if ("Text".equals(e.getString("t")) && e.getString("text") != null && !e.getString("text").isEmpty()) {
                return e.getString("text");
            }
        }
        return null;
    }

    /** Joins RTC channel as uid, a broadcaster with video; returns the session id rtcLeave takes. */
    public String rtcJoin(String channel, int uid) throws IOException {
        JSONObject body = new JSONObject();
        body.put("channel", channel);
        body.put("uid", uid);
        body.put("role", 1);
        body.put("video", true);
        return post("/rtc/join", body).getString("sid");
    }

    public void rtcLeave(String sid) throws IOException {
        JSONObject body = new JSONObject();
        body.put("sid", sid);
        post("/rtc/leave", body);
    }

    /** Joins IM group groupId (a live room's group), so its messages are heard too. */
    public void joinGroup(String groupId) throws IOException {
        JSONObject body = new JSONObject();
        body.put("session", session);
        body.put("group", groupId);
        post("/im/group/join", body);
    }

    @Override
    public void close() {
        closed = true;
        JSONObject body = new JSONObject();
        body.put("session", session);
        try {
            post("/im/logout", body);
        } catch (IOException ignored) {
            // the server is gone: nothing to end
        }
    }

    private void pollLoop() {
        JSONObject body = new JSONObject();
        body.put("session", session);
        while (!closed) {
            JSONObject reply;
            try {
                reply = post("/im/poll", body);
            } catch (IOException e) {
                return;
            }
            if (reply.getIntValue("code") != 0) {
                return;
            }
            JSONArray events = reply.getJSONArray("events");
            for (int i = 0; events != null && i < events.size(); i++) {
                JSONObject event = events.getJSONObject(i);
                if (!"msg".equals(event.getString("kind"))) {
                    return;
                }
                Consumer<JSONObject> h = handler;
                if (h != null) {
                    h.accept(event.getJSONObject("msg"));
                } else {
                    received.add(event.getJSONObject("msg"));
                }
            }
        }
    }

    private JSONObject post(String path, JSONObject body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(5000);
        conn.setReadTimeout((int) ImRelay.POLL_WAIT_MS + 10000);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        } finally {
            conn.disconnect();
        }
        return JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
    }
}
