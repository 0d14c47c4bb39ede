// The IM and RTC relay of the server replacement (stands in for the Tencent IM and Agora servers):
// logins checked against the user sig the server issued, one-to-one and group messages with history,
// unread counts and long-poll delivery, system messages sent as an account, forced logouts, and RTC
// channel membership. The app reaches it through the IM and RTC stand-ins in stubs/.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ImRelay {
    /** How long a poll waits for something to deliver before it answers empty. */
    static final long POLL_WAIT_MS = 20000;

    private interface Op {
        JSONObject run(JSONObject body) throws Exception;
    }

    /** One IM login (or one RTC channel membership): what the client's poll collects. */
    private static final class Session {
        final String id = UUID.randomUUID().toString();
        final String user;
        final LinkedBlockingQueue<JSONObject> events = new LinkedBlockingQueue<>();
        volatile boolean closed;

        Session(String user) {
            this.user = user;
        }

        /** What a poll answers: waits up to POLL_WAIT_MS for an event, then takes all that have come. */
        JSONArray take() throws InterruptedException {
            JSONArray taken = new JSONArray();
            JSONObject first = events.poll(POLL_WAIT_MS, TimeUnit.MILLISECONDS);
            if (first != null) {
                taken.add(first);
                List<JSONObject> rest = new ArrayList<>();
                events.drainTo(rest);
                taken.addAll(rest);
            }
            return taken;
        }
    }

    private static final class Conv {
        final String type;
        final String peer;
        int unread;
        JSONObject last;

        Conv(String type, String peer) {
            this.type = type;
            this.peer = peer;
        }
    }

    /** A user in an RTC channel; a relayed stream (channel media relay) has no session. */
    private static final class Member {
        final String channel;
        final int uid;
        final Session session;
        final Member relayOf;
        int role;
        boolean video;
        int width;
        int height;
        final List<Member> relays = new ArrayList<>();

        Member(String channel, int uid, Session session, Member relayOf) {
            this.channel = channel;
            this.uid = uid;
            this.session = session;
            this.relayOf = relayOf;
        }

        JSONObject describe() {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("video", video);
            json.put("width", width);
            json.put("height", height);
            return json;
        }
    }

    private static final int ROLE_BROADCASTER = 1;

    private final Map<String, String> sigs = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> activeByUser = new HashMap<>();
    private final Map<String, Deque<JSONObject>> offline = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final Map<String, List<JSONObject>> history = new HashMap<>();
    private final Map<String, Map<String, Conv>> convs = new HashMap<>();
    private final Map<String, Map<Integer, Member>> channels = new HashMap<>();
    private final Map<String, Member> rtcSessions = new HashMap<>();
    /** Hears each one-to-one message the relay passes (CallCommands closes calls by their signals). */
    private volatile java.util.function.Consumer<JSONObject> c2cWatcher = msg -> { };

    private ImRelay() {
    }

    public static ImRelay install(AppServer server) {
        ImRelay relay = new ImRelay();
        server.context("/im/login", relay.handler(relay::login));
        server.context("/im/logout", relay.handler(relay::logout));
        server.context("/im/poll", relay.handler(relay::poll));
        server.context("/im/send", relay.handler(relay::send));
        server.context("/im/history", relay.handler(relay::history));
        server.context("/im/conversations", relay.handler(relay::conversations));
        server.context("/im/read", relay.handler(relay::read));
        server.context("/im/group/join", relay.handler(relay::groupJoin));
        server.context("/im/group/quit", relay.handler(relay::groupQuit));
        server.context("/rtc/join", relay.handler(relay::rtcJoin));
        server.context("/rtc/leave", relay.handler(relay::rtcLeave));
        server.context("/rtc/role", relay.handler(relay::rtcRole));
        server.context("/rtc/video", relay.handler(relay::rtcVideo));
        server.context("/rtc/mute", relay.handler(relay::rtcMute));
        server.context("/rtc/poll", relay.handler(relay::rtcPoll));
        server.context("/rtc/relay/start", relay.handler(relay::rtcRelayStart));
        server.context("/rtc/relay/stop", relay.handler(relay::rtcRelayStop));
        return relay;
    }

    // ---- server-side API ----

    /** watcher hears each one-to-one message passed from now on (called with the relay's lock held). */
    public void watchC2c(java.util.function.Consumer<JSONObject> watcher) {
        c2cWatcher = watcher;
    }

    /** Records the IM user sig the server issued to a user (login command); null withdraws it. */
    public synchronized void setUserSig(String user, String sig) {
        if (sig == null) {
            sigs.remove(user);
        } else {
            sigs.put(user, sig);
        }
    }

    /**
     * Sends a message as fromAccount to a user or (group = true) to every member of a group. A text
     * that is a JSON object goes as a custom element (UTF-8 bytes), anything else as a text element.
     * Returns the message id.
     */
    public String sendSystem(String fromAccount, String toAccountOrGroupId, boolean group, String customDataOrText) {
        JSONArray elems = new JSONArray();
        String text = customDataOrText == null ? "" : customDataOrText;
        elems.add(isJsonObject(text) ? customElem(text) : textElem(text));
        return sendAs(fromAccount, toAccountOrGroupId, group, elems);
    }

    /** Sends one message of two elements as fromAccount: a custom element (customData, JSON) and a text element. */
    public String sendSystem(String fromAccount, String toAccountOrGroupId, boolean group, String customData, String text) {
        JSONArray elems = new JSONArray();
        elems.add(customElem(customData));
        elems.add(textElem(text));
        return sendAs(fromAccount, toAccountOrGroupId, group, elems);
    }

    /** Sends a message of these elements as fromAccount; returns its id. */
    private String sendAs(String fromAccount, String toAccountOrGroupId, boolean group, JSONArray elems) {
        JSONObject msg = new JSONObject();
        msg.put("id", UUID.randomUUID().toString());
        msg.put("from", fromAccount);
        msg.put("type", group ? "Group" : "C2C");
        msg.put("to", toAccountOrGroupId);
        msg.put("time", System.currentTimeMillis() / 1000);
        msg.put("elems", elems);
        synchronized (this) {
            route(msg);
        }
        return msg.getString("id");
    }

    private static JSONObject customElem(String data) {
        JSONObject elem = new JSONObject();
        elem.put("t", "Custom");
        elem.put("data", Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8)));
        return elem;
    }

    private static JSONObject textElem(String text) {
        JSONObject elem = new JSONObject();
        elem.put("t", "Text");
        elem.put("text", text);
        return elem;
    }

    /** Ends the user's login; the app's user status listener hears onForceOffline. */
    public synchronized void forceOffline(String user) {
        endLogin(user, "forceOffline");
    }

    /** Withdraws the user's sig and ends the login; the app hears onUserSigExpired. */
    public synchronized void expireSig(String user) {
        sigs.remove(user);
        endLogin(user, "sigExpired");
    }

    public synchronized boolean isOnline(String user) {
        return activeByUser.containsKey(user);
    }

    public synchronized List<String> groupMembers(String groupId) {
        Set<String> members = groups.get(groupId);
        return members == null ? new ArrayList<>() : new ArrayList<>(members);
    }

    /** Uids in an RTC channel (broadcasters, audience and relayed streams). */
    public synchronized List<Integer> channelMembers(String channel) {
        Map<Integer, Member> members = channels.get(channel);
        return members == null ? new ArrayList<>() : new ArrayList<>(members.keySet());
    }

    // ---- IM ----

    private synchronized JSONObject login(JSONObject body) {
        String user = body.getString("user");
        String sig = body.getString("sig");
        if (user == null || user.isEmpty()) {
            return error(70107, "empty identifier");
        }
        String issued = sigs.get(user);
        if (issued == null || !issued.equals(sig)) {
            return error(70013, "user sig does not match the one issued to " + user);
        }
        endLogin(user, "forceOffline");
        Session session = new Session(user);
        sessions.put(session.id, session);
        activeByUser.put(user, session);
        Deque<JSONObject> pending = offline.remove(user);
        if (pending != null) {
            session.events.addAll(pending);
        }
        JSONObject reply = ok();
        reply.put("session", session.id);
        return reply;
    }

    private synchronized JSONObject logout(JSONObject body) {
        Session session = sessions.get(body.getString("session"));
        if (session != null) {
            closeSession(session, "loggedOut");
        }
        return ok();
    }

    private JSONObject poll(JSONObject body) throws InterruptedException {
        Session session;
        synchronized (this) {
            session = sessions.get(body.getString("session"));
        }
        if (session == null) {
            return error(6208, "not logged in");
        }
        JSONArray events = session.take();
        synchronized (this) {
            if (session.closed && session.events.isEmpty()) {
                sessions.remove(session.id);
            }
        }
        JSONObject reply = ok();
        reply.put("events", events);
        return reply;
    }

    private synchronized JSONObject send(JSONObject body) {
        Session session = liveSession(body);
        if (session == null) {
            return error(6014, "not logged in");
        }
        JSONObject msg = body.getJSONObject("msg");
        if (msg == null || msg.getString("to") == null || msg.getString("to").isEmpty()) {
            return error(6017, "no message or receiver");
        }
        msg.put("from", session.user);
        msg.put("time", System.currentTimeMillis() / 1000);
        if (msg.getString("id") == null) {
            msg.put("id", UUID.randomUUID().toString());
        }
        if ("Group".equals(msg.getString("type"))) {
            Set<String> members = groups.get(msg.getString("to"));
            if (members == null || !members.contains(session.user)) {
                return error(10007, "not a member of group " + msg.getString("to"));
            }
        } else {
            msg.put("type", "C2C");
        }
        route(msg);
        JSONObject reply = ok();
        reply.put("id", msg.getString("id"));
        reply.put("time", msg.getLongValue("time"));
        return reply;
    }

    private synchronized JSONObject history(JSONObject body) {
        Session session = liveSession(body);
        if (session == null) {
            return error(6014, "not logged in");
        }
        String type = body.getString("type");
        String peer = body.getString("peer");
        // History lives in memory for as long as the relay runs, with no retention limit. Tencent
        // IM keeps roamed messages only for a limited period.
        List<JSONObject> all = history.get(historyKey(type, session.user, peer));
        int count = body.getIntValue("count") <= 0 ? 20 : body.getIntValue("count");
        String before = body.getString("before");
        JSONArray msgs = new JSONArray();
        if (all != null) {
            int end = all.size();
            if (before != null) {
                for (int i = 0; i < all.size(); i++) {
                    if (before.equals(all.get(i).getString("id"))) {
                        end = i;
                        break;
                    }
                }
            }
            for (int i = end - 1; i >= 0 && msgs.size() < count; i--) {
                msgs.add(all.get(i));
            }
        }
        JSONObject reply = ok();
        reply.put("msgs", msgs);
        return reply;
    }

    private synchronized JSONObject conversations(JSONObject body) {
        Session session = liveSession(body);
        if (session == null) {
            return error(6014, "not logged in");
        }
        List<Conv> list = new ArrayList<>(convsOf(session.user).values());
        list.sort((a, b) -> Long.compare(time(b.last), time(a.last)));
        JSONArray array = new JSONArray();
        for (Conv conv : list) {
            JSONObject c = new JSONObject();
            c.put("type", conv.type);
            c.put("peer", conv.peer);
            c.put("unread", conv.unread);
            c.put("last", conv.last);
            array.add(c);
        }
        JSONObject reply = ok();
        reply.put("conversations", array);
        return reply;
    }

    private synchronized JSONObject read(JSONObject body) {
        Session session = liveSession(body);
        if (session == null) {
            return error(6014, "not logged in");
        }
        Conv conv = convsOf(session.user).get(body.getString("type") + ":" + body.getString("peer"));
        if (conv != null) {
            conv.unread = 0;
        }
        return ok();
    }

    private synchronized JSONObject groupJoin(JSONObject body) {
        Session session = liveSession(body);
        if (session == null) {
            return error(6014, "not logged in");
        }
        String group = body.getString("group");
        if (group == null || group.isEmpty()) {
            return error(10015, "invalid group id");
        }
        // Joining creates the group on first use and adds the user at once, whatever the id. In
        // Tencent IM, joining a group that does not exist fails, and some group types need
        // approval before the user becomes a member.
        groups.computeIfAbsent(group, g -> new LinkedHashSet<>()).add(session.user);
        return ok();
    }

    private synchronized JSONObject groupQuit(JSONObject body) {
        Session session = liveSession(body);
        if (session == null) {
            return error(6014, "not logged in");
        }
        Set<String> members = groups.get(body.getString("group"));
        if (members == null || !members.remove(session.user)) {
            return error(10007, "not a member of group " + body.getString("group"));
        }
        return ok();
    }

    /** Stores the message and hands it to its receivers (caller holds the lock). */
    private void route(JSONObject msg) {
        String from = msg.getString("from");
        String to = msg.getString("to");
        boolean group = "Group".equals(msg.getString("type"));
        history.computeIfAbsent(historyKey(msg.getString("type"), from, to), k -> new ArrayList<>()).add(msg);
        if (group) {
            touch(from, "Group", to, msg, false);
            Set<String> members = groups.get(to);
            if (members == null) {
                return;
            }
            for (String member : members) {
                if (member.equals(from)) {
                    continue;
                }
                touch(member, "Group", to, msg, true);
                Session session = activeByUser.get(member);
                if (session != null) {
                    session.events.add(event("msg", msg));
                }
            }
        } else {
            c2cWatcher.accept(msg);
            touch(from, "C2C", to, msg, false);
            if (to.equals(from)) {
                return;
            }
            touch(to, "C2C", from, msg, true);
            Session session = activeByUser.get(to);
            if (session != null) {
                session.events.add(event("msg", msg));
            } else {
                offline.computeIfAbsent(to, u -> new ArrayDeque<>()).add(event("msg", msg));
            }
        }
    }

    private void touch(String user, String type, String peer, JSONObject msg, boolean unread) {
        Conv conv = convsOf(user).computeIfAbsent(type + ":" + peer, k -> new Conv(type, peer));
        conv.last = msg;
        if (unread) {
            conv.unread++;
        }
    }

    private Map<String, Conv> convsOf(String user) {
        return convs.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    private void endLogin(String user, String kind) {
        Session session = activeByUser.get(user);
        if (session != null) {
            closeSession(session, kind);
        }
    }

    private void closeSession(Session session, String kind) {
        session.closed = true;
        if (activeByUser.get(session.user) == session) {
            activeByUser.remove(session.user);
        }
        JSONObject event = new JSONObject();
        event.put("kind", kind);
        session.events.add(event);
    }

    private Session liveSession(JSONObject body) {
        Session session = sessions.get(body.getString("session"));
        return session == null || session.closed ? null : session;
    }

    private static String historyKey(String type, String user, String peer) {
        if ("Group".equals(type)) {
            return "Group:" + peer;
        }
        return user.compareTo(peer) < 0 ? "C2C:" + user + "|" + peer : "C2C:" + peer + "|" + user;
    }

    private static JSONObject event(String kind, JSONObject msg) {
        JSONObject event = new JSONObject();
        event.put("kind", kind);
        event.put("msg", msg);
        return event;
    }

    private static long time(JSONObject msg) {
        return msg == null ? 0 : msg.getLongValue("time");
    }

    private static boolean isJsonObject(String text) {
        String t = text.trim();
        if (!t.startsWith("{")) {
            return false;
        }
        try {
            return JSON.parseObject(t) != null;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- RTC channels ----

    private synchronized JSONObject rtcJoin(JSONObject body) {
        // Joins are not checked against any token here; agoraToken values from the room commands
        // are never verified. Agora rejects a join whose token is missing or invalid when the
        // project requires tokens.
        String channel = body.getString("channel");
        if (channel == null || channel.isEmpty()) {
            return error(2, "invalid channel name");
        }
        Map<Integer, Member> members = channels.computeIfAbsent(channel, c -> new LinkedHashMap<>());
        int uid = body.getIntValue("uid");
        if (uid == 0) {
            do {
                uid = 100000 + (int) (Math.random() * 900000000);
            } while (members.containsKey(uid));
        }
        Member old = members.get(uid);
        if (old != null && old.session != null) {
            leaveChannel(old, 0);
        }
        Member member = new Member(channel, uid, new Session(String.valueOf(uid)), null);
        member.role = body.getIntValue("role");
        member.video = body.getBooleanValue("video");
        member.width = body.getIntValue("width");
        member.height = body.getIntValue("height");
        JSONArray users = new JSONArray();
        for (Member other : members.values()) {
            if (other.role == ROLE_BROADCASTER) {
                users.add(other.describe());
            }
        }
        members.put(uid, member);
        rtcSessions.put(member.session.id, member);
        if (member.role == ROLE_BROADCASTER) {
            notifyChannel(member, rtcEvent("joined", member.describe()));
        }
        JSONObject reply = ok();
        reply.put("sid", member.session.id);
        reply.put("uid", uid);
        reply.put("users", users);
        return reply;
    }

    private synchronized JSONObject rtcLeave(JSONObject body) {
        Member member = rtcSessions.get(body.getString("sid"));
        if (member != null) {
            leaveChannel(member, 0);
        }
        return ok();
    }

    private synchronized JSONObject rtcRole(JSONObject body) {
        Member member = rtcSessions.get(body.getString("sid"));
        if (member == null) {
            return error(1, "not in a channel");
        }
        int role = body.getIntValue("role");
        if (role != member.role) {
            member.role = role;
            if (role == ROLE_BROADCASTER) {
                notifyChannel(member, rtcEvent("joined", member.describe()));
            } else {
                stopRelays(member);
                notifyOffline(member, 2);
            }
        }
        return ok();
    }

    private synchronized JSONObject rtcVideo(JSONObject body) {
        Member member = rtcSessions.get(body.getString("sid"));
        if (member == null) {
            return error(1, "not in a channel");
        }
        member.video = body.getBooleanValue("video");
        member.width = body.getIntValue("width");
        member.height = body.getIntValue("height");
        return ok();
    }

    private synchronized JSONObject rtcMute(JSONObject body) {
        Member member = rtcSessions.get(body.getString("sid"));
        if (member == null) {
            return error(1, "not in a channel");
        }
        JSONObject mute = new JSONObject();
        mute.put("uid", member.uid);
        mute.put("muted", body.getBooleanValue("muted"));
        notifyChannel(member, rtcEvent("muteAudio", mute));
        return ok();
    }

    private JSONObject rtcPoll(JSONObject body) throws InterruptedException {
        Member member;
        synchronized (this) {
            member = rtcSessions.get(body.getString("sid"));
        }
        if (member == null) {
            return error(1, "not in a channel");
        }
        JSONArray events = member.session.take();
        JSONObject reply = ok();
        reply.put("events", events);
        return reply;
    }

    /** The local stream appears in each destination channel under the destination uid. */
    private synchronized JSONObject rtcRelayStart(JSONObject body) {
        Member member = rtcSessions.get(body.getString("sid"));
        if (member == null || member.role != ROLE_BROADCASTER) {
            return error(2, "only a broadcaster in a channel can relay");
        }
        stopRelays(member);
        JSONArray dest = body.getJSONArray("dest");
        for (int i = 0; dest != null && i < dest.size(); i++) {
            JSONObject d = dest.getJSONObject(i);
            String channel = d.getString("channel");
            if (channel == null || channel.isEmpty()) {
                continue;
            }
            int uid = d.getIntValue("uid") == 0 ? member.uid : d.getIntValue("uid");
            Member relayed = new Member(channel, uid, null, member);
            relayed.role = ROLE_BROADCASTER;
            relayed.video = member.video;
            relayed.width = member.width;
            relayed.height = member.height;
            Map<Integer, Member> members = channels.computeIfAbsent(channel, c -> new LinkedHashMap<>());
            if (members.containsKey(uid)) {
                continue;
            }
            members.put(uid, relayed);
            member.relays.add(relayed);
            notifyChannel(relayed, rtcEvent("joined", relayed.describe()));
        }
        return ok();
    }

    private synchronized JSONObject rtcRelayStop(JSONObject body) {
        Member member = rtcSessions.get(body.getString("sid"));
        if (member != null) {
            stopRelays(member);
        }
        return ok();
    }

    private void leaveChannel(Member member, int reason) {
        rtcSessions.remove(member.session.id);
        Map<Integer, Member> members = channels.get(member.channel);
        if (members != null && members.get(member.uid) == member) {
            members.remove(member.uid);
            if (members.isEmpty()) {
                channels.remove(member.channel);
            }
        }
        stopRelays(member);
        if (member.role == ROLE_BROADCASTER) {
            notifyOffline(member, reason);
        }
        member.session.events.add(rtcEvent("left", new JSONObject()));
    }

    private void stopRelays(Member member) {
        for (Iterator<Member> it = member.relays.iterator(); it.hasNext(); ) {
            Member relayed = it.next();
            it.remove();
            Map<Integer, Member> members = channels.get(relayed.channel);
            if (members != null && members.get(relayed.uid) == relayed) {
                members.remove(relayed.uid);
                notifyOffline(relayed, 0);
            }
        }
    }

    /** Tells the member's channel that its stream is gone (reason as the app's onUserOffline hears it). */
    private void notifyOffline(Member member, int reason) {
        JSONObject offline = new JSONObject();
        offline.put("uid", member.uid);
        offline.put("reason", reason);
        notifyChannel(member, rtcEvent("offline", offline));
    }

    /** Tells every other member with a session in the member's channel. */
    private void notifyChannel(Member about, JSONObject event) {
        Map<Integer, Member> members = channels.get(about.channel);
        if (members == null) {
            return;
        }
        for (Member other : members.values()) {
            if (other != about && other.session != null) {
                other.session.events.add(event);
            }
        }
    }

    private static JSONObject rtcEvent(String ev, JSONObject data) {
        JSONObject event = new JSONObject(data);
        event.put("ev", ev);
        return event;
    }

    // ---- HTTP ----

    private HttpHandler handler(final Op op) {
        return exchange -> {
            JSONObject reply;
            try {
                reply = op.run(readBody(exchange));
            } catch (Exception e) {
                reply = error(6000, String.valueOf(e));
            }
            byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        };
    }

    private static JSONObject readBody(HttpExchange exchange) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        JSONObject body = text.trim().isEmpty() ? null : JSON.parseObject(text);
        return body == null ? new JSONObject() : body;
    }

    private static JSONObject ok() {
        JSONObject json = new JSONObject();
        json.put("code", 0);
        return json;
    }

    private static JSONObject error(int code, String msg) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        return json;
    }
}
