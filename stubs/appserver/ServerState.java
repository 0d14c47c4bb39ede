// Server replacement (stubs/appserver): everything the server holds, in memory, shared by the command
// handlers. The maps are concurrent; a handler that changes several entries of one user synchronizes on
// that user's JSONObject.
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ServerState {
    /** Key id "1": the sign key the app encrypts command 1000 with (ConfigStore.signKey). */
    public static final String SIGN_KEY_ID = "1";

    /** userId → the user's profile (field names as the app reads them). */
    public final Map<Integer, JSONObject> users = new ConcurrentHashMap<>();
    /** auth token (the app's _a) → userId. */
    public final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** userId → the account (AccountCommands): userType, login names, password, lasting token, IM sig, state. */
    public final Map<Integer, JSONObject> accounts = new ConcurrentHashMap<>();
    /** Login name ("phone:…", "account:…", "union:<type>:…", "device:…") → userId. */
    public final Map<String, Integer> logins = new ConcurrentHashMap<>();
    /** "phone:…" / "account:…" → the last verification code sent there (SMS or email). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The values commands 1000 and 1008 answer with; tests change them. */
    public final Map<String, Object> config = new ConcurrentHashMap<>();
    /** Stored files: path (served at url()/files/path) → bytes. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Key id (Ws-Ki) → key text: the sign key and the keys issued by command 1000. */
    public final Map<String, String> keys = new ConcurrentHashMap<>();
    /** anchorId → userIds of the anchor's room managers (LiveGuestCommands 6051/6052). */
    public final Map<Integer, java.util.Set<Integer>> liveManagers = new ConcurrentHashMap<>();
    /** anchorId → the anchor's open live room (LiveGuestCommands.openRoom; the host's 6013). */
    public final Map<Integer, JSONObject> liveRooms = new ConcurrentHashMap<>();
    /** maltId / arenaId → a PK (LiveHostCommands): fromId, toId, status 0 invited / 1 running / 2 refused / 3 ended, startTime, time (s), income<anchorId>. */
    public final Map<String, JSONObject> livePks = new ConcurrentHashMap<>();
    /** orderNo → a payment order (PayCommands): userId, orderType 1 gold / 2 VIP, productId, price, payType, status 0 open / 1 paid / 2 failed / 3 cancelled. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** userId → (followed userId → when, ms) (MainCommands 3000; 3003 lists both directions). */
    public final Map<Integer, Map<Integer, Long>> follows = new ConcurrentHashMap<>();
    /** Home-page visits, oldest first: {visitorId, userId, time ms} (the profile page records them; 3004 lists them). */
    public final java.util.List<JSONObject> visits = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Gifts given, oldest first: {fromId, toId, giftId, giftName, giftIcon, coin, time ms} (live/call gift commands; 7004, 3016). */
    public final java.util.List<JSONObject> giftRecords = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** userId → the user's check-in record {days, lastDay (epoch day)} (MainCommands 2015/2016). */
    public final Map<Integer, JSONObject> checkIns = new ConcurrentHashMap<>();
    /** The live tab's banners, in order: {imgUrl, url} (1014). */
    public final java.util.List<JSONObject> banners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** videoId → a user's video (CallCommands): videoId, userId, url, coverUrl, status (0 reviewing, 1 passed, 2 refused). */
    public final Map<Integer, JSONObject> videos = new ConcurrentHashMap<>();
    /** recordId → a 1-to-1 call (CallCommands): callerId, calleeId, payerId, price, type, state (ringing,
     * billing, ended; cancelled, busy, refused or unanswered when it never connected), ringAt (ms), minutes, beats. */
    public final Map<Integer, JSONObject> calls = new ConcurrentHashMap<>();
    /** userId → the user's fate match (CallCommands 6048-6050): state, startAt, cancelAt, replies. */
    public final Map<Integer, JSONObject> matches = new ConcurrentHashMap<>();
    /** dynId → a post (PostCommands): id, userId, content, imgs [paths], price, createTime (s), topUntil (s). */
    public final Map<Integer, JSONObject> posts = new ConcurrentHashMap<>();
    /** commentId → a comment on a post (PostCommands): id, dynId, userId, userIdTo (0 none), content, createTime (s). */
    public final Map<Integer, JSONObject> postComments = new ConcurrentHashMap<>();
    /** Source of new ids (users, files, keys). */
    public final AtomicInteger nextId = new AtomicInteger(100000);

    private final SecureRandom random = new SecureRandom();
    private volatile String url = "";

    ServerState() {
        keys.put(SIGN_KEY_ID, "YOUR_SIGN_KEY");
    }

    /** The server's base URL, e.g. http://127.0.0.1:18080. */
    public String url() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    /** Where a stored file is served. */
    public String fileUrl(String path) {
        return url + "/files/" + path;
    }

    /** The config value for key, or def when unset. */
    public Object config(String key, Object def) {
        Object v = config.get(key);
        return v == null ? def : v;
    }

    /** The user the request's auth token (_a) belongs to, or null. */
    public Integer userIdOf(JSONObject request) {
        String token = request.getString("_a");
        return token == null ? null : tokens.get(token);
    }

    /** A new random text of n letters and digits (tokens, keys). */
    public String randomText(int n) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(n);
        synchronized (random) {
            for (int i = 0; i < n; i++) {
                sb.append(chars.charAt(random.nextInt(chars.length())));
            }
        }
        return sb.toString();
    }

    /** Issues a new encryption key; returns its id (never SIGN_KEY_ID). */
    public String issueKey() {
        String id = String.valueOf(nextId.incrementAndGet());
        keys.put(id, randomText(16));
        return id;
    }
}
