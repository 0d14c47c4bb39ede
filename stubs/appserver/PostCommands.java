// Server replacement (stubs/appserver): the commands of posts, photos and videos, answered from ServerState.
//   102 / 103 uploads of a post photo ("dynamicImg") and of a video ("userVideo"): stored as UploadCommands does.
//   5001 publish {content, imgs [paths], price}: a post with photos costs config dynCommitPrice gold (the price the
//        app shows; another price is refused); the gold short: -7001. Answers id and gold (the new balance).
//   5002 delete {dynId}: the owner's own post, with its comments.
//   5003 pin {dynId, day, gold}: one of the 5010 offers, charged in gold (-7001 when short); the post is on top of
//        the feed for day days (from now, or from the end of a running pin). Answers accountGold.
//   5004 my posts {pageNum from 1, pageSize}: "dynList", newest first.
//   5005 / 5006 the feed {pageNum, pageSize, sex, [distance m]}: "dynList", pinned posts first, then newest first.
//        5005 all posts; 5006 only those of users of sex (0 or below: any) and, with distance, within that many metres of
//        the reader (both located by 2011).
//   5007 comments {dynId, pageNum, pageSize}: "commentList" {id, userId, nickFrom, nickTo, content}, oldest first.
//   5008 comment {dynId, content, [commentId, userIdTo]}: a reply names the replied comment's author.
//   5009 delete a comment {dynId, commentId}: its author or the post's owner.
//   5010 pin offers: "topPriceList" [{day, gold}] (config topPriceList, default 1/3/7 days).
//   2009 a video of one's own {videoId, path}: videoId 0 adds one (refused past config videoCount, or
//        videoVipCount for a VIP), another replaces that video; either way it waits for review (status 0).
//        Its coverUrl is a PNG this server makes for the file (videoCover/<videoId>.png, coloured from its bytes).
//        (2010, the list with its limits, is CallCommands'.)
// Post items (5004-5006) carry userInfo {userId, nick, headImg, isVip, isAuth, age, nation, province, city} and
// imgUrl (the first photo's URL), imgs (all URLs), distance (m, 0 unknown), commentCount, createTime (s).
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

final class PostCommands {
    static final int ERR_GOLD = -7001;
    static final int ERR_POST = -5000;

    private PostCommands() {
    }

    static void install(AppServer server) {
        server.command(102, UploadCommands::store);
        server.command(103, UploadCommands::store);
        server.command(5001, PostCommands::publish);
        server.command(5002, PostCommands::delete);
        server.command(5003, PostCommands::pin);
        server.command(5004, PostCommands::myPosts);
        server.command(5005, (s, r) -> feed(s, r, false));
        server.command(5006, (s, r) -> feed(s, r, true));
        server.command(5007, PostCommands::comments);
        server.command(5008, PostCommands::comment);
        server.command(5009, PostCommands::deleteComment);
        server.command(5010, PostCommands::pinOffers);
        server.command(2009, PostCommands::publishVideo);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JSONObject me(ServerState s, JSONObject req) throws CommandException {
        Integer id = s.userIdOf(req);
        JSONObject user = id == null ? null : s.users.get(id);
        if (user == null) {
            throw new CommandException(AppServer.ERR_FRAME, "not signed in");
        }
        return user;
    }

    private static JSONObject post(ServerState s, JSONObject req) throws CommandException {
        JSONObject post = s.posts.get(req.getIntValue("dynId"));
        if (post == null) {
            throw new CommandException(ERR_POST, "no such post");
        }
        return post;
    }

    /** Takes gold from user, or refuses with ERR_GOLD; the caller holds the user's lock. */
    private static void charge(JSONObject user, int gold) throws CommandException {
        if (user.getIntValue("gold") < gold) {
            throw new CommandException(ERR_GOLD, "not enough gold");
        }
        user.put("gold", user.getIntValue("gold") - gold);
    }

    /** 5001 */
    private static JSONObject publish(ServerState s, JSONObject req) throws CommandException {
        JSONObject user = me(s, req);
        String content = req.getString("content") == null ? "" : req.getString("content").trim();
        JSONArray imgs = req.getJSONArray("imgs") == null ? new JSONArray() : req.getJSONArray("imgs");
        for (Object path : imgs) {
            if (!s.uploads.containsKey(String.valueOf(path))) {
                throw new CommandException(ERR_POST, "no such photo");
            }
        }
        if (content.isEmpty() && imgs.isEmpty()) {
            throw new CommandException(ERR_POST, "empty post");
        }
        int price = imgs.isEmpty() ? 0 : ((Number) s.config("dynCommitPrice", 0)).intValue();
        if (req.getIntValue("price") != price) {
            throw new CommandException(ERR_POST, "price changed");
        }
        JSONObject post = new JSONObject(true);
        synchronized (user) {
            charge(user, price);
            post.put("id", s.nextId.incrementAndGet());
            post.put("userId", user.getIntValue("userId"));
            post.put("content", content);
            post.put("imgs", imgs);
            post.put("price", price);
            post.put("createTime", now());
            post.put("topUntil", 0L);
            s.posts.put(post.getIntValue("id"), post);
        }
        JSONObject data = new JSONObject();
        data.put("id", post.getIntValue("id"));
        data.put("gold", user.getIntValue("gold"));
        return data;
    }

    /** 5002 */
    private static JSONObject delete(ServerState s, JSONObject req) throws CommandException {
        JSONObject user = me(s, req);
        JSONObject post = post(s, req);
        if (post.getIntValue("userId") != user.getIntValue("userId")) {
            throw new CommandException(ERR_POST, "not your post");
        }
        s.posts.remove(post.getIntValue("id"));
        s.postComments.values().removeIf(c -> c.getIntValue("dynId") == post.getIntValue("id"));
        return new JSONObject();
    }

    /** 5010 */
    private static JSONObject pinOffers(ServerState s, JSONObject req) throws CommandException {
        me(s, req);
        JSONObject data = new JSONObject();
        data.put("topPriceList", offers(s));
        return data;
    }

    private static JSONArray offers(ServerState s) {
        Object list = s.config.get("topPriceList");
        if (list instanceof JSONArray) {
            return (JSONArray) list;
        }
        JSONArray offers = new JSONArray();
        int[][] defaults = {{1, 10}, {3, 25}, {7, 50}};
        for (int[] o : defaults) {
            JSONObject offer = new JSONObject(true);
            offer.put("day", o[0]);
            offer.put("gold", o[1]);
            offers.add(offer);
        }
        return offers;
    }

    /** 5003 */
    private static JSONObject pin(ServerState s, JSONObject req) throws CommandException {
        JSONObject user = me(s, req);
        JSONObject post = post(s, req);
        JSONObject offer = null;
        for (Object o : offers(s)) {
            JSONObject each = (JSONObject) o;
            if (each.getIntValue("day") == req.getIntValue("day") && each.getIntValue("gold") == req.getIntValue("gold")) {
                offer = each;
            }
        }
        if (offer == null) {
            throw new CommandException(ERR_POST, "no such offer");
        }
        synchronized (user) {
            charge(user, offer.getIntValue("gold"));
            post.put("topUntil", Math.max(now(), post.getLongValue("topUntil")) + offer.getIntValue("day") * 86400L);
        }
        JSONObject data = new JSONObject();
        data.put("accountGold", user.getIntValue("gold"));
        return data;
    }

    /** 5004 */
    private static JSONObject myPosts(ServerState s, JSONObject req) throws CommandException {
        JSONObject user = me(s, req);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject post : s.posts.values()) {
            if (post.getIntValue("userId") == user.getIntValue("userId")) {
                mine.add(post);
            }
        }
        mine.sort((a, b) -> Integer.compare(b.getIntValue("id"), a.getIntValue("id")));
        return page(s, req, user, mine);
    }

    /** 5005 / 5006 */
    private static JSONObject feed(ServerState s, JSONObject req, boolean filtered) throws CommandException {
        JSONObject user = me(s, req);
        int sex = req.getIntValue("sex");
        int maxDistance = req.getIntValue("distance");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : s.posts.values()) {
            JSONObject author = s.users.get(post.getIntValue("userId"));
            if (author == null) {
                continue;
            }
            if (filtered && sex > 0 && author.getIntValue("sex") != sex) {
                continue;
            }
            if (filtered && maxDistance > 0) {
                double d = distance(user, author);
                if (d < 0 || d > maxDistance) {
                    continue;
                }
            }
            list.add(post);
        }
        long now = now();
        list.sort((a, b) -> {
            boolean ta = a.getLongValue("topUntil") > now;
            boolean tb = b.getLongValue("topUntil") > now;
            if (ta != tb) {
                return ta ? -1 : 1;
            }
            return Integer.compare(b.getIntValue("id"), a.getIntValue("id"));
        });
        return page(s, req, user, list);
    }

    /** The page pageNum (from 1) of pageSize posts as the list items. */
    private static JSONObject page(ServerState s, JSONObject req, JSONObject reader, List<JSONObject> posts) {
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 10;
        int from = (Math.max(1, req.getIntValue("pageNum")) - 1) * pageSize;
        JSONArray items = new JSONArray();
        for (int i = from; i < posts.size() && i < from + pageSize; i++) {
            items.add(item(s, reader, posts.get(i)));
        }
        JSONObject data = new JSONObject();
        data.put("dynList", items);
        return data;
    }

    private static JSONObject item(ServerState s, JSONObject reader, JSONObject post) {
        JSONObject author = s.users.get(post.getIntValue("userId"));
        JSONObject item = new JSONObject(true);
        item.put("id", post.getIntValue("id"));
        item.put("content", post.getString("content"));
        JSONArray urls = new JSONArray();
        for (Object path : post.getJSONArray("imgs")) {
            urls.add(s.fileUrl(String.valueOf(path)));
        }
        item.put("imgUrl", urls.isEmpty() ? "" : urls.getString(0));
        item.put("imgs", urls);
        double d = author == null ? -1 : distance(reader, author);
        item.put("distance", d < 0 ? 0 : (int) Math.round(d));
        int count = 0;
        for (JSONObject c : s.postComments.values()) {
            if (c.getIntValue("dynId") == post.getIntValue("id")) {
                count++;
            }
        }
        item.put("commentCount", count);
        item.put("createTime", post.getLongValue("createTime"));
        item.put("isTop", post.getLongValue("topUntil") > now() ? 1 : 0);
        JSONObject info = new JSONObject(true);
        if (author != null) {
            for (String key : new String[]{"userId", "nick", "headImg", "age", "sex"}) {
                info.put(key, author.get(key));
            }
            info.put("isVip", author.getIntValue("isVip") == 1 ? 1 : 0);
            info.put("isAuth", author.getIntValue("verifyStatus") == 1 ? 1 : 0);
        }
        item.put("userInfo", info);
        return item;
    }

    /** Metres between two located users (2011), or -1 when either has no location. */
    private static double distance(JSONObject a, JSONObject b) {
        if (a.get("lat") == null || b.get("lat") == null) {
            return -1;
        }
        double lat1 = Math.toRadians(a.getDoubleValue("lat"));
        double lat2 = Math.toRadians(b.getDoubleValue("lat"));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getDoubleValue("lon") - a.getDoubleValue("lon"));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** 5007 */
    private static JSONObject comments(ServerState s, JSONObject req) throws CommandException {
        me(s, req);
        JSONObject post = post(s, req);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : s.postComments.values()) {
            if (c.getIntValue("dynId") == post.getIntValue("id")) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Integer.compare(a.getIntValue("id"), b.getIntValue("id")));
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 20;
        int from = (Math.max(1, req.getIntValue("pageNum")) - 1) * pageSize;
        JSONArray items = new JSONArray();
        for (int i = from; i < list.size() && i < from + pageSize; i++) {
            JSONObject c = list.get(i);
            JSONObject item = new JSONObject(true);
            item.put("id", c.getIntValue("id"));
            item.put("userId", c.getIntValue("userId"));
            item.put("nickFrom", nick(s, c.getIntValue("userId")));
            item.put("nickTo", c.getIntValue("userIdTo") == 0 ? "" : nick(s, c.getIntValue("userIdTo")));
            item.put("content", c.getString("content"));
            items.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("commentList", items);
        return data;
    }

    private static String nick(ServerState s, int userId) {
        JSONObject user = s.users.get(userId);
        return user == null ? "" : user.getString("nick");
    }

    /** 5008 */
    private static JSONObject comment(ServerState s, JSONObject req) throws CommandException {
        JSONObject user = me(s, req);
        JSONObject post = post(s, req);
        String content = req.getString("content") == null ? "" : req.getString("content").trim();
        if (content.isEmpty()) {
            throw new CommandException(ERR_POST, "empty comment");
        }
        int userIdTo = 0;
        if (req.getIntValue("commentId") != 0) {
            JSONObject replied = s.postComments.get(req.getIntValue("commentId"));
            if (replied == null || replied.getIntValue("dynId") != post.getIntValue("id")) {
                throw new CommandException(ERR_POST, "no such comment");
            }
            userIdTo = replied.getIntValue("userId");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", s.nextId.incrementAndGet());
        c.put("dynId", post.getIntValue("id"));
        c.put("userId", user.getIntValue("userId"));
        c.put("userIdTo", userIdTo);
        c.put("content", content);
        c.put("createTime", now());
        s.postComments.put(c.getIntValue("id"), c);
        JSONObject data = new JSONObject();
        data.put("commentId", c.getIntValue("id"));
        return data;
    }

    /** 5009 */
    private static JSONObject deleteComment(ServerState s, JSONObject req) throws CommandException {
        JSONObject user = me(s, req);
        JSONObject post = post(s, req);
        JSONObject c = s.postComments.get(req.getIntValue("commentId"));
        if (c == null || c.getIntValue("dynId") != post.getIntValue("id")) {
            throw new CommandException(ERR_POST, "no such comment");
        }
        int me = user.getIntValue("userId");
        if (c.getIntValue("userId") != me && post.getIntValue("userId") != me) {
            throw new CommandException(ERR_POST, "not your comment");
        }
        s.postComments.remove(c.getIntValue("id"));
        return new JSONObject();
    }

    /** 2009 */
    private static JSONObject publishVideo(ServerState s, JSONObject req) throws CommandException {
        JSONObject user = me(s, req);
        int me = user.getIntValue("userId");
        String path = req.getString("path");
        if (path == null || !s.uploads.containsKey(path)) {
            throw new CommandException(ERR_POST, "no such video file");
        }
        int videoId = req.getIntValue("videoId");
        JSONObject video;
        synchronized (user) {
            if (videoId == 0) {
                int count = 0;
                for (JSONObject v : s.videos.values()) {
                    if (v.getIntValue("userId") == me && v.getIntValue("status") != 9) {
                        count++;
                    }
                }
                String limitKey = user.getIntValue("isVip") == 1 ? "videoVipCount" : "videoCount";
                int limit = ((Number) s.config(limitKey, user.getIntValue("isVip") == 1 ? 6 : 3)).intValue();
                if (count >= limit) {
                    throw new CommandException(ERR_POST, "video limit reached");
                }
                video = new JSONObject(true);
                video.put("videoId", s.nextId.incrementAndGet());
                video.put("userId", me);
            } else {
                video = s.videos.get(videoId);
                if (video == null || video.getIntValue("userId") != me) {
                    throw new CommandException(ERR_POST, "not your video");
                }
            }
            video.put("url", s.fileUrl(path));
            String cover = "upload/videoCover/" + video.getIntValue("videoId") + ".png";
            s.uploads.put(cover, cover(s.uploads.get(path)));
            video.put("coverUrl", s.fileUrl(cover));
            video.put("status", 0);
            s.videos.put(video.getIntValue("videoId"), video);
        }
        JSONObject data = new JSONObject();
        data.put("videoId", video.getIntValue("videoId"));
        data.put("status", 0);
        return data;
    }

    /** A 160x120 PNG cover of a video file: one colour taken from the file's CRC32, a light play mark on it. */
    private static byte[] cover(byte[] video) {
        CRC32 crc = new CRC32();
        crc.update(video);
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color((int) crc.getValue() & 0x7f7f7f));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.LIGHT_GRAY);
        g.fillPolygon(new int[]{65, 65, 100}, new int[]{40, 80, 60}, 3);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}
