// Server replacement (stubs/appserver): the live room commands of the host side, answered from
// ServerState.liveRooms (anchorId -> the anchor's latest room) and livePks, and this class's guards;
// in-room notices go out through the IM relay as the group/C2C custom messages the app parses.
//   6013 create a room (type 1 video, 2 audio, 3 arena): recordId, channelId, agoraToken, groupId, virtual
//        users (config liveVirtualUsers: that many other users), notices when the app's noticeVersion is old.
//   6014 start the created room; 6015 end it: duration (s), peopleNum, income, endTime; a voice room's
//        group hears type 14.
//   6019 counts of the host's room: peopleNum (group members but the host), diamondSum (room income).
//   6021 linkable anchors (other live video rooms not in a PK); 6022 PK invite (C2C 7 to the other host, the
//   maltId as its text element);
//   6023 reply (2 refuses: C2C 8 to the inviter; 1 starts the PK: group 9 to both rooms); 6024 the PK's state
//   (an unanswered invite is withdrawn); 6025 leave the PK (group 12 to both rooms); 6036 PK scores
//   (the PK ends, group 12, when its pkTime has run out); 6030 PK rule; 6033/6034/6037 the same for arenas:
//   a new arena room (6013 type 3) meets the longest waiting one, both anchors hear C2C 10, the waiting one
//   starts the arena (6033). The relay tokens of group 9 and C2C 10 (src_agora_token: the own room's,
//   agora_token: the opponent's) go out encoded with 1000's hanzis table (ConfigCommands.encodeToken).
//   6038 create a voice room (type, password) like 6013; 6043 accept (1: on the seat, status 2) / refuse (2:
//   freed) an application (group 11 of that type naming the user), 6045 mute (1) / remove (2: freed) / unmute
//   (3) a seated user (group 15 naming the user).
//   6055 top guards; 6056/6057 open/close the link-mic auction (group 20); 6059 the highest bidder wins the
//   turn (winnerInfo); 6061 end the guest's turn.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps every host's room as a JSON record in ServerState.liveRooms, and both PK invites and arena
 * pairings as records in livePks, keyed by maltId or arenaId; the commands registered by install
 * read and change these shared maps, and updates to an existing room or PK record are made while
 * holding a lock on that record. A room moves from "created" to "live" (a voice room, type 11,
 * starts there) to "ended", while a PK record moves from status 0 (pending) to 1 (running), 2
 * (refused or withdrawn) or 3 (ended by endPk, once only). Gift income reaches both the room and a
 * running PK through addIncome, and pkData and endPk compare the two sides' income to score the
 * PK.
 */
public final class LiveHostCommands {
    /** A refused request; msg says why. */
    static final int ERR_LIVE = 1;
    /** anchorId -> the anchor's guards (7001 type 9 adds them): userId, nick, headImage, guardId; emptied when a server starts. */
    static final Map<Integer, List<JSONObject>> guards = new ConcurrentHashMap<>();


    private LiveHostCommands() {
    }

    static void install(AppServer server) {
        ImRelay relay = server.relay();
        guards.clear();
        server.state().config.putIfAbsent("liveVirtualUsers", 0);
        server.state().config.putIfAbsent("liveNoticeVersion", 1);
        server.state().config.putIfAbsent("liveNotice", "Welcome to the live room");
        server.state().config.putIfAbsent("auctionTime", 60);
        server.state().config.putIfAbsent("pkTime", 300);
        server.state().config.putIfAbsent("pkVersion", 1);
        server.state().config.putIfAbsent("pkRule", "The anchor with more gift income when the time is up wins.");

        server.command(6013, (s, req) -> {
            JSONObject data = createRoom(s, req, req.getIntValue("type"), null);
            if (data.getIntValue("type") == 3) {
                matchArena(s, relay, me(s, req));
            }
            return data;
        });
        server.command(6038, (s, req) -> createRoom(s, req, 11, req.getString("password")));
        server.command(6014, (s, req) -> {
            JSONObject room = ownRoom(s, req);
            synchronized (room) {
                if (!"created".equals(room.getString("status"))) {
                    throw new CommandException(ERR_LIVE, "the room is " + room.getString("status"));
                }
                room.put("status", "live");
                room.put("startTime", System.currentTimeMillis());
            }
            return new JSONObject();
        });
        server.command(6015, (s, req) -> {
            JSONObject room = ownRoom(s, req);
            long now = System.currentTimeMillis();
            synchronized (room) {
                if ("ended".equals(room.getString("status"))) {
                    throw new CommandException(ERR_LIVE, "the room has ended");
                }
                room.put("status", "ended");
                room.put("endTime", now);
                room.put("endType", req.getIntValue("endType"));
            }
            if (room.getIntValue("type") == 11) {
                groupNotice(s, relay, room, 14, new JSONObject());
            }
            JSONObject data = new JSONObject(true);
            long start = room.getLongValue("startTime");
            data.put("duration", start == 0 ? 0 : (now - start) / 1000);
            data.put("peopleNum", room.getJSONArray("viewers").size());
            data.put("income", room.getIntValue("income"));
            data.put("endTime", now);
            return data;
        });
        server.command(6019, (s, req) -> {
            JSONObject room = ownRoom(s, req);
            List<String> members = relay.groupMembers(room.getString("groupId"));
            members.remove(String.valueOf(room.getIntValue("anchorId")));
            JSONObject data = new JSONObject(true);
            data.put("peopleNum", members.size());
            data.put("diamondSum", room.getIntValue("income"));
            return data;
        });

        // ---- PK ----
        server.command(6021, (s, req) -> {
            int me = me(s, req);
            JSONArray list = new JSONArray();
            for (JSONObject room : s.liveRooms.values()) {
                int anchorId = room.getIntValue("anchorId");
                if (anchorId != me && "live".equals(room.getString("status")) && room.getIntValue("type") == 1
                        && runningPk(s, anchorId) == null) {
                    list.add(userCard(s, anchorId));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("maltList", list);
            return data;
        });
        server.command(6022, (s, req) -> {
            JSONObject data = new JSONObject(true);
            data.put("maltId", invitePk(server, me(s, req), req.getIntValue("userIdTo")));
            return data;
        });
        server.command(6023, (s, req) -> {
            int me = me(s, req);
            JSONObject pk = s.livePks.get(String.valueOf(req.getString("maltId")));
            if (pk == null || pk.getIntValue("toId") != me) {
                throw new CommandException(ERR_LIVE, "no such PK invite");
            }
            synchronized (pk) {
                if (pk.getIntValue("status") != 0) {
                    throw new CommandException(ERR_LIVE, "the invite was withdrawn");
                }
                if (req.getIntValue("status") == 1) {
                    pk.put("status", 1);
                    pk.put("startTime", System.currentTimeMillis());
                    pk.put("time", ((Number) s.config("pkTime", 300)).intValue());
                } else {
                    pk.put("status", 2);
                }
            }
            int from = pk.getIntValue("fromId");
            if (pk.getIntValue("status") == 2) {
                JSONObject c2c = new JSONObject(true);
                c2c.put("im_custom_type", 8);
                c2c.put("status", 2);
                relay.sendSystem(String.valueOf(me), String.valueOf(from), false, c2c.toJSONString(), pk.getString("id"));
            } else {
                pkStartNotice(s, relay, pk, from, me);
                pkStartNotice(s, relay, pk, me, from);
            }
            return new JSONObject();
        });
        server.command(6024, (s, req) -> {
            int me = me(s, req);
            JSONObject pk = s.livePks.get(String.valueOf(req.getString("maltId")));
            if (pk == null || pk.getIntValue("fromId") != me && pk.getIntValue("toId") != me) {
                throw new CommandException(ERR_LIVE, "no such PK");
            }
            synchronized (pk) {
                if (pk.getIntValue("status") == 0 && pk.getIntValue("fromId") == me) {
                    pk.put("status", 2);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("status", pk.getIntValue("status"));
            return data;
        });
        server.command(6025, (s, req) -> leavePk(s, relay, req, req.getString("maltId"), 12));
        server.command(6034, (s, req) -> leavePk(s, relay, req, req.getString("arenaId"), 13));
        server.command(6036, (s, req) -> pkData(s, relay, req, req.getString("maltId"), 12));
        server.command(6037, (s, req) -> pkData(s, relay, req, req.getString("arenaId"), 13));
        server.command(6033, (s, req) -> {
            int me = me(s, req);
            JSONObject arena = s.livePks.get(String.valueOf(req.getString("arenaId")));
            if (arena == null || arena.getIntValue("fromId") != me && arena.getIntValue("toId") != me
                    || arena.getIntValue("status") > 1) {
                throw new CommandException(ERR_LIVE, "no such arena");
            }
            synchronized (arena) {
                if (arena.getIntValue("status") == 0) {
                    arena.put("status", 1);
                    arena.put("startTime", System.currentTimeMillis());
                    arena.put("time", ((Number) s.config("pkTime", 300)).intValue());
                }
            }
            return new JSONObject();
        });
        server.command(6030, (s, req) -> {
            JSONObject data = new JSONObject(true);
            JSONObject notice = new JSONObject(true);
            notice.put("maltVersion", s.config("pkVersion", 1));
            data.put("maltNotice", notice);
            data.put("pkRule", s.config("pkRule", ""));
            return data;
        });

        // ---- voice room seats ----
        server.command(6043, (s, req) -> seatNotice(s, relay, req, 11));
        server.command(6045, (s, req) -> seatNotice(s, relay, req, 15));

        // ---- guards ----
        server.command(6055, (s, req) -> {
            int anchorId = req.getIntValue("anchorId");
            int pageNum = Math.max(1, req.getIntValue("pageNum"));
            int pageSize = req.getIntValue("pageSize") <= 0 ? 10 : req.getIntValue("pageSize");
            List<JSONObject> all = guards.getOrDefault(anchorId, new ArrayList<>());
            JSONArray page = new JSONArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
                page.add(all.get(i));
            }
            JSONObject data = new JSONObject(true);
            data.put("guardUserInfoList", page);
            return data;
        });

        // ---- link-mic auction ----
        server.command(6056, (s, req) -> auctionSwitch(s, relay, req, 1));
        server.command(6057, (s, req) -> auctionSwitch(s, relay, req, 0));
        server.command(6059, (s, req) -> {
            JSONObject room = liveRoom(s, me(s, req));
            JSONObject data = new JSONObject(true);
            synchronized (room) {
                JSONArray bids = room.getJSONArray("bids");
                JSONObject best = null;
                for (int i = 0; i < bids.size(); i++) {
                    JSONObject bid = bids.getJSONObject(i);
                    if (best == null || Double.parseDouble(bid.getString("price")) > Double.parseDouble(best.getString("price"))) {
                        best = bid;
                    }
                }
                bids.clear();
                if (best != null) {
                    JSONObject card = userCard(s, best.getIntValue("userId"));
                    JSONObject winner = new JSONObject(true);
                    winner.put("userId", best.getIntValue("userId"));
                    winner.put("nick", card.getString("nick"));
                    winner.put("headimg", card.getString("headImg"));
                    winner.put("price", best.getString("price"));
                    winner.put("guestLiveId", String.valueOf(s.nextId.incrementAndGet()));
                    room.put("guestLive", winner);
                    data.put("winnerInfo", winner);
                }
            }
            return data;
        });
        server.command(6061, (s, req) -> {
            JSONObject room = liveRoom(s, me(s, req));
            synchronized (room) {
                JSONObject guest = room.getJSONObject("guestLive");
                if (guest == null || !guest.getString("guestLiveId").equals(req.getString("guestLiveId"))) {
                    throw new CommandException(ERR_LIVE, "no such guest live");
                }
                room.remove("guestLive");
                JSONArray ended = room.getJSONArray("guestLives");
                guest.put("endType", req.getIntValue("endType"));
                ended.add(guest);
            }
            return new JSONObject();
        });
    }

    // ---- the second party ----

    /** Anchor from invites anchor to to a PK (6022): C2C 7 to the other anchor; returns the maltId. */
    public static String invitePk(AppServer server, int from, int to) throws CommandException {
        ServerState s = server.state();
        JSONObject toRoom = s.liveRooms.get(to);
        if (to == from || toRoom == null || !"live".equals(toRoom.getString("status"))) {
            throw new CommandException(ERR_LIVE, "the anchor is not live");
        }
        liveRoom(s, from);
        if (runningPk(s, from) != null || runningPk(s, to) != null) {
            throw new CommandException(ERR_LIVE, "the anchor is in a PK");
        }
        String maltId = "m" + s.nextId.incrementAndGet();
        JSONObject pk = new JSONObject(true);
        pk.put("id", maltId);
        pk.put("fromId", from);
        pk.put("toId", to);
        pk.put("status", 0);
        s.livePks.put(maltId, pk);
        JSONObject c2c = new JSONObject(true);
        c2c.put("im_custom_type", 7);
        c2c.put("im_custom_nickfrom", userCard(s, from).getString("nick"));
        server.relay().sendSystem(String.valueOf(from), String.valueOf(to), false, c2c.toJSONString(), maltId);
        return maltId;
    }

    /** Gift income (diamonds) for anchorId: the room's income, and its side of a running PK. */
    public static void addIncome(AppServer server, int anchorId, int diamonds) {
        JSONObject room = server.state().liveRooms.get(anchorId);
        if (room != null) {
            synchronized (room) {
                room.put("income", room.getIntValue("income") + diamonds);
            }
        }
        JSONObject pk = runningPk(server.state(), anchorId);
        if (pk != null) {
            synchronized (pk) {
                pk.put("income" + anchorId, pk.getIntValue("income" + anchorId) + diamonds);
            }
        }
    }

    /** A bid (6058) of userId for the next link-mic turn in anchorId's room while its auction is open. */
    public static void bid(AppServer server, int anchorId, int userId, String price) throws CommandException {
        JSONObject room = liveRoom(server.state(), anchorId);
        synchronized (room) {
            if (room.getIntValue("auctionStatus") != 1) {
                throw new CommandException(ERR_LIVE, "the auction is closed");
            }
            JSONObject bid = new JSONObject(true);
            bid.put("userId", userId);
            bid.put("price", price);
            room.getJSONArray("bids").add(bid);
        }
    }

    // ---- rooms ----

    private static int me(ServerState s, JSONObject req) throws CommandException {
        Integer userId = s.userIdOf(req);
        if (userId == null) {
            throw new CommandException(AccountCommands.ERR_SESSION, "not signed in");
        }
        return userId;
    }

    private static JSONObject createRoom(ServerState s, JSONObject req, int type, String password) throws CommandException {
        int me = me(s, req);
        JSONObject old = s.liveRooms.get(me);
        if (old != null && !"ended".equals(old.getString("status"))) {
            throw new CommandException(ERR_LIVE, "you are already live");
        }
        int recordId = s.nextId.incrementAndGet();
        JSONObject room = new JSONObject(true);
        room.put("recordId", recordId);
        room.put("anchorId", me);
        room.put("type", type);
        room.put("name", req.getString("name"));
        room.put("imgUrl", req.getString("imgUrl"));
        if (password != null) {
            room.put("password", password);
        }
        room.put("channelId", "live" + recordId);
        room.put("groupId", "lvb" + recordId);
        room.put("agoraToken", s.randomText(32));
        // a voice room goes live as it is created; the others on 6014
        room.put("status", type == 11 ? "live" : "created");
        room.put("startTime", type == 11 ? System.currentTimeMillis() : 0L);
        room.put("income", 0);
        room.put("viewers", new JSONArray());
        room.put("bids", new JSONArray());
        room.put("guestLives", new JSONArray());
        room.put("auctionStatus", 0);
        s.liveRooms.put(me, room);

        JSONObject data = new JSONObject(true);
        for (String key : new String[]{"recordId", "type", "channelId", "groupId", "agoraToken", "auctionStatus"}) {
            data.put(key, room.get(key));
        }
        data.put("hostInfo", userCard(s, me));
        data.put("auctionTime", s.config("auctionTime", 60));
        JSONArray virtual = new JSONArray();
        int wanted = ((Number) s.config("liveVirtualUsers", 0)).intValue();
        for (JSONObject user : s.users.values()) {
            if (virtual.size() >= wanted) {
                break;
            }
            if (user.getIntValue("userId") != me) {
                JSONObject v = new JSONObject(true);
                v.put("userId", user.getIntValue("userId"));
                v.put("nick", user.getString("nick"));
                v.put("headImg", user.getString("headImg"));
                virtual.add(v);
            }
        }
        data.put("virtualUserList", virtual);
        int version = ((Number) s.config("liveNoticeVersion", 1)).intValue();
        if (req.getIntValue("noticeVersion") < version) {
            String notice = String.valueOf(s.config("liveNotice", ""));
            data.put("version", version);
            data.put("notice_cn", notice);
            data.put("notice_en", notice);
            data.put("notice_ar", notice);
        }
        return data;
    }

    /** The room the request's recordId names, which must be the signed-in user's. */
    private static JSONObject ownRoom(ServerState s, JSONObject req) throws CommandException {
        int me = me(s, req);
        JSONObject room = s.liveRooms.get(me);
        if (room == null || req.containsKey("recordId") && room.getIntValue("recordId") != req.getIntValue("recordId")) {
            throw new CommandException(ERR_LIVE, "no such room");
        }
        return room;
    }

    /** The anchor's room while it is live. */
    private static JSONObject liveRoom(ServerState s, int anchorId) throws CommandException {
        JSONObject room = s.liveRooms.get(anchorId);
        if (room == null || !"live".equals(room.getString("status"))) {
            throw new CommandException(ERR_LIVE, "you are not live");
        }
        return room;
    }

    private static JSONObject userCard(ServerState s, int userId) {
        JSONObject user = s.users.getOrDefault(userId, new JSONObject());
        JSONObject card = new JSONObject(true);
        card.put("userId", userId);
        card.put("nick", user.getString("nick"));
        card.put("headImg", user.getString("headImg"));
        card.put("fansNum", user.getIntValue("fansNum"));
        card.put("diamondSum", user.getIntValue("diamondSum"));
        return card;
    }

    /** Sends {"group_custom_type":type,"param":param} to the room's group as the system account (config systemUserId). */
    private static void groupNotice(ServerState s, ImRelay relay, JSONObject room, int type, JSONObject param) {
        JSONObject msg = new JSONObject(true);
        msg.put("group_custom_type", type);
        msg.put("param", param);
        relay.sendSystem(String.valueOf(s.config("systemUserId", 10)), room.getString("groupId"), true, msg.toJSONString());
    }

    // ---- PK ----

    private static JSONObject runningPk(ServerState s, int anchorId) {
        for (JSONObject pk : s.livePks.values()) {
            if (pk.getIntValue("status") == 1 && (pk.getIntValue("fromId") == anchorId || pk.getIntValue("toId") == anchorId)) {
                return pk;
            }
        }
        return null;
    }

    /** Group 9 to the room of anchorId: the opponent, its channel and tokens for the stream relay. */
    private static void pkStartNotice(ServerState s, ImRelay relay, JSONObject pk, int anchorId, int opponentId) {
        JSONObject room = s.liveRooms.get(anchorId);
        JSONObject other = s.liveRooms.get(opponentId);
        JSONObject card = userCard(s, opponentId);
        JSONObject param = new JSONObject(true);
        param.put("group_custom_anchorid", opponentId);
        param.put("group_custom_anchornick", card.getString("nick"));
        param.put("group_custom_anchorheadimg", card.getString("headImg"));
        param.put("authorToDiamond", String.valueOf(other.getIntValue("income")));
        param.put("group_custom_channelid", other.getString("channelId"));
        param.put("src_agora_token", ConfigCommands.encodeToken(s, room.getString("agoraToken")));
        param.put("agora_token", ConfigCommands.encodeToken(s, other.getString("agoraToken")));
        param.put("time", pk.getIntValue("time"));
        groupNotice(s, relay, room, 9, param);
    }

    /**
     * A new arena room meets the longest waiting one (an arena room in no arena yet): both anchors hear C2C 10
     * with the other's room; the waiting anchor starts the arena (start_user 1, its 6033).
     */
    private static void matchArena(ServerState s, ImRelay relay, int newcomer) {
        JSONObject waiting = null;
        for (JSONObject room : s.liveRooms.values()) {
            int anchorId = room.getIntValue("anchorId");
            if (anchorId != newcomer && room.getIntValue("type") == 3 && !"ended".equals(room.getString("status"))
                    && inArena(s, anchorId) == null
                    && (waiting == null || room.getIntValue("recordId") < waiting.getIntValue("recordId"))) {
                waiting = room;
            }
        }
        if (waiting == null) {
            return;
        }
        String arenaId = String.valueOf(s.nextId.incrementAndGet());
        JSONObject arena = new JSONObject(true);
        arena.put("id", arenaId);
        arena.put("fromId", waiting.getIntValue("anchorId"));
        arena.put("toId", newcomer);
        arena.put("status", 0);
        arena.put("arena", true);
        s.livePks.put(arenaId, arena);
        arenaNotice(s, relay, arena, waiting.getIntValue("anchorId"), newcomer, 1);
        arenaNotice(s, relay, arena, newcomer, waiting.getIntValue("anchorId"), 0);
    }

    /** The arena (pending or running) anchorId is in, or null. */
    private static JSONObject inArena(ServerState s, int anchorId) {
        for (JSONObject pk : s.livePks.values()) {
            if (pk.getBooleanValue("arena") && pk.getIntValue("status") <= 1
                    && (pk.getIntValue("fromId") == anchorId || pk.getIntValue("toId") == anchorId)) {
                return pk;
            }
        }
        return null;
    }

    private static void arenaNotice(ServerState s, ImRelay relay, JSONObject arena, int anchorId, int opponentId, int starter) {
        JSONObject room = s.liveRooms.get(anchorId);
        JSONObject other = s.liveRooms.get(opponentId);
        JSONObject card = userCard(s, opponentId);
        JSONObject c2c = new JSONObject(true);
        c2c.put("im_custom_type", 10);
        c2c.put("lvb_arena_id", Integer.parseInt(arena.getString("id")));
        c2c.put("im_custom_idfrom", opponentId);
        c2c.put("im_custom_nickfrom", card.getString("nick"));
        c2c.put("im_custom_imagefrom", card.getString("headImg"));
        c2c.put("channelId", other.getString("channelId"));
        c2c.put("src_agora_token", ConfigCommands.encodeToken(s, room.getString("agoraToken")));
        c2c.put("agora_token", ConfigCommands.encodeToken(s, other.getString("agoraToken")));
        c2c.put("diamond", String.valueOf(other.getIntValue("income")));
        c2c.put("lvb_la_liu", "");
        c2c.put("start_user", starter);
        c2c.put("sender", opponentId);
        relay.sendSystem(String.valueOf(opponentId), String.valueOf(anchorId), false, c2c.toJSONString());
    }

    private static JSONObject leavePk(ServerState s, ImRelay relay, JSONObject req, String id, int endType) throws CommandException {
        int me = me(s, req);
        JSONObject pk = s.livePks.get(String.valueOf(id));
        if (pk == null || pk.getIntValue("fromId") != me && pk.getIntValue("toId") != me) {
            throw new CommandException(ERR_LIVE, "no such PK");
        }
        endPk(s, relay, pk, endType);
        return new JSONObject();
    }

    /** Ends a running PK once: group endType (12 PK, 13 arena) with both incomes to both rooms. */
    private static void endPk(ServerState s, ImRelay relay, JSONObject pk, int endType) {
        synchronized (pk) {
            if (pk.getIntValue("status") != 1) {
                return;
            }
            pk.put("status", 3);
        }
        int from = pk.getIntValue("fromId");
        int to = pk.getIntValue("toId");
        for (int side : new int[]{from, to}) {
            JSONObject room = s.liveRooms.get(side);
            if (room == null) {
                continue;
            }
            int other = side == from ? to : from;
            int mine = pk.getIntValue("income" + side);
            int theirs = pk.getIntValue("income" + other);
            JSONObject param = new JSONObject(true);
            param.put("group_custom_anchorid", other);
            param.put("authorFromIncome", mine);
            param.put("authorToIncome", theirs);
            param.put("status", mine > theirs ? 1 : mine < theirs ? 2 : 3);
            groupNotice(s, relay, room, endType, param);
        }
    }

    /** Scores from the asking anchor's side; a PK whose time has run out ends here. */
    private static JSONObject pkData(ServerState s, ImRelay relay, JSONObject req, String id, int endType) throws CommandException {
        int me = me(s, req);
        JSONObject pk = s.livePks.get(String.valueOf(id));
        if (pk == null || pk.getIntValue("fromId") != me && pk.getIntValue("toId") != me) {
            throw new CommandException(ERR_LIVE, "no such PK");
        }
        int other = pk.getIntValue("fromId") == me ? pk.getIntValue("toId") : pk.getIntValue("fromId");
        long left = 0;
        if (pk.getIntValue("status") == 1) {
            left = pk.getIntValue("time") - (System.currentTimeMillis() - pk.getLongValue("startTime")) / 1000;
            if (left <= 0) {
                left = 0;
                endPk(s, relay, pk, endType);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("time", left);
        data.put("authorFromIncome", pk.getIntValue("income" + me));
        data.put("authorToIncome", pk.getIntValue("income" + other));
        data.put("authorToDiamond", String.valueOf(pk.getIntValue("income" + other)));
        data.put("hasUserSendFrom", 0);
        data.put("hasUserSendTo", 0);
        return data;
    }

    // ---- voice room ----

    private static JSONObject seatNotice(ServerState s, ImRelay relay, JSONObject req, int type) throws CommandException {
        JSONObject room = ownRoom(s, req);
        if (room.getIntValue("type") != 11) {
            throw new CommandException(ERR_LIVE, "not a voice room");
        }
        int rank = req.getIntValue("rank");
        if (rank < 1 || rank > 8) {
            throw new CommandException(ERR_LIVE, "no such seat");
        }
        JSONObject card = userCard(s, req.getIntValue("userId"));
        JSONArray seats = room.getJSONArray("seats");
        if (seats != null) {
            synchronized (room) {
                JSONObject seat = seats.getJSONObject(rank - 1);
                if (seat.getIntValue("userId") != card.getIntValue("userId")) {
                    throw new CommandException(ERR_LIVE, "the user is not on this seat");
                }
                if (type == 11 && req.getIntValue("action") == 1) {
                    seat.put("status", 2);
                } else if (req.getIntValue("action") == 2) {
                    seat.clear();
                    seat.put("rank", rank);
                    seat.put("status", 0);
                }
            }
        }
        JSONObject param = new JSONObject(true);
        param.put("rank", rank);
        param.put("action", req.getIntValue("action"));
        param.put("type", req.getIntValue("action"));
        param.put("group_custom_anchorid", card.getIntValue("userId"));
        param.put("group_custom_userid", card.getIntValue("userId"));
        param.put("group_custom_usernick", card.getString("nick"));
        param.put("group_custom_headimg", card.getString("headImg"));
        groupNotice(s, relay, room, type, param);
        return new JSONObject();
    }

    // ---- auction ----

    private static JSONObject auctionSwitch(ServerState s, ImRelay relay, JSONObject req, int status) throws CommandException {
        JSONObject room = liveRoom(s, me(s, req));
        synchronized (room) {
            room.put("auctionStatus", status);
            if (status == 0) {
                room.getJSONArray("bids").clear();
            }
        }
        JSONObject param = new JSONObject(true);
        param.put("status", status);
        groupNotice(s, relay, room, 20, param);
        return new JSONObject();
    }
}
