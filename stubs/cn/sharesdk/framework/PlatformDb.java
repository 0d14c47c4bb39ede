// Stand-in for ShareSDK (not served): the account data a platform holds after sign-in.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Values live only in an in-memory map; isValid only checks userID is set.
 */
public final class PlatformDb {

    private final Map<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getToken() {
        return values.get("token");
    }

    public boolean isValid() {
        return values.get("userID") != null;
    }

    void clear() {
        values.clear();
    }
}
