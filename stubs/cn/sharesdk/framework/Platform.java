// Stand-in for ShareSDK (not served): a sign-in platform. A sign-in hands back the identity that a
// run set with ShareSDK.setNextIdentity (or is cancelled when none is set); a share reports done.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    /** What a share sends; the keys are kept as given. */
    public static class ShareParams extends HashMap<String, Object> {

        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            put("titleUrl", titleUrl);
        }

        public void setShareType(int shareType) {
            put("shareType", shareType);
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The client counts as installed when a run has set an identity for this platform. */
    public boolean isClientValid() {
        return ShareSDK.identityFor(name) != null;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void SSOSetting(boolean disable) {
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Reports done on the main looper. */
    public void share(ShareParams params) {
        handler.post(() -> {
            if (listener != null) {
                listener.onComplete(this, ACTION_SHARE, new HashMap<>());
            }
        });
    }

    private void signIn(int action) {
        final String[] identity = ShareSDK.identityFor(name);
        handler.post(() -> {
            if (identity == null) {
                if (listener != null) {
                    listener.onCancel(this, action);
                }
                return;
            }
            db.put("userID", identity[0]);
            db.put("nickname", identity[1]);
            db.put("icon", identity[2]);
            db.put("token", "token-" + identity[0]);
            HashMap<String, Object> res = new HashMap<>();
            res.put("nickname", identity[1]);
            res.put("figureurl_qq_2", identity[2]);
            if (listener != null) {
                listener.onComplete(this, action, res);
            }
        });
    }
}
