// Server replacement (stubs/appserver): the commands of the live room's audience side and its features,
// answered from ServerState. The numbers and keys come from the callers:
//   6016 room details {anchorId, noticeVersion} (LiveRoomPresenter.requestNotice -> LiveRoomInfo), with the
//        entering user's vehicle and guard in use, which its join notice (group 6) carries.
//   6017 enter (action 1) / leave (action 2) {type, action, anchorId}: the room's viewers.
//   6018 manage a viewer {userId, action 1 mute / 2 black / 3 kick / 4 undo, lvbGroupType, anchorId}:
//        the anchor or a manager; a kick sends group message 4 (popup 2) naming the user.
//   6020 bullet prices; 7007 paid bullet {type 2 this room / 3 all rooms, gold, content, anchorId}:
//        charged at the server's price, then group message 3 to the room(s).
//   3011 gift list; 7001 spend gold {type, userIdTo, gold, ...}: 5 room gift, 6/7 PK side, 8 voice seat, 2 call or Peng feed
//        (giftId, giftNum; group message 1 to the receiver's room, for 8 the voice room of its seat), 1 tip, 4 secret message, 9 guard
//        (guardId, guardDay); answers userGold.
//   6053 guard types {anchorId}; 6051 managers {anchorId}; 6052 set (1) / revoke (2) a manager
//        {userId, action}: the anchor's own managers.
//   6058 bid for the mic {anchorId, price}: at least the room's next price, into the room's bids (the
//        host's 6059 picks the winner), group message 21; 6060 the winner takes the mic {anchorId,
//        guestLiveId, price}: charged.
//   6044 voice room enter {action 1, anchorId, password, recordId}: the room's token; action 2 leaves
//        (and frees the leaver's seat, named by rank or not). 6040 the voice room {recordId, anchorId}: positionList (8
//        seats) and host; 6041 apply for a seat {rank, recordId}: the seat applying (status 1), group 16 to
//        the room (the host's 6043 answers); 6042 leave a seat {rank, recordId} (group 10).
//   3010 tip amounts; 2014 the user card (ProfileCommands) with the room's fields for anchorId:
//        isLvbForbid, myLvbPower (1 anchor, 2 manager, 0), isLvbManager (1 / 2).
//   6029 PK wins {type 1 today / 2 the last 7 days}: winList[{rank, userId, nick, headImg, winNum}] of the
//        anchors that won ended PKs (ServerState.livePks, the higher income) started in that time, most first;
//        hasUserWin 1 with userWin{rank, winNum} when the user is among them, else 2.
// A host is a room in ServerState.liveRooms (openRoom, or the host's 6013); gifts go to
// ServerState.giftRecords (the ranks of MainCommands 3016), guards to LiveHostCommands.guards (6055),
// follows are ServerState.follows (MainCommands 3000).
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LiveGuestCommands {
    /** A refused request: not enough gold, no such room, not allowed, a bid too low. */
    public static final int ERR_LIVE = 1;
    /** Not enough gold (the app opens its recharge prompt on this code). */
    public static final int ERR_GOLD = 3;

    public static final int ORDINARY_BULLET_PRICE = 10;
    public static final int ALL_ROOMS_BULLET_PRICE = 100;

    private static final long DAY_MS = 24L * 3600 * 1000;

    /** giftId, name, price (gold). */
    private static final Object[][] GIFTS = {{1, "Rose", 1}, {2, "Heart", 10}, {3, "Car", 100}, {4, "Castle", 1000}};
    /** guardId, days/price pairs. */
    private static final int[][] GUARDS = {{1, 7, 100, 30, 300}, {2, 7, 1000, 30, 3000}};

    private final ImRelay relay;
    /** anchorId → userIds muted in the room. */
    private final Map<Integer, Set<Integer>> muted = new ConcurrentHashMap<>();

    private LiveGuestCommands(ImRelay relay) {
        this.relay = relay;
    }

    static void install(AppServer server) {
        LiveGuestCommands c = new LiveGuestCommands(server.relay());
        CommandHandler card = server.handler(2014);
        server.command(6016, c::details);
        server.command(6017, c::enterLeave);
        server.command(6018, c::manageUser);
        server.command(6020, (s, req) -> bulletPrices(s, req));
        server.command(7007, c::paidBullet);
        server.command(3011, (s, req) -> giftList());
        server.command(7001, c::spend);
        server.command(6053, c::guardTypes);
        server.command(6051, c::managerList);
        server.command(6052, c::setManager);
        server.command(6058, c::bid);
        server.command(6060, c::takeMic);
        server.command(6044, c::voiceRoomEnter);
        server.command(6040, (s, req) -> voiceRoom(s, req));
        server.command(6041, (s, req) -> c.seat(s, req, true));
        server.command(6042, (s, req) -> c.seat(s, req, false));
        server.command(3010, (s, req) -> tipAmounts());
        server.command(2014, (s, req) -> c.userCard(s, req, card.handle(s, req)));
        server.command(6029, (s, req) -> pkWins(s, req));
    }

    /**
     * Plays a host going live: the anchor's room (type 1 video, 2 audio, 11 voice room) with its RTC
     * channel and IM group, as the host's 6013 opens it. Returns the room.
     */
    public static JSONObject openRoom(ServerState s, int anchorId, int type) {
        JSONObject room = new JSONObject();
        room.put("anchorId", anchorId);
        room.put("type", type);
        int recordId = s.nextId.incrementAndGet();
        room.put("recordId", recordId);
        room.put("channelId", "live" + recordId);
        room.put("groupId", "lvb" + recordId);
        room.put("agoraToken", s.randomText(32));
        room.put("status", "live");
        room.put("startTime", System.currentTimeMillis());
        room.put("income", 0);
        room.put("viewers", new JSONArray());
        room.put("bids", new JSONArray());
        room.put("guestLives", new JSONArray());
        room.put("auctionStatus", 0);
        room.put("nextPrice", "100");
        s.liveRooms.put(anchorId, room);
        return room;
    }

    /** userId becomes a guard (guardId) of anchorId, as a purchase (7001 type 9) makes one. */
    public static void addGuard(ServerState s, int anchorId, int userId, int guardId) {
        JSONObject user = s.users.getOrDefault(userId, new JSONObject());
        JSONObject guard = new JSONObject();
        guard.put("userId", userId);
        guard.put("nick", user.getString("nick"));
        guard.put("headImage", user.getString("headImg"));
        guard.put("guardId", guardId);
        LiveHostCommands.guards.computeIfAbsent(anchorId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(guard);
    }

    private static int signedIn(ServerState s, JSONObject req) throws CommandException {
        Integer me = s.userIdOf(req);
        if (me == null) {
            throw new CommandException(AccountCommands.ERR_SESSION, "not signed in");
        }
        return me;
    }

    private static JSONObject room(ServerState s, int anchorId) throws CommandException {
        JSONObject room = s.liveRooms.get(anchorId);
        if (room == null || !"live".equals(room.getString("status"))) {
            throw new CommandException(ERR_LIVE, "the live has ended");
        }
        return room;
    }

    private static JSONObject user(ServerState s, int userId) throws CommandException {
        JSONObject user = s.users.get(userId);
        if (user == null) {
            throw new CommandException(ERR_LIVE, "no such user");
        }
        return user;
    }

    /** Takes price gold from the user; returns the new balance. */
    private static int charge(JSONObject user, int price) throws CommandException {
        synchronized (user) {
            int gold = user.getIntValue("gold");
            if (price < 0 || gold < price) {
                throw new CommandException(ERR_GOLD, "not enough gold");
            }
            user.put("gold", gold - price);
            return gold - price;
        }
    }

    private static void credit(JSONObject user, int diamonds) {
        synchronized (user) {
            user.put("diamond", user.getIntValue("diamond") + diamonds);
            user.put("diamondSum", user.getIntValue("diamondSum") + diamonds);
        }
    }

    /** Sends group message type with param to the room's group, as the system account. */
    private void groupMessage(JSONObject room, int type, JSONObject param) {
        JSONObject payload = new JSONObject();
        payload.put("group_custom_type", type);
        payload.put("param", param);
        relay.sendSystem("admin", room.getString("groupId"), true, payload.toJSONString());
    }

    private static JSONObject sender(JSONObject user) {
        JSONObject param = new JSONObject();
        param.put("group_custom_userid", user.getIntValue("userId"));
        param.put("group_custom_usernick", user.getString("nick"));
        param.put("group_custom_headimg", user.getString("headImg"));
        param.put("group_custom_uservip", user.getIntValue("isVip") == 1 ? 1 : 0);
        return param;
    }

    private JSONObject details(ServerState s, JSONObject req) throws CommandException {
        int me = signedIn(s, req);
        int anchorId = req.getIntValue("anchorId");
        JSONObject room = room(s, anchorId);
        JSONObject anchor = user(s, anchorId);
        JSONObject data = new JSONObject();
        for (String key : new String[]{"type", "recordId", "channelId", "agoraToken", "groupId", "nextPrice",
                "auctionTime", "auctionStatus", "guestLiveSwitch", "linkAnchor", "currentUser", "bidUser"}) {
            if (room.containsKey(key)) {
                data.put(key, room.get(key));
            }
        }
        data.put("peopleNum", room.getJSONArray("viewers").size());
        data.put("auctionTime", s.config("auctionTime", 60));
        data.put("isWatch", s.follows.getOrDefault(me, Map.of()).containsKey(anchorId) ? 1 : 2);
        JSONObject host = new JSONObject();
        host.put("userId", anchorId);
        host.put("nick", anchor.getString("nick"));
        host.put("headImg", anchor.getString("headImg"));
        host.put("fansNum", followers(s, anchorId));
        host.put("diamondSum", anchor.getIntValue("diamondSum"));
        data.put("hostInfo", host);
        JSONArray users = new JSONArray();
        for (Object viewer : room.getJSONArray("viewers")) {
            JSONObject u = s.users.get((Integer) viewer);
            if (u != null) {
                JSONObject item = new JSONObject();
                item.put("userId", viewer);
                item.put("userIcon", u.getString("headImg"));
                users.add(item);
            }
        }
        data.put("userList", users);
        JSONArray day = rank(s, anchorId, 1);
        if (!day.isEmpty()) {
            data.put("dayTopUser", day.get(0));
        }
        JSONArray week = rank(s, anchorId, 2);
        if (!week.isEmpty()) {
            data.put("weekTopUser", week.get(0));
        }
        mount(s, user(s, me), anchorId, data);
        return data;
    }

    /**
     * The entering user's vehicle in use while still held (PayCommands' 2021: vehicleId, vehicleImage, its
     * name as vehicleDesc) and guard in use in this room (6054: guardId), which the app's join notice (6) carries.
     */
    private static void mount(ServerState s, JSONObject user, int anchorId, JSONObject data) {
        JSONObject held = user.getJSONObject("vehicles");
        int vehicleId = user.getIntValue("vehicleInUse");
        if (held != null && held.getLongValue(String.valueOf(vehicleId)) > System.currentTimeMillis() / 1000) {
            for (Object v : (JSONArray) s.config("vehicles", new JSONArray())) {
                if (((JSONObject) v).getIntValue("vehicleId") == vehicleId) {
                    data.put("vehicleId", vehicleId);
                    data.put("vehicleImage", ((JSONObject) v).getString("image"));
                    data.put("vehicleDesc", ((JSONObject) v).getString("name"));
                }
            }
        }
        JSONObject guards = user.getJSONObject("guardInUse");
        if (guards != null) {
            data.put("guardId", guards.getIntValue(String.valueOf(anchorId)));
        }
    }

    private static int followers(ServerState s, int userId) {
        int n = 0;
        for (Map<Integer, Long> f : s.follows.values()) {
            n += f.containsKey(userId) ? 1 : 0;
        }
        return n;
    }

    private JSONObject enterLeave(ServerState s, JSONObject req) throws CommandException {
        int me = signedIn(s, req);
        JSONObject room = room(s, req.getIntValue("anchorId"));
        synchronized (room) {
            JSONArray viewers = room.getJSONArray("viewers");
            viewers.remove((Object) me);
            if (req.getIntValue("action") == 1) {
                viewers.add(me);
            }
        }
        return new JSONObject();
    }

    private JSONObject manageUser(ServerState s, JSONObject req) throws CommandException {
        int me = signedIn(s, req);
        int anchorId = req.getIntValue("anchorId");
        int userId = req.getIntValue("userId");
        if (me != anchorId && !s.liveManagers.getOrDefault(anchorId, Set.of()).contains(me)) {
            throw new CommandException(ERR_LIVE, "not a manager of this room");
        }
        Set<Integer> roomMuted = muted.computeIfAbsent(anchorId, k -> ConcurrentHashMap.newKeySet());
        int action = req.getIntValue("action");
        if (action == 1) {
            roomMuted.add(userId);
        } else if (action == 4) {
            roomMuted.remove(userId);
        } else if (action == 3) {
            JSONObject room = room(s, anchorId);
            ((JSONArray) room.get("viewers")).remove((Object) userId);
            JSONObject param = sender(user(s, userId));
            param.put("popup_type", 2);
            groupMessage(room, 4, param);
        }
        return new JSONObject();
    }

    private static JSONObject bulletPrices(ServerState s, JSONObject req) throws CommandException {
        JSONObject user = user(s, signedIn(s, req));
        JSONObject data = new JSONObject();
        data.put("ordinaryPrice", ORDINARY_BULLET_PRICE);
        data.put("allLvbPrice", ALL_ROOMS_BULLET_PRICE);
        data.put("freeOrdinaryNum", user.getIntValue("freeOrdinaryNum"));
        data.put("freeAllLvbNum", user.getIntValue("freeAllLvbNum"));
        return data;
    }

    private JSONObject paidBullet(ServerState s, JSONObject req) throws CommandException {
        int me = signedIn(s, req);
        JSONObject user = user(s, me);
        int type = req.getIntValue("type");
        JSONObject room = room(s, req.getIntValue("anchorId"));
        String freeKey = type == 2 ? "freeOrdinaryNum" : "freeAllLvbNum";
        int gold;
        synchronized (user) {
            if (user.getIntValue(freeKey) > 0) {
                user.put(freeKey, user.getIntValue(freeKey) - 1);
                gold = user.getIntValue("gold");
            } else {
                gold = charge(user, type == 2 ? ORDINARY_BULLET_PRICE : ALL_ROOMS_BULLET_PRICE);
            }
        }
        JSONObject param = sender(user);
        param.put("bullet_screen_text", req.getString("content"));
        param.put("bullet_screen_type", type == 2 ? 1 : 2);
        param.put("group_custom_anchorid", room.getIntValue("anchorId"));
        param.put("group_custom_anchornick", user(s, room.getIntValue("anchorId")).getString("nick"));
        param.put("country_type", user.getIntValue("countryType"));
        for (JSONObject r : type == 2 ? List.of(room) : new ArrayList<>(s.liveRooms.values())) {
            groupMessage(r, 3, param);
        }
        JSONObject data = new JSONObject();
        data.put("userGold", gold);
        data.put("freeOrdinaryNum", user.getIntValue("freeOrdinaryNum"));
        data.put("freeAllLvbNum", user.getIntValue("freeAllLvbNum"));
        return data;
    }

    private static JSONObject gift(int giftId) throws CommandException {
        for (Object[] g : GIFTS) {
            if ((Integer) g[0] == giftId) {
                JSONObject gift = new JSONObject();
                gift.put("gift_id", g[0]);
                gift.put("gift_name", g[1]);
                gift.put("gift_coin", g[2]);
                gift.put("gift_icon", "");
                return gift;
            }
        }
        throw new CommandException(ERR_LIVE, "no such gift");
    }

    private static JSONObject giftList() throws CommandException {
        JSONArray list = new JSONArray();
        for (Object[] g : GIFTS) {
            list.add(gift((Integer) g[0]));
        }
        JSONObject data = new JSONObject();
        data.put("giftList", list);
        return data;
    }

    private static JSONObject tipAmounts() {
        JSONObject data = new JSONObject();
        data.put("goldList", new JSONArray(List.of(10, 50, 100, 500)));
        return data;
    }

    private JSONObject spend(ServerState s, JSONObject req) throws CommandException {
        int me = signedIn(s, req);
        JSONObject user = user(s, me);
        int type = req.getIntValue("type");
        int to = req.getIntValue("userIdTo");
        JSONObject receiver = user(s, to);
        int price;
        if (type == 2 || type >= 5 && type <= 8) {
            JSONObject gift = gift(req.getIntValue("giftId"));
            int num = Math.max(1, req.getIntValue("giftNum"));
            price = gift.getIntValue("gift_coin") * num;
            charge(user, price);
            JSONObject record = new JSONObject();
            record.put("fromId", me);
            record.put("toId", to);
            record.put("giftId", gift.getIntValue("gift_id"));
            record.put("giftName", gift.getString("gift_name"));
            record.put("giftIcon", gift.getString("gift_icon"));
            record.put("coin", price);
            record.put("time", System.currentTimeMillis());
            s.giftRecords.add(record);
            JSONObject room = type == 8 ? seatRoom(s, to) : s.liveRooms.get(req.containsKey("anchorId") ? req.getIntValue("anchorId") : to);
            if (room != null) {
                synchronized (room) {
                    room.put("income", room.getIntValue("income") + price);
                }
                JSONObject param = sender(user);
                param.put("gift_custom_id", gift.getIntValue("gift_id"));
                param.put("gift_custom_name", gift.getString("gift_name"));
                param.put("gift_custom_name_en", gift.getString("gift_name"));
                param.put("gift_custom_count", num);
                param.put("gift_custom_image", gift.getString("gift_icon"));
                param.put("group_custom_anchorid", to);
                groupMessage(room, 1, param);
            }
        } else if (type == 9) {
            price = guardPrice(req.getIntValue("guardId"), req.getIntValue("guardDay"));
            if (req.getIntValue("gold") != price) {
                throw new CommandException(ERR_LIVE, "the price has changed");
            }
            charge(user, price);
            addGuard(s, to, me, req.getIntValue("guardId"));
        } else if (type == 1 || type == 4) {
            price = type == 1 ? req.getIntValue("gold") : ((Number) s.config("secretMsgPrice", 20)).intValue();
            if (price <= 0) {
                throw new CommandException(ERR_LIVE, "no amount");
            }
            charge(user, price);
        } else {
            throw new CommandException(ERR_LIVE, "unknown type " + type);
        }
        credit(receiver, price);
        JSONObject data = new JSONObject();
        data.put("userGold", user.getIntValue("gold"));
        return data;
    }

    /** The voice room a gift to a seat (type 8) goes to: the one userId sits in, else userId's own room. */
    private static JSONObject seatRoom(ServerState s, int userId) {
        for (JSONObject room : s.liveRooms.values()) {
            JSONArray seats = room.getJSONArray("seats");
            for (int i = 0; "live".equals(room.getString("status")) && seats != null && i < seats.size(); i++) {
                if (seats.getJSONObject(i).getIntValue("userId") == userId) {
                    return room;
                }
            }
        }
        return s.liveRooms.get(userId);
    }

    private static int guardPrice(int guardId, int day) throws CommandException {
        for (int[] g : GUARDS) {
            for (int i = 1; g[0] == guardId && i < g.length; i += 2) {
                if (g[i] == day) {
                    return g[i + 1];
                }
            }
        }
        throw new CommandException(ERR_LIVE, "no such guard");
    }

    private JSONObject guardTypes(ServerState s, JSONObject req) throws CommandException {
        int me = signedIn(s, req);
        int anchorId = req.getIntValue("anchorId");
        JSONArray list = new JSONArray();
        for (int[] g : GUARDS) {
            JSONObject guard = new JSONObject();
            guard.put("id", g[0]);
            guard.put("descImg", "");
            guard.put("myGuardStatus", guarding(me, anchorId, g[0]) ? 1 : 0);
            JSONArray prices = new JSONArray();
            for (int i = 1; i < g.length; i += 2) {
                JSONObject price = new JSONObject();
                price.put("day", String.valueOf(g[i]));
                price.put("price", String.valueOf(g[i + 1]));
                price.put("selected", i == 1);
                prices.add(price);
            }
            guard.put("priceInfoList", prices);
            list.add(guard);
        }
        JSONObject data = new JSONObject();
        data.put("guardInfoList", list);
        return data;
    }

    private static boolean guarding(int userId, int anchorId, int guardId) {
        for (JSONObject g : LiveHostCommands.guards.getOrDefault(anchorId, List.of())) {
            if (g.getIntValue("userId") == userId && g.getIntValue("guardId") == guardId) {
                return true;
            }
        }
        return false;
    }

    private JSONObject managerList(ServerState s, JSONObject req) throws CommandException {
        signedIn(s, req);
        JSONArray list = new JSONArray();
        for (int userId : s.liveManagers.getOrDefault(req.getIntValue("anchorId"), Set.of())) {
            JSONObject u = s.users.get(userId);
            if (u != null) {
                JSONObject item = new JSONObject();
                item.put("userId", userId);
                item.put("nick", u.getString("nick"));
                item.put("headImg", u.getString("headImg"));
                list.add(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("lvbMgrLst", list);
        return data;
    }

    /** The anchor sets or revokes its own managers (the request names no room). */
    private JSONObject setManager(ServerState s, JSONObject req) throws CommandException {
        int me = signedIn(s, req);
        int userId = req.getIntValue("userId");
        JSONObject target = user(s, userId);
        Set<Integer> mine = s.liveManagers.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet());
        int action = req.getIntValue("action");
        if (action == 1) {
            mine.add(userId);
        } else if (!mine.remove(userId)) {
            throw new CommandException(ERR_LIVE, "not a manager");
        }
        JSONObject room = s.liveRooms.get(me);
        if (room != null) {
            JSONObject param = sender(target);
            param.put("action", action);
            groupMessage(room, 19, param);
        }
        return new JSONObject();
    }

    private JSONObject bid(ServerState s, JSONObject req) throws CommandException {
        int me = signedIn(s, req);
        JSONObject user = user(s, me);
        JSONObject room = room(s, req.getIntValue("anchorId"));
        int price = req.getIntValue("price");
        synchronized (room) {
            if (price < room.getIntValue("nextPrice")) {
                throw new CommandException(ERR_LIVE, "the bid is below the next price");
            }
            if (user.getIntValue("gold") < price) {
                throw new CommandException(ERR_GOLD, "not enough gold");
            }
            JSONObject bidUser = new JSONObject();
            bidUser.put("userId", me);
            bidUser.put("nick", user.getString("nick"));
            bidUser.put("headimg", user.getString("headImg"));
            bidUser.put("price", String.valueOf(price));
            room.getJSONArray("bids").add(bidUser);
            room.put("bidUser", bidUser);
            room.put("nextPrice", String.valueOf(price + 10));
        }
        JSONObject param = sender(user);
        param.put("group_custom_userheadimg", user.getString("headImg"));
        param.put("nextPrice", room.getString("nextPrice"));
        groupMessage(room, 21, param);
        return new JSONObject();
    }

    private JSONObject takeMic(ServerState s, JSONObject req) throws CommandException {
        int me = signedIn(s, req);
        JSONObject room = room(s, req.getIntValue("anchorId"));
        JSONObject winner = room.getJSONObject("guestLive");
        if (winner == null || winner.getIntValue("userId") != me
                || !winner.getString("guestLiveId").equals(req.getString("guestLiveId"))) {
            throw new CommandException(ERR_LIVE, "not the winner");
        }
        int price = (int) Double.parseDouble(winner.getString("price"));
        charge(user(s, me), price);
        credit(user(s, room.getIntValue("anchorId")), price);
        synchronized (room) {
            room.remove("bidUser");
            room.put("currentUser", winner);
        }
        return new JSONObject();
    }

    private JSONObject voiceRoomEnter(ServerState s, JSONObject req) throws CommandException {
        int me = signedIn(s, req);
        JSONObject room = room(s, req.getIntValue("anchorId"));
        JSONObject data = new JSONObject();
        if (req.getIntValue("action") == 1) {
            String password = room.getString("password");
            if (password != null && !password.isEmpty() && !password.equals(req.getString("password"))) {
                throw new CommandException(ERR_LIVE, "wrong password");
            }
            data.put("token", room.getString("agoraToken"));
            return data;
        }
        synchronized (room) {
            room.getJSONArray("viewers").remove((Object) me);
            // a leave sent before the seat's reply reached the app names no rank: the seat is freed all the same
            JSONArray seats = room.getJSONArray("seats");
            for (int i = 0; seats != null && i < seats.size(); i++) {
                if (seats.getJSONObject(i).getIntValue("userId") == me) {
                    req.put("rank", i + 1);
                }
            }
        }
        if (req.getIntValue("rank") > 0) {
            seat(s, req, false);
        }
        return data;
    }

    /** The voice room of recordId, with its 8 seats (made on first use). */
    private static JSONObject voiceRoomOf(ServerState s, int recordId) throws CommandException {
        for (JSONObject room : s.liveRooms.values()) {
            if (room.getIntValue("recordId") == recordId && room.getIntValue("type") == 11
                    && "live".equals(room.getString("status"))) {
                synchronized (room) {
                    if (room.getJSONArray("seats") == null) {
                        JSONArray seats = new JSONArray();
                        for (int rank = 1; rank <= 8; rank++) {
                            JSONObject seat = new JSONObject();
                            seat.put("rank", rank);
                            seat.put("status", 0);
                            seats.add(seat);
                        }
                        room.put("seats", seats);
                    }
                }
                return room;
            }
        }
        throw new CommandException(ERR_LIVE, "the voice room has ended");
    }

    private static JSONObject voiceRoom(ServerState s, JSONObject req) throws CommandException {
        int me = signedIn(s, req);
        JSONObject room = voiceRoomOf(s, req.getIntValue("recordId"));
        int anchorId = room.getIntValue("anchorId");
        JSONObject anchor = user(s, anchorId);
        JSONObject host = new JSONObject();
        synchronized (room) {
            JSONArray viewers = room.getJSONArray("viewers");
            if (!viewers.contains(me)) {
                viewers.add(me);
            }
            host.put("peopleNum", viewers.size());
        }
        host.put("channelId", room.getString("channelId"));
        host.put("groupId", room.getString("groupId"));
        host.put("userId", anchorId);
        host.put("nick", anchor.getString("nick"));
        host.put("headImg", anchor.getString("headImg"));
        host.put("fansNum", followers(s, anchorId));
        host.put("diamond", room.getIntValue("income"));
        JSONObject data = new JSONObject();
        data.put("positionList", room.getJSONArray("seats"));
        data.put("host", host);
        return data;
    }

    /** Applies for (take: status 1, applying) or leaves a seat of the voice room; the room hears group 16 or 10. */
    private JSONObject seat(ServerState s, JSONObject req, boolean take) throws CommandException {
        int me = signedIn(s, req);
        JSONObject user = user(s, me);
        JSONObject room = voiceRoomOf(s, req.getIntValue("recordId"));
        int rank = req.getIntValue("rank");
        if (rank < 1 || rank > 8) {
            throw new CommandException(ERR_LIVE, "no such seat");
        }
        synchronized (room) {
            JSONObject seat = room.getJSONArray("seats").getJSONObject(rank - 1);
            if (take && seat.getIntValue("status") != 0) {
                throw new CommandException(ERR_LIVE, "the seat is taken");
            }
            if (!take && seat.getIntValue("userId") != me) {
                throw new CommandException(ERR_LIVE, "not your seat");
            }
            seat.clear();
            seat.put("rank", rank);
            seat.put("status", take ? 1 : 0);
            if (take) {
                seat.put("userId", me);
                seat.put("nick", user.getString("nick"));
                seat.put("headImg", user.getString("headImg"));
            }
        }
        JSONObject param = sender(user);
        param.put("rank", rank);
        param.put("group_custom_anchorid", me);
        groupMessage(room, take ? 16 : 10, param);
        return new JSONObject();
    }

    /** Gold given to the anchor since the start of the day (1) or of the last 7 days (2), most first. */
    private JSONArray rank(ServerState s, int anchorId, int type) {
        long since = type == 1 ? System.currentTimeMillis() / DAY_MS * DAY_MS : System.currentTimeMillis() - 7 * DAY_MS;
        Map<Integer, Integer> sums = new java.util.LinkedHashMap<>();
        for (JSONObject r : s.giftRecords) {
            if (r.getIntValue("toId") == anchorId && r.getLongValue("time") >= since) {
                sums.merge(r.getIntValue("fromId"), r.getIntValue("coin"), Integer::sum);
            }
        }
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(sums.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Integer> e : entries) {
            JSONObject u = s.users.get(e.getKey());
            JSONObject item = new JSONObject();
            item.put("userId", e.getKey());
            item.put("nick", u == null ? "" : u.getString("nick"));
            item.put("headImg", u == null ? "" : u.getString("headImg"));
            item.put("goldLevel", u == null ? 0 : u.getIntValue("goldLevel"));
            item.put("score", e.getValue());
            list.add(item);
        }
        return list;
    }

    private static JSONObject pkWins(ServerState s, JSONObject req) throws CommandException {
        int me = signedIn(s, req);
        long since = req.getIntValue("type") == 1 ? System.currentTimeMillis() / DAY_MS * DAY_MS : System.currentTimeMillis() - 7 * DAY_MS;
        Map<Integer, Integer> wins = new java.util.HashMap<>();
        for (JSONObject pk : s.livePks.values()) {
            int from = pk.getIntValue("fromId");
            int to = pk.getIntValue("toId");
            int fromIncome = pk.getIntValue("income" + from);
            int toIncome = pk.getIntValue("income" + to);
            if (pk.getIntValue("status") == 3 && pk.getLongValue("startTime") >= since && fromIncome != toIncome) {
                wins.merge(fromIncome > toIncome ? from : to, 1, Integer::sum);
            }
        }
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(wins.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray winList = new JSONArray();
        JSONObject data = new JSONObject();
        data.put("hasUserWin", 2);
        for (Map.Entry<Integer, Integer> e : entries) {
            JSONObject u = s.users.getOrDefault(e.getKey(), new JSONObject());
            JSONObject item = new JSONObject();
            item.put("rank", winList.size() + 1);
            item.put("userId", e.getKey());
            item.put("nick", u.getString("nick"));
            item.put("headImg", u.getString("headImg"));
            item.put("winNum", e.getValue());
            winList.add(item);
            if (e.getKey() == me) {
                JSONObject userWin = new JSONObject();
                userWin.put("rank", item.getIntValue("rank"));
                userWin.put("winNum", e.getValue());
                data.put("hasUserWin", 1);
                data.put("userWin", userWin);
            }
        }
        data.put("winList", winList);
        return data;
    }

    /** The profile's card with the room's fields: the viewer's power and the user's state in anchorId's room. */
    private JSONObject userCard(ServerState s, JSONObject req, JSONObject data) throws CommandException {
        int me = signedIn(s, req);
        int userId = req.getIntValue("userId");
        int anchorId = req.getIntValue("anchorId");
        Set<Integer> roomManagers = s.liveManagers.getOrDefault(anchorId, Set.of());
        data.put("isLvbForbid", muted.getOrDefault(anchorId, Set.of()).contains(userId) ? 1 : 2);
        data.put("myLvbPower", me == anchorId ? 1 : roomManagers.contains(me) ? 2 : 0);
        data.put("isLvbManager", roomManagers.contains(userId) ? 1 : 2);
        return data;
    }
}
