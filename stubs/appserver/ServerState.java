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
