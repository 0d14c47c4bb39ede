// Stand-in for ShareSDK (not served): hands out the platforms and holds the identities that a run
// sets (e.g. a test) for their sign-in.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final Map<String, String[]> identities = new HashMap<>();

    private ShareSDK() {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = QQ.NAME.equals(name) ? new QQ() : new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /** The user the next sign-in on the platform returns; a null userId removes it. */
    public static synchronized void setNextIdentity(String platformName, String userId, String userName,
            String userIcon) {
        if (userId == null) {
            identities.remove(platformName);
        } else {
            identities.put(platformName, new String[] {userId, userName, userIcon});
        }
    }

    static synchronized String[] identityFor(String platformName) {
        return identities.get(platformName);
    }
}
