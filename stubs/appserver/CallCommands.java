// Server replacement (stubs/appserver): the commands of video calls, fate matching, Peng feed, chat and feedback, answered from ServerState.
//   6002 / 10004 Peng feed: the next passed video (status 1) of another user, one a request, round and round;
//        "video" {videoId, url, coverUrl, userId, nick, headImg, isOnline, isAuth, isWatch, lvbStatus,
//        userSet{videoPrice, voicePrice}}, lockTime (config pengLockTime), onlineNum (6002 only: users online in IM).
//   6004 call {userIdTo, type 1 video | 2 voice, source}: a new call record; the payer is the caller unless the
//        caller is an anchor and the callee is not (isPayer 1 the caller pays, 2 not); price = the callee's
//        videoPrice/voicePrice (config videoPrice/voicePrice by default). The payer's gold below the price: -6000.
//   6008 robe users: the other users online in IM and not in a call, "userList" [{userId, nick, headImg, age}].
//        A call is "ringing" until it starts billing (below) or the relay passes a call signal (C2C, param
//        system_info_type 31, its recordId) of one of its users that ends it unanswered: trtc_action 1001 cancel
//        (also the caller's ring timeout) → "cancelled", 1002 busy → "busy", 1003 refuse (also the callee's ring
//        timeout) → "refused"; or once it has rung past the app's ring time (RING_MS, CallV2Activity's
//        30 s) → "unanswered".
//   6047 voice rooms {page from 1, pageSize}: the live voice rooms (ServerState.liveRooms type 11) by recordId,
//        "multiplayerList" [{anchorId, recordId, title, img, isAuth, isSecret (1 when it has a password)}].
//   6048 fate match start: an anchor's match goes to the match group as 101 (users may call it), a user's as
//        102 naming the anchors in the group; then 103 {num = group members}. -6000 when gold is below config
//        matchMinGold; -1012 when the user cancelled less than config matchFreezeTime (60) seconds ago.
//        Answers countdown (config matchCountdown, 60).
//   6049 fate match cancel.   6050 reply {userId = the matcher, reply 1 accept | 2 refuse} to a running match.
//   6062 idle call: an online anchor (not in a call, not refused in this idle round) as authorJson {authorId,
//        nick, headImage}; none → authorJson {}.  6063 {userIdTo} the user hung up on that anchor's idle call: the
//        anchor is not offered again.
//   2010 the user's own videos: videoList, count (config videoCount 3), vipCount (6), duration (s), size (bytes,
//        PublishAvActivity compares it with the file's length; config videoSize in MB, 20), onlineNum.
// The IM user played here (ImPeer, logged in at the first call): the billing account "10" (EmqChatManager's
// protocol). The match group messages go out through the relay as sent by that account.
// Billing over "10": 1001 start {chatId = recordId} from a user of the call → 1002 and 1009 (resultCode 100),
// the first minute charged (payer's gold → callee's stars), 1006 {userGold, userBeans} to the payer and 1005
// {income, starsIncome, userDiamond, userStars} to the callee; 1010 heartbeat every 10 s (the first at the start):
// beats 7, 13, ... start a new minute, charged the same way; gold short → 1007 {_d 1} to both (the call ends); 1011 end; 1008 busy.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CallCommands {
    /** The IM account of the billing server (EmqChatManager). */
    static final String BILLING_ACCOUNT = "10";
    static final int ERR_GOLD = -6000;
    static final int ERR_MATCH_FROZEN = -1012;
    static final int ERR_CALL = 3;
    /** The longest the app rings a call (CallV2Activity's RingTimeoutTimer on the called side). */
    static final long RING_MS = 30000;

    private final AppServer server;
    private final ServerState state;
    private ImPeer billing;
    /** userId → the index of the next feed video. */
    private final Map<Integer, Integer> feedCursor = new ConcurrentHashMap<>();
    /** userId → anchors hung up on in idle calls. */
    private final Map<Integer, List<Integer>> idleRefused = new ConcurrentHashMap<>();
    /** userId → the anchor last offered by 6062. */
    private final Map<Integer, Integer> idleOffered = new ConcurrentHashMap<>();

    private CallCommands(AppServer server) {
        this.server = server;
        this.state = server.state();
    }

    static void install(AppServer server) {
        CallCommands c = new CallCommands(server);
        server.command(6002, (s, r) -> c.feed(r, true));
        server.command(10004, (s, r) -> c.feed(r, false));
        server.command(6004, (s, r) -> c.call(r));
        server.command(6008, (s, r) -> c.robeUsers(r));
        server.command(6047, (s, r) -> c.audioRooms(r));
        server.command(6048, (s, r) -> c.matchStart(r));
        server.command(6049, (s, r) -> c.matchCancel(r));
        server.command(6050, (s, r) -> c.matchReply(r));
        server.command(6062, (s, r) -> c.idleCall(r));
        server.command(6063, (s, r) -> c.idleHangUp(r));
        server.command(2010, (s, r) -> c.myVideos(r));
        server.relay().watchC2c(c::onSignal);
    }

    private int user(JSONObject req) throws CommandException {
        Integer id = state.userIdOf(req);
        if (id == null || !state.users.containsKey(id)) {
            throw new CommandException(AccountCommands.ERR_SESSION, "not signed in");
        }
        return id;
    }

    private boolean online(int userId) {
        return server.relay().isOnline(String.valueOf(userId));
    }

    private int onlineCount() {
        int n = 0;
        for (Integer id : state.users.keySet()) {
            if (online(id)) {
                n++;
            }
        }
        return n;
    }

    private int intConfig(String key, int def) {
        Object v = state.config(key, def);
        return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v));
    }

    // ---- Peng feed ----

    private JSONObject feed(JSONObject req, boolean withOnline) throws CommandException {
        int me = user(req);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : state.videos.values()) {
            if (v.getIntValue("status") == 1 && v.getIntValue("userId") != me && state.users.containsKey(v.getIntValue("userId"))) {
                list.add(v);
            }
        }
        list.sort((a, b) -> Integer.compare(a.getIntValue("videoId"), b.getIntValue("videoId")));
        JSONObject data = new JSONObject();
        if (!list.isEmpty()) {
            int i = feedCursor.getOrDefault(me, 0) % list.size();
            feedCursor.put(me, i + 1);
            JSONObject v = list.get(i);
            JSONObject owner = state.users.get(v.getIntValue("userId"));
            JSONObject video = new JSONObject();
            video.put("videoId", v.getIntValue("videoId"));
            video.put("url", v.getString("url"));
            video.put("coverUrl", v.getString("coverUrl"));
            video.put("userId", owner.getIntValue("userId"));
            video.put("nick", owner.getString("nick"));
            video.put("headImg", owner.getString("headImg"));
            video.put("isOnline", online(owner.getIntValue("userId")) ? 1 : 0);
            video.put("isAuth", owner.getIntValue("isAuthor"));
            video.put("isWatch", 0);
            video.put("lvbStatus", owner.getIntValue("lvbStatus"));
            JSONObject userSet = new JSONObject();
            userSet.put("videoPrice", price(owner, 1));
            userSet.put("voicePrice", price(owner, 2));
            video.put("userSet", userSet);
            data.put("video", video);
        }
        data.put("lockTime", intConfig("pengLockTime", 0));
        if (withOnline) {
            data.put("onlineNum", onlineCount());
        }
        return data;
    }

    private int price(JSONObject user, int type) {
        String key = type == 1 ? "videoPrice" : "voicePrice";
        return user.containsKey(key) ? user.getIntValue(key) : intConfig(key, type == 1 ? 60 : 30);
    }

    // ---- calls ----

    private JSONObject call(JSONObject req) throws CommandException {
        int me = user(req);
        int to = req.getIntValue("userIdTo");
        JSONObject callee = state.users.get(to);
        if (callee == null || to == me) {
            throw new CommandException(ERR_CALL, "no such user to call");
        }
        int type = req.getIntValue("type") == 2 ? 2 : 1;
        JSONObject caller = state.users.get(me);
        boolean callerPays = !(caller.getIntValue("isAuthor") == 1 && callee.getIntValue("isAuthor") != 1);
        int payerId = callerPays ? me : to;
        int price = price(callerPays ? callee : caller, type);
        JSONObject payer = state.users.get(payerId);
        if (payer.getIntValue("gold") < price) {
            throw new CommandException(ERR_GOLD, "gold inadequate");
        }
        int recordId = state.nextId.incrementAndGet();
        JSONObject call = new JSONObject();
        call.put("recordId", recordId);
        call.put("callerId", me);
        call.put("calleeId", to);
        call.put("payerId", payerId);
        call.put("price", price);
        call.put("type", type);
        call.put("source", req.getIntValue("source"));
        call.put("state", "ringing");
        call.put("ringAt", System.currentTimeMillis());
        call.put("minutes", 0);
        call.put("beats", 0);
        call.put("income", 0);
        state.calls.put(recordId, call);
        startBilling();
        JSONObject data = new JSONObject();
        data.put("recordId", recordId);
        data.put("price", price);
        data.put("isPayer", callerPays ? 1 : 2);
        data.put("emqUserName", String.valueOf(me));
        data.put("emqPassword", state.randomText(12));
        return data;
    }

    private JSONObject robeUsers(JSONObject req) throws CommandException {
        int me = user(req);
        JSONArray list = new JSONArray();
        List<Integer> ids = new ArrayList<>(state.users.keySet());
        ids.sort(Integer::compare);
        for (Integer id : ids) {
            if (id != me && online(id) && !inCall(id)) {
                JSONObject u = state.users.get(id);
                JSONObject item = new JSONObject();
                item.put("userId", id);
                item.put("nick", u.getString("nick"));
                item.put("headImg", u.getString("headImg"));
                item.put("age", u.getIntValue("age"));
                list.add(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("userList", list);
        return data;
    }

    private boolean inCall(int userId) {
        for (JSONObject c : state.calls.values()) {
            synchronized (c) {
                if ("ringing".equals(c.getString("state")) && System.currentTimeMillis() - c.getLongValue("ringAt") > RING_MS) {
                    c.put("state", "unanswered");
                }
            }
            String st = c.getString("state");
            if (("ringing".equals(st) || "billing".equals(st))
                    && (c.getIntValue("callerId") == userId || c.getIntValue("calleeId") == userId)) {
                return true;
            }
        }
        return false;
    }

    /** A call signal passed by the relay: cancel (1001), busy (1002) or refuse (1003) ends its ringing call. */
    private void onSignal(JSONObject msg) {
        JSONObject param;
        try {
            String custom = ImPeer.custom(msg);
            param = custom == null ? null : JSON.parseObject(JSON.parseObject(custom).getString("param"));
        } catch (RuntimeException e) {
            return;
        }
        if (param == null || param.getIntValue("system_info_type") != 31) {
            return;
        }
        int action = param.getIntValue("trtc_action");
        String end = action == 1001 ? "cancelled" : action == 1002 ? "busy" : action == 1003 ? "refused" : null;
        JSONObject call = state.calls.get(param.getIntValue("recordId"));
        String from = msg.getString("from");
        if (end == null || call == null || !(String.valueOf(call.getIntValue("callerId")).equals(from)
                || String.valueOf(call.getIntValue("calleeId")).equals(from))) {
            return;
        }
        synchronized (call) {
            if ("ringing".equals(call.getString("state"))) {
                call.put("state", end);
                call.put("endAt", System.currentTimeMillis());
            }
        }
    }

    // ---- voice rooms ----

    private JSONObject audioRooms(JSONObject req) throws CommandException {
        user(req);
        int page = Math.max(1, req.getIntValue("page"));
        int size = req.getIntValue("pageSize") <= 0 ? 10 : req.getIntValue("pageSize");
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : state.liveRooms.values()) {
            if (room.getIntValue("type") == 11 && "live".equals(room.getString("status"))) {
                rooms.add(room);
            }
        }
        rooms.sort((a, b) -> Integer.compare(a.getIntValue("recordId"), b.getIntValue("recordId")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < rooms.size() && i < page * size; i++) {
            JSONObject room = rooms.get(i);
            JSONObject anchor = state.users.get(room.getIntValue("anchorId"));
            JSONObject item = new JSONObject();
            item.put("anchorId", room.getIntValue("anchorId"));
            item.put("recordId", room.getIntValue("recordId"));
            item.put("title", room.getString("name"));
            item.put("img", room.getString("imgUrl"));
            item.put("isAuth", anchor == null ? 0 : anchor.getIntValue("isAuthor"));
            String password = room.getString("password");
            item.put("isSecret", password != null && !password.isEmpty() ? 1 : 0);
            list.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("multiplayerList", list);
        return data;
    }

    // ---- fate match ----

    private JSONObject matchStart(JSONObject req) throws CommandException {
        int me = user(req);
        JSONObject u = state.users.get(me);
        if (u.getIntValue("gold") < intConfig("matchMinGold", 0)) {
            throw new CommandException(ERR_GOLD, "gold inadequate");
        }
        JSONObject match = state.matches.computeIfAbsent(me, k -> new JSONObject());
        synchronized (match) {
            long now = System.currentTimeMillis();
            if (match.getLongValue("cancelAt") > 0 && now - match.getLongValue("cancelAt") < intConfig("matchFreezeTime", 60) * 1000L) {
                throw new CommandException(ERR_MATCH_FROZEN, "matching too often, wait a moment");
            }
            match.put("state", "matching");
            match.put("startAt", now);
            match.put("replies", new JSONObject());
        }
        String group = String.valueOf(state.config("matchGroupId", ""));
        if (!group.isEmpty()) {
            JSONObject param = new JSONObject();
            param.put("group_custom_userid", String.valueOf(me));
            param.put("group_custom_usernick", u.getString("nick"));
            param.put("group_custom_userheadimg", u.getString("headImg"));
            param.put("minGold", intConfig("matchMinGold", 0));
            param.put("prob", intConfig("matchProb", 100));
            param.put("amplify", intConfig("matchAmplify", 0));
            param.put("lang", intConfig("matchLang", 1));
            JSONObject msg = new JSONObject();
            if (u.getIntValue("isAuthor") == 1) {
                msg.put("group_custom_type", 101);
            } else {
                JSONArray anchors = new JSONArray();
                for (String member : server.relay().groupMembers(group)) {
                    JSONObject m = member.matches("\\d+") ? state.users.get(Integer.parseInt(member)) : null;
                    if (m != null && m.getIntValue("isAuthor") == 1 && m.getIntValue("userId") != me) {
                        anchors.add(m.getIntValue("userId"));
                    }
                }
                param.put("anchorIds", anchors);
                msg.put("group_custom_type", 102);
            }
            msg.put("param", param);
            server.relay().sendSystem(BILLING_ACCOUNT, group, true, msg.toJSONString());
            sendMembers(group);
        }
        JSONObject data = new JSONObject();
        data.put("countdown", intConfig("matchCountdown", 60));
        return data;
    }

    private void sendMembers(String group) {
        JSONObject param = new JSONObject();
        param.put("num", server.relay().groupMembers(group).size());
        JSONObject msg = new JSONObject();
        msg.put("group_custom_type", 103);
        msg.put("param", param);
        server.relay().sendSystem(BILLING_ACCOUNT, group, true, msg.toJSONString());
    }

    private JSONObject matchCancel(JSONObject req) throws CommandException {
        int me = user(req);
        JSONObject match = state.matches.get(me);
        if (match != null) {
            synchronized (match) {
                if ("matching".equals(match.getString("state"))) {
                    match.put("state", "cancelled");
                    match.put("cancelAt", System.currentTimeMillis());
                }
            }
        }
        return new JSONObject();
    }

    private JSONObject matchReply(JSONObject req) throws CommandException {
        int me = user(req);
        int matcher = req.getIntValue("userId");
        int reply = req.getIntValue("reply");
        JSONObject match = state.matches.get(matcher);
        if (match == null || reply < 1 || reply > 2) {
            throw new CommandException(ERR_CALL, "no such match");
        }
        synchronized (match) {
            if (!"matching".equals(match.getString("state"))) {
                throw new CommandException(ERR_CALL, "the match has ended");
            }
            match.getJSONObject("replies").put(String.valueOf(me), reply);
            if (reply == 1) {
                match.put("state", "matched");
                match.put("partnerId", me);
            }
        }
        return new JSONObject();
    }

    // ---- idle call ----

    private JSONObject idleCall(JSONObject req) throws CommandException {
        int me = user(req);
        List<Integer> refused = idleRefused.computeIfAbsent(me, k -> new ArrayList<>());
        List<Integer> ids = new ArrayList<>(state.users.keySet());
        ids.sort(Integer::compare);
        JSONObject anchor = new JSONObject();
        for (Integer id : ids) {
            JSONObject u = state.users.get(id);
            if (id != me && u.getIntValue("isAuthor") == 1 && online(id) && !inCall(id) && !refused.contains(id)) {
                anchor.put("authorId", id);
                anchor.put("nick", u.getString("nick"));
                anchor.put("headImage", u.getString("headImg"));
                idleOffered.put(me, id);
                break;
            }
        }
        JSONObject data = new JSONObject();
        data.put("authorJson", anchor.toJSONString());
        return data;
    }

    private JSONObject idleHangUp(JSONObject req) throws CommandException {
        int me = user(req);
        Integer offered = idleOffered.remove(me);
        Integer anchor = req.getIntValue("userIdTo") != 0 ? Integer.valueOf(req.getIntValue("userIdTo")) : offered;
        if (anchor == null) {
            throw new CommandException(ERR_CALL, "no idle call");
        }
        idleRefused.computeIfAbsent(me, k -> new ArrayList<>()).add(anchor);
        return new JSONObject();
    }

    // ---- own videos ----

    private JSONObject myVideos(JSONObject req) throws CommandException {
        int me = user(req);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject v : state.videos.values()) {
            if (v.getIntValue("userId") == me) {
                mine.add(v);
            }
        }
        mine.sort((a, b) -> Integer.compare(b.getIntValue("videoId"), a.getIntValue("videoId")));
        JSONObject data = new JSONObject();
        data.put("videoList", new JSONArray(new ArrayList<>(mine)));
        data.put("count", intConfig("videoCount", 3));
        data.put("vipCount", intConfig("videoVipCount", 6));
        data.put("duration", intConfig("videoDuration", 15));
        data.put("size", intConfig("videoSize", 20) * 1024L * 1024);
        data.put("onlineNum", onlineCount());
        return data;
    }

    // ---- IM users played by the server ----

    private synchronized void startBilling() {
        if (billing != null) {
            return;
        }
        try {
            billing = new ImPeer(server, BILLING_ACCOUNT);
            billing.onMessage(this::onBilling);
        } catch (IOException e) {
            billing = null;
        }
    }

    private void onBilling(JSONObject msg) {
        String text = ImPeer.custom(msg);
        if (text == null) {
            return;
        }
        JSONObject m;
        try {
            m = JSON.parseObject(text);
        } catch (RuntimeException e) {
            return;
        }
        int from = Integer.parseInt(msg.getString("from"));
        int code = m.getIntValue("_c");
        JSONObject call = state.calls.get(m.getIntValue("chatId"));
        if (call == null || (call.getIntValue("callerId") != from && call.getIntValue("calleeId") != from)) {
            if (code == 1001) {
                reply(from, result(1002, -1001, "no such call"));
            }
            return;
        }
        synchronized (call) {
            switch (code) {
                case 1001:
                    if (!"ringing".equals(call.getString("state"))) {
                        reply(from, result(1002, -1002, "the call is not waiting to start"));
                        return;
                    }
                    call.put("state", "billing");
                    call.put("startAt", System.currentTimeMillis());
                    reply(from, result(1002, 100, null));
                    reply(from, result(1009, 100, null));
                    chargeMinute(call);
                    break;
                case 1010:
                    if (!"billing".equals(call.getString("state"))) {
                        return;
                    }
                    int beats = call.getIntValue("beats") + 1;
                    call.put("beats", beats);
                    // The first beat comes as the session starts; each later one is 10 s on.
                    if (beats > 1 && (beats - 1) % 6 == 0) {
                        chargeMinute(call);
                    }
                    break;
                case 1011:
                    if ("billing".equals(call.getString("state")) || "ringing".equals(call.getString("state"))) {
                        call.put("state", "ended");
                        call.put("endAt", System.currentTimeMillis());
                    }
                    break;
                case 1008:
                    if ("ringing".equals(call.getString("state"))) {
                        call.put("state", "busy");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Charges the payer one minute and tells both sides; ends the call (1007 _d 1) when the gold is short. */
    private void chargeMinute(JSONObject call) {
        JSONObject payer = state.users.get(call.getIntValue("payerId"));
        int payeeId = call.getIntValue("payerId") == call.getIntValue("callerId") ? call.getIntValue("calleeId") : call.getIntValue("callerId");
        JSONObject payee = state.users.get(payeeId);
        int price = call.getIntValue("price");
        synchronized (payer) {
            if (payer.getIntValue("gold") < price) {
                call.put("state", "ended");
                call.put("endAt", System.currentTimeMillis());
                JSONObject end = result(1007, 100, null);
                end.put("_d", 1);
                reply(call.getIntValue("callerId"), end);
                reply(call.getIntValue("calleeId"), end);
                return;
            }
            payer.put("gold", payer.getIntValue("gold") - price);
        }
        synchronized (payee) {
            payee.put("stars", payee.getIntValue("stars") + price);
        }
        call.put("minutes", call.getIntValue("minutes") + 1);
        call.put("income", call.getIntValue("income") + price);
        JSONObject gold = result(1006, 100, null);
        gold.put("userGold", payer.getIntValue("gold"));
        gold.put("userBeans", payer.getIntValue("beans"));
        reply(payer.getIntValue("userId"), gold);
        JSONObject income = result(1005, 100, null);
        income.put("income", 0);
        income.put("starsIncome", call.getIntValue("income"));
        income.put("userDiamond", payee.getIntValue("diamond"));
        income.put("userStars", payee.getIntValue("stars"));
        reply(payeeId, income);
    }

    private static JSONObject result(int code, int resultCode, String error) {
        JSONObject json = new JSONObject();
        json.put("_c", code);
        json.put("resultCode", resultCode);
        if (error != null) {
            JSONObject msg = new JSONObject();
            msg.put("errorMsg", error);
            json.put("resultMsg", msg);
        }
        return json;
    }

    private void reply(int userId, JSONObject json) {
        try {
            billing.send(String.valueOf(userId), null, json.toJSONString());
        } catch (IOException ignored) {
            // the server is stopping
        }
    }
}
