// Server replacement (stubs/appserver): the commands of the main screen and its lists, answered from
// ServerState. Numbers and keys as the callers send and read them:
//   1014 live tab banners {}: bannerList[{imgUrl, url}] (ServerState.banners).
//   1015 user config {}: videoMatchParam{groupId, confirmTtl, freezeTime} (config matchGroupId, matchConfirmTtl,
//        matchFreezeTime), videoMatchSwitch (the user's profile).
//   2011 location {lon, lat}: kept in the profile; nearby lists (3005 type 1, 6012 type 3) sort by it.
//   2015 check-in week {}: isChcekIn (1 done today, 2 not yet), days (this run of days, 0-7), remind, awardList[7]
//        {name, day, iconUrl, vipRemind}; 2016 check in today: the day's gold (config checkInGold, 7 amounts) is
//        added to the user's gold, answered with that day's award; a second check-in the same day is refused.
//   3000 follow {watchAction 1 follow | 2 unfollow, userIdTo}: mutualWatch 1 when the other follows back, with
//        the other's userId, nick, headImage, isAuth (SimpleInfoBean).
//   3001 pop strip {pageNum, pageSize}: popList[{id, headImg, nick}] of the users whose promotion (3015,
//        promotedUntil in s) still runs, the one running longest first.
//   3003 follow lists {likeAction 1 who follows me | 2 whom I follow, pageNum, pageSize}: watchList[profile],
//        newest first.
//   3004 visitors {pageNum, pageSize}: visitList[profile + time], newest first.
//   3005 / 10003 recommend {type 1 nearby | 2 new | 3 VIP | 4 verified | 5 hot, pageNum, pageSize, sex?
//        (1 men; 0, -1 or none: all), minAge/maxAge?, areaId/areaLevel? (0 nation, 1 province, 2 city),
//        lastLoginTime? (s; online since)}: limit{lookNum, lockTime} (config lookNum, lockTime),
//        userList[profile] of the users the filter keeps; never the user himself.
//   3006 chosen cards {pageNum, pageSize}: limit, userList of the users the user does not follow yet.
//   3016 ranking {type 1 star | 2 wealth, anchorId}: rankList[{userId, nick, headImg, goldLevel, total}] from
//        the gift records (received for type 1, given for type 2; anchorId != 0: given to that anchor today
//        for type 1, in the last 7 days for type 2), myRankInfo{rank (0: not ranked), score} of the user.
//   3021 search {condition}: userData[{userId, nick, headImage}]: id equal or nick containing the text.
//   6012 live rooms {type 1 hot | 3 nearby, pageNum, pageSize}: lvbList[{userId, imgUrl, title, type,
//        peopleNum, userInfo}] of the rooms of ServerState.liveRooms that are live.
//   7004 gifts received {type, pageNum, pageSize}: giftRecordList[the giver's profile + giftName, giftIcon,
//        coin, time], newest first.
// Every command needs a session (AccountCommands.ERR_SESSION otherwise); a refusal is ERR_MAIN.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

final class MainCommands {
    /** A refused request (unknown user, checked in already, ...); msg says why. */
    static final int ERR_MAIN = 1;

    private MainCommands() {
    }

    static void install(AppServer server) {
        Map<String, Object> c = server.state().config;
        c.put("lookNum", 20);
        c.put("lockTime", 30);
        c.put("matchGroupId", "fate_match");
        c.put("matchConfirmTtl", 15);
        c.put("matchFreezeTime", 60);
        c.put("checkInGold", new JSONArray(java.util.Arrays.asList(10, 20, 30, 40, 50, 60, 100)));

        server.command(1014, MainCommands::banners);
        server.command(1015, MainCommands::userConfig);
        server.command(2011, MainCommands::location);
        server.command(2015, MainCommands::checkInWeek);
        server.command(2016, MainCommands::checkIn);
        server.command(3000, MainCommands::follow);
        server.command(3001, MainCommands::pops);
        server.command(3003, MainCommands::followList);
        server.command(3004, MainCommands::visitors);
        server.command(3005, MainCommands::recommend);
        server.command(10003, MainCommands::recommend);
        server.command(3006, MainCommands::chosen);
        server.command(3016, MainCommands::rank);
        server.command(3021, MainCommands::search);
        server.command(6012, MainCommands::rooms);
        server.command(7004, MainCommands::giftsReceived);
    }

    /** 1014 */
    private static JSONObject banners(ServerState s, JSONObject req) throws CommandException {
        session(s, req);
        JSONObject data = new JSONObject(true);
        data.put("bannerList", new JSONArray(new ArrayList<>(s.banners)));
        return data;
    }

    /** 1015 */
    private static JSONObject userConfig(ServerState s, JSONObject req) throws CommandException {
        JSONObject me = s.users.get(session(s, req));
        JSONObject param = new JSONObject(true);
        param.put("groupId", s.config("matchGroupId", ""));
        param.put("confirmTtl", s.config("matchConfirmTtl", 0));
        param.put("freezeTime", s.config("matchFreezeTime", 0));
        JSONObject data = new JSONObject(true);
        data.put("videoMatchParam", param);
        data.put("videoMatchSwitch", me.getIntValue("videoMatchSwitch"));
        return data;
    }

    /** 2011 */
    private static JSONObject location(ServerState s, JSONObject req) throws CommandException {
        JSONObject me = s.users.get(session(s, req));
        Double lon = req.getDouble("lon");
        Double lat = req.getDouble("lat");
        if (lon == null || lat == null || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw new CommandException(ERR_MAIN, "no valid position");
        }
        synchronized (me) {
            me.put("lon", lon);
            me.put("lat", lat);
        }
        return new JSONObject();
    }

    /** 2015 */
    private static JSONObject checkInWeek(ServerState s, JSONObject req) throws CommandException {
        int me = session(s, req);
        long today = LocalDate.now(ZoneOffset.UTC).toEpochDay();
        JSONObject record = s.checkIns.computeIfAbsent(me, k -> new JSONObject());
        synchronized (record) {
            int days = runOfDays(record, today);
            JSONObject data = new JSONObject(true);
            data.put("isChcekIn", record.getLongValue("lastDay") == today && days > 0 ? 1 : 2);
            data.put("days", days);
            data.put("remind", "");
            JSONArray awards = new JSONArray();
            for (int day = 1; day <= 7; day++) {
                awards.add(award(s, day));
            }
            data.put("awardList", awards);
            return data;
        }
    }

    /** 2016 */
    private static JSONObject checkIn(ServerState s, JSONObject req) throws CommandException {
        int me = session(s, req);
        long today = LocalDate.now(ZoneOffset.UTC).toEpochDay();
        JSONObject record = s.checkIns.computeIfAbsent(me, k -> new JSONObject());
        synchronized (record) {
            if (record.containsKey("lastDay") && record.getLongValue("lastDay") == today) {
                throw new CommandException(ERR_MAIN, "already checked in today");
            }
            // A run of 7 days starts over on the 8th.
            int day = runOfDays(record, today) % 7 + 1;
            record.put("days", day);
            record.put("lastDay", today);
            JSONObject profile = s.users.get(me);
            synchronized (profile) {
                profile.put("gold", profile.getLongValue("gold") + gold(s, day));
            }
            return award(s, day);
        }
    }

    /** Days in the current run: a run holds while the last check-in was today or yesterday. */
    private static int runOfDays(JSONObject record, long today) {
        if (!record.containsKey("lastDay")) {
            return 0;
        }
        long last = record.getLongValue("lastDay");
        return last == today || last == today - 1 ? record.getIntValue("days") : 0;
    }

    private static int gold(ServerState s, int day) {
        JSONArray amounts = (JSONArray) s.config("checkInGold", new JSONArray());
        return amounts.size() >= day ? amounts.getIntValue(day - 1) : 0;
    }

    private static JSONObject award(ServerState s, int day) {
        JSONObject award = new JSONObject(true);
        award.put("name", gold(s, day) + " gold");
        award.put("day", day);
        award.put("iconUrl", "");
        award.put("vipRemind", "");
        return award;
    }

    /** 3000 */
    private static JSONObject follow(ServerState s, JSONObject req) throws CommandException {
        int me = session(s, req);
        int other = req.getIntValue("userIdTo");
        JSONObject profile = s.users.get(other);
        if (profile == null || other == me) {
            throw new CommandException(ERR_MAIN, "no such user");
        }
        Map<Integer, Long> mine = s.follows.computeIfAbsent(me, k -> new ConcurrentHashMap<>());
        int action = req.getIntValue("watchAction");
        if (action == 1) {
            mine.putIfAbsent(other, System.currentTimeMillis());
        } else if (action == 2) {
            mine.remove(other);
        } else {
            throw new CommandException(ERR_MAIN, "unknown watchAction " + action);
        }
        JSONObject data = new JSONObject(true);
        data.put("mutualWatch", action == 1 && follows(s, other, me) ? 1 : 0);
        data.put("userId", other);
        data.put("nick", profile.getString("nick"));
        data.put("headImage", profile.getString("headImg"));
        data.put("isAuth", profile.getIntValue("verifyStatus") == 1 ? 1 : 0);
        return data;
    }

    private static boolean follows(ServerState s, int who, int whom) {
        Map<Integer, Long> theirs = s.follows.get(who);
        return theirs != null && theirs.containsKey(whom);
    }

    /** 3001 */
    private static JSONObject pops(ServerState s, JSONObject req) throws CommandException {
        session(s, req);
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> rows = s.users.values().stream()
                .filter(u -> u.getLongValue("promotedUntil") > now)
                .sorted(Comparator.comparingLong((JSONObject u) -> u.getLongValue("promotedUntil")).reversed())
                .map(profile -> {
                    JSONObject row = new JSONObject(true);
                    row.put("id", profile.getIntValue("userId"));
                    row.put("headImg", profile.getString("headImg"));
                    row.put("nick", profile.getString("nick"));
                    return row;
                }).collect(Collectors.toList());
        JSONObject data = new JSONObject(true);
        data.put("popList", page(rows, req));
        return data;
    }

    /** 3003 */
    private static JSONObject followList(ServerState s, JSONObject req) throws CommandException {
        int me = session(s, req);
        int action = req.getIntValue("likeAction");
        Map<Integer, Long> when = new HashMap<>();
        if (action == 1) {
            s.follows.forEach((who, theirs) -> {
                Long t = theirs.get(me);
                if (t != null) {
                    when.put(who, t);
                }
            });
        } else if (action == 2) {
            when.putAll(s.follows.getOrDefault(me, new HashMap<>()));
        } else {
            throw new CommandException(ERR_MAIN, "unknown likeAction " + action);
        }
        List<JSONObject> rows = when.entrySet().stream()
                .sorted(Map.Entry.<Integer, Long>comparingByValue().reversed())
                .map(e -> row(s, e.getKey())).filter(r -> r != null).collect(Collectors.toList());
        JSONObject data = new JSONObject(true);
        data.put("watchList", page(rows, req));
        return data;
    }

    /** 3004 */
    private static JSONObject visitors(ServerState s, JSONObject req) throws CommandException {
        int me = session(s, req);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = s.visits.size() - 1; i >= 0; i--) {
            JSONObject visit = s.visits.get(i);
            JSONObject row = visit.getIntValue("userId") == me ? row(s, visit.getIntValue("visitorId")) : null;
            if (row != null) {
                row.put("time", visit.getLongValue("time"));
                rows.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("visitList", page(rows, req));
        return data;
    }

    /** 3005 and 10003 */
    private static JSONObject recommend(ServerState s, JSONObject req) throws CommandException {
        int me = session(s, req);
        int type = req.getIntValue("type");
        JSONObject myProfile = s.users.get(me);
        Integer sex = req.getInteger("sex");
        int minAge = req.containsKey("minAge") ? req.getIntValue("minAge") : Integer.MIN_VALUE;
        int maxAge = req.containsKey("maxAge") ? req.getIntValue("maxAge") : Integer.MAX_VALUE;
        int areaId = req.getIntValue("areaId");
        String areaKey = new String[]{"nationId", "provinceId", "cityId"}[Math.max(0, Math.min(2, req.getIntValue("areaLevel")))];
        long onlineSince = req.getLongValue("lastLoginTime");
        List<JSONObject> users = s.users.values().stream()
                .filter(u -> u.getIntValue("userId") != me)
                .filter(u -> sex == null || sex < 0 || u.getIntValue("sex") == sex)
                .filter(u -> u.getIntValue("age") >= minAge && u.getIntValue("age") <= maxAge)
                .filter(u -> areaId <= 0 || u.getIntValue(areaKey) == areaId)
                .filter(u -> u.getLongValue("lastLoginDate") >= onlineSince)
                .collect(Collectors.toList());
        Comparator<JSONObject> newest = Comparator.comparingInt((JSONObject u) -> u.getIntValue("userId")).reversed();
        switch (type) {
            case 1:
                users = users.stream().filter(u -> u.containsKey("lat"))
                        .sorted(Comparator.comparingDouble(u -> distance(myProfile, u))).collect(Collectors.toList());
                break;
            case 2:
                users.sort(newest);
                break;
            case 3:
                users = users.stream().filter(u -> u.getIntValue("isVip") == 1).sorted(newest).collect(Collectors.toList());
                break;
            case 4:
                users = users.stream().filter(u -> u.getIntValue("verifyStatus") == 1).sorted(newest).collect(Collectors.toList());
                break;
            case 5:
                users.sort(Comparator.comparingInt((JSONObject u) -> followers(s, u.getIntValue("userId"))).reversed()
                        .thenComparing(newest));
                break;
            default:
                throw new CommandException(ERR_MAIN, "unknown type " + type);
        }
        List<JSONObject> rows = users.stream().map(u -> row(s, u.getIntValue("userId"))).collect(Collectors.toList());
        if (type == 1) {
            rows.forEach(r -> r.put("distance", Math.round(distance(myProfile, s.users.get(r.getIntValue("userId"))))));
        }
        JSONObject data = new JSONObject(true);
        data.put("limit", limit(s));
        data.put("userList", page(rows, req));
        return data;
    }

    /** 3006 */
    private static JSONObject chosen(ServerState s, JSONObject req) throws CommandException {
        int me = session(s, req);
        List<JSONObject> rows = s.users.values().stream()
                .filter(u -> u.getIntValue("userId") != me && !follows(s, me, u.getIntValue("userId")))
                .sorted(Comparator.comparingInt((JSONObject u) -> u.getIntValue("userId")).reversed())
                .map(u -> row(s, u.getIntValue("userId"))).collect(Collectors.toList());
        JSONObject data = new JSONObject(true);
        data.put("limit", limit(s));
        data.put("userList", page(rows, req));
        return data;
    }

    /** 3016 */
    private static JSONObject rank(ServerState s, JSONObject req) throws CommandException {
        int me = session(s, req);
        int type = req.getIntValue("type");
        int anchorId = req.getIntValue("anchorId");
        if (type != 1 && type != 2) {
            throw new CommandException(ERR_MAIN, "unknown type " + type);
        }
        Map<Integer, Long> totals = new HashMap<>();
        long day = 24L * 3600 * 1000;
        long since = type == 1 ? System.currentTimeMillis() / day * day : System.currentTimeMillis() - 7 * day;
        for (JSONObject gift : s.giftRecords) {
            if (anchorId != 0 && (gift.getIntValue("toId") != anchorId || gift.getLongValue("time") < since)) {
                continue;
            }
            int who = type == 1 && anchorId == 0 ? gift.getIntValue("toId") : gift.getIntValue("fromId");
            totals.merge(who, gift.getLongValue("coin"), Long::sum);
        }
        JSONArray rankList = new JSONArray();
        totals.entrySet().stream().sorted(Map.Entry.<Integer, Long>comparingByValue().reversed()).forEach(e -> {
            JSONObject profile = s.users.get(e.getKey());
            if (profile != null) {
                JSONObject row = new JSONObject(true);
                row.put("userId", e.getKey());
                row.put("nick", profile.getString("nick"));
                row.put("headImg", profile.getString("headImg"));
                row.put("goldLevel", profile.getIntValue("goldLevel"));
                row.put("total", e.getValue());
                rankList.add(row);
            }
        });
        JSONObject myRank = new JSONObject(true);
        myRank.put("rank", 0);
        myRank.put("score", totals.getOrDefault(me, 0L));
        for (int i = 0; i < rankList.size(); i++) {
            if (rankList.getJSONObject(i).getIntValue("userId") == me) {
                myRank.put("rank", i + 1);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("rankList", rankList);
        data.put("myRankInfo", myRank);
        return data;
    }

    /** 3021 */
    private static JSONObject search(ServerState s, JSONObject req) throws CommandException {
        int me = session(s, req);
        String text = req.getString("condition") == null ? "" : req.getString("condition").trim();
        if (text.isEmpty()) {
            throw new CommandException(ERR_MAIN, "nothing to search for");
        }
        JSONArray userData = new JSONArray();
        s.users.values().stream()
                .filter(u -> u.getIntValue("userId") != me)
                .filter(u -> String.valueOf(u.getIntValue("userId")).equals(text)
                        || String.valueOf(u.getString("nick")).toLowerCase().contains(text.toLowerCase()))
                .sorted(Comparator.comparingInt(u -> u.getIntValue("userId")))
                .forEach(u -> {
                    JSONObject row = new JSONObject(true);
                    row.put("userId", u.getIntValue("userId"));
                    row.put("nick", u.getString("nick"));
                    row.put("headImage", u.getString("headImg"));
                    userData.add(row);
                });
        JSONObject data = new JSONObject(true);
        data.put("userData", userData);
        return data;
    }

    /** 6012 */
    private static JSONObject rooms(ServerState s, JSONObject req) throws CommandException {
        JSONObject me = s.users.get(session(s, req));
        int type = req.getIntValue("type");
        List<JSONObject> live = s.liveRooms.values().stream()
                .filter(r -> "live".equals(r.getString("status")) && s.users.containsKey(r.getIntValue("anchorId")))
                .collect(Collectors.toList());
        if (type == 3) {
            live = live.stream().filter(r -> s.users.get(r.getIntValue("anchorId")).containsKey("lat"))
                    .sorted(Comparator.comparingDouble(r -> distance(me, s.users.get(r.getIntValue("anchorId")))))
                    .collect(Collectors.toList());
        } else {
            live.sort(Comparator.comparingInt(MainCommands::viewers).reversed()
                    .thenComparing(r -> -r.getLongValue("startTime")));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject room : live) {
            int anchorId = room.getIntValue("anchorId");
            JSONObject row = new JSONObject(true);
            row.put("userId", anchorId);
            String img = room.getString("imgUrl");
            row.put("imgUrl", img == null || img.isEmpty() ? s.users.get(anchorId).getString("headImg") : img);
            row.put("title", room.getString("name"));
            row.put("type", 1);
            row.put("peopleNum", viewers(room));
            row.put("userInfo", row(s, anchorId));
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("lvbList", page(rows, req));
        return data;
    }

    private static int viewers(JSONObject room) {
        JSONArray viewers = room.getJSONArray("viewers");
        return viewers == null ? 0 : viewers.size();
    }

    /** 7004 */
    private static JSONObject giftsReceived(ServerState s, JSONObject req) throws CommandException {
        int me = session(s, req);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = s.giftRecords.size() - 1; i >= 0; i--) {
            JSONObject gift = s.giftRecords.get(i);
            JSONObject row = gift.getIntValue("toId") == me ? row(s, gift.getIntValue("fromId")) : null;
            if (row != null) {
                row.put("giftName", gift.getString("giftName"));
                row.put("giftIcon", gift.getString("giftIcon"));
                row.put("coin", gift.getLongValue("coin"));
                row.put("time", gift.getLongValue("time"));
                rows.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("giftRecordList", page(rows, req));
        return data;
    }

    // ---- shared ----

    /** A user as the lists' Userinfo reads one, or null for an unknown user. */
    private static JSONObject row(ServerState s, int userId) {
        JSONObject profile = s.users.get(userId);
        if (profile == null) {
            return null;
        }
        JSONObject row = new JSONObject(true);
        synchronized (profile) {
            for (String key : new String[]{"userId", "nick", "headImg", "isVip", "diamondLevel", "goldLevel", "nationImg",
                    "nation", "province", "city", "age", "brief", "photoNum", "videoNum", "sex"}) {
                if (profile.containsKey(key)) {
                    row.put(key, profile.get(key));
                }
            }
            row.put("isAuth", profile.getIntValue("verifyStatus") == 1 ? 1 : 0);
            row.put("lastLoginTime", profile.getLongValue("lastLoginDate"));
            row.put("isShow", s.liveRooms.containsKey(userId) && "live".equals(s.liveRooms.get(userId).getString("status")) ? 1 : 0);
        }
        return row;
    }

    private static int followers(ServerState s, int userId) {
        int n = 0;
        for (Map<Integer, Long> theirs : s.follows.values()) {
            if (theirs.containsKey(userId)) {
                n++;
            }
        }
        return n;
    }

    private static JSONObject limit(ServerState s) {
        JSONObject limit = new JSONObject(true);
        limit.put("lookNum", s.config("lookNum", 0));
        limit.put("lockTime", s.config("lockTime", 0));
        return limit;
    }

    /** Rows of page pageNum (from 1) of pageSize rows (20 when absent). */
    private static JSONArray page(List<JSONObject> rows, JSONObject req) {
        int pageNum = Math.max(1, req.getIntValue("pageNum"));
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 20;
        JSONArray page = new JSONArray();
        long from = (long) (pageNum - 1) * pageSize;
        for (long i = from; i < rows.size() && i < from + pageSize; i++) {
            page.add(rows.get((int) i));
        }
        return page;
    }

    /** Metres between two users' reported positions (haversine); a user without one is far away. */
    private static double distance(JSONObject a, JSONObject b) {
        if (a == null || b == null || !a.containsKey("lat") || !b.containsKey("lat")) {
            return Double.MAX_VALUE;
        }
        double lat1 = Math.toRadians(a.getDoubleValue("lat"));
        double lat2 = Math.toRadians(b.getDoubleValue("lat"));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getDoubleValue("lon") - a.getDoubleValue("lon"));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The user of the request's session. */
    private static int session(ServerState s, JSONObject req) throws CommandException {
        Integer userId = s.userIdOf(req);
        if (userId == null || !s.users.containsKey(userId)) {
            throw new CommandException(AccountCommands.ERR_SESSION, "please log in again");
        }
        return userId;
    }
}
