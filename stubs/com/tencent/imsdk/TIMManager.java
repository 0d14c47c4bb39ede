// Stand-in for the Tencent IM SDK (not served): login, listeners and conversations, backed by the
// IM relay of the server replacement (system property msapp.server). Requests run on a background
// thread; listeners and callbacks run on the Android main thread.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final ExecutorService requests = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TIMManager-requests");
        t.setDaemon(true);
        return t;
    });
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = Collections.synchronizedMap(new LinkedHashMap<>());
    private TIMUserConfig userConfig;
    private volatile String loginUser = "";
    private volatile String session;
    /** Bumped by every login and logout, so an old poll loop stops. */
    private volatile int generation;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        return context != null && config != null;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    public TIMUserConfig getUserConfig() {
        if (userConfig == null) {
            userConfig = new TIMUserConfig();
        }
        return userConfig;
    }

    /** The logged-in identifier, "" when logged out. */
    public String getLoginUser() {
        return loginUser;
    }

    /**
     * Logs in at the relay, which checks the sig against the one the server issued to the user.
     * A login ends an earlier login of the same user elsewhere (that one is forced offline).
     */
    public void login(final String identifier, final String userSig, final TIMCallBack callback) {
        final JSONObject body = new JSONObject();
        body.put("user", identifier);
        body.put("sig", userSig);
        runRequest(() -> {
            try {
                JSONObject reply = RelayLink.post("/im/login", body, 10000);
                if (reply.getIntValue("code") != 0) {
                    fail(callback, reply.getIntValue("code"), reply.getString("msg"));
                    return;
                }
                final int gen;
                synchronized (this) {
                    gen = ++generation;
                    loginUser = identifier;
                    session = reply.getString("session");
                    conversations.clear();
                }
                startPolling(gen, session);
                onMain(() -> {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            } catch (Exception e) {
                fail(callback, 6012, String.valueOf(e));
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        final JSONObject body = sessionBody();
        synchronized (this) {
            generation++;
            loginUser = "";
            session = null;
            conversations.clear();
        }
        runRequest(() -> {
            try {
                RelayLink.post("/im/logout", body, 10000);
            } catch (Exception ignored) {
                // Logged out locally either way; the relay drops the session when it next polls.
            }
            onMain(() -> {
                if (callback != null) {
                    callback.onSuccess();
                }
            });
        });
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The same object for the same type and peer during one login. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type.name() + ":" + peer;
        synchronized (conversations) {
            TIMConversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(type, peer);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }

    /**
     * Fetches the user's conversations (with unread counts and last messages) from the relay and
     * answers on the main thread.
     */
    public void getConversationList(final TIMValueCallBack<List<TIMConversation>> callback) {
        if (loginUser.isEmpty()) {
            fail(callback, 6014, "not logged in");
            return;
        }
        final JSONObject body = sessionBody();
        runRequest(() -> {
            try {
                JSONObject reply = RelayLink.post("/im/conversations", body, 10000);
                if (reply.getIntValue("code") != 0) {
                    fail(callback, reply.getIntValue("code"), reply.getString("msg"));
                    return;
                }
                final JSONArray list = reply.getJSONArray("conversations");
                onMain(() -> {
                    List<TIMConversation> result = new ArrayList<>();
                    for (int i = 0; list != null && i < list.size(); i++) {
                        JSONObject c = list.getJSONObject(i);
                        TIMConversationType type = TIMConversationType.valueOf(c.getString("type"));
                        TIMConversation conversation = getConversation(type, c.getString("peer"));
                        JSONObject last = c.getJSONObject("last");
                        conversation.restore(c.getLongValue("unread"), last == null ? null : RelayLink.decode(last, this));
                        result.add(conversation);
                    }
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                });
            } catch (Exception e) {
                fail(callback, 6012, String.valueOf(e));
            }
        });
    }

    // ---- plumbing shared by the stand-in classes ----

    JSONObject sessionBody() {
        JSONObject body = new JSONObject();
        body.put("user", loginUser);
        body.put("session", session);
        return body;
    }

    void runRequest(Runnable r) {
        requests.execute(r);
    }

    void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    void fail(final Object callback, final int code, final String msg) {
        onMain(() -> {
            if (callback instanceof TIMCallBack) {
                ((TIMCallBack) callback).onError(code, msg);
            } else if (callback instanceof TIMValueCallBack) {
                ((TIMValueCallBack<?>) callback).onError(code, msg);
            }
        });
    }

    private void startPolling(final int gen, final String pollSession) {
        Thread poller = new Thread(() -> {
            final JSONObject body = new JSONObject();
            body.put("user", loginUser);
            body.put("session", pollSession);
            while (gen == generation) {
                try {
                    JSONObject reply = RelayLink.post("/im/poll", body, 40000);
                    if (gen != generation) {
                        return;
                    }
                    if (reply.getIntValue("code") != 0) {
                        endLogin(gen, null);
                        return;
                    }
                    JSONArray events = reply.getJSONArray("events");
                    for (int i = 0; events != null && i < events.size(); i++) {
                        JSONObject event = events.getJSONObject(i);
                        String kind = event.getString("kind");
                        if ("msg".equals(kind)) {
                            deliver(gen, event.getJSONObject("msg"));
                        } else if ("forceOffline".equals(kind) || "sigExpired".equals(kind)) {
                            endLogin(gen, kind);
                            return;
                        }
                    }
                } catch (Exception e) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "TIMManager-poll");
        poller.setDaemon(true);
        poller.start();
    }

    private void deliver(final int gen, final JSONObject json) {
        onMain(() -> {
            if (gen != generation) {
                return;
            }
            TIMMessage msg = RelayLink.decode(json, this);
            msg.getConversation().received(msg, !msg.getSender().equals(loginUser));
            List<TIMMessage> batch = new ArrayList<>();
            batch.add(msg);
            for (TIMMessageListener listener : listeners) {
                if (listener.onNewMessages(batch)) {
                    break;
                }
            }
        });
    }

    private void endLogin(final int gen, final String kind) {
        synchronized (this) {
            if (gen != generation) {
                return;
            }
            generation++;
            loginUser = "";
            session = null;
        }
        if (kind == null) {
            return;
        }
        onMain(() -> {
            TIMUserStatusListener listener = getUserConfig().getUserStatusListener();
            if (listener == null) {
                return;
            }
            if ("forceOffline".equals(kind)) {
                listener.onForceOffline();
            } else {
                listener.onUserSigExpired();
            }
        });
    }
}
