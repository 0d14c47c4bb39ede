// Stand-in for the Tencent IM SDK (not served): a one-to-one or group conversation; sending and the
// history go through the IM relay of the server replacement.
package com.tencent.imsdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private long unread;
    private TIMMessage lastMsg;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    /** The newest message sent or received here, or null. */
    public TIMMessage getLastMsg() {
        return lastMsg;
    }

    /**
     * Sends through the relay; the callback gets the sent message on the main thread. A group
     * message reaches every member but the sender.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        final TIMManager manager = TIMManager.getInstance();
        final String me = manager.getLoginUser();
        if (me.isEmpty()) {
            manager.fail(callback, 6014, "not logged in");
            return;
        }
        msg.setOutgoing(me, this);
        final JSONObject body = manager.sessionBody();
        body.put("msg", RelayLink.encode(msg, type, peer));
        manager.runRequest(() -> {
            try {
                final JSONObject reply = RelayLink.post("/im/send", body, 10000);
                if (reply.getIntValue("code") != 0) {
                    manager.fail(callback, reply.getIntValue("code"), reply.getString("msg"));
                    return;
                }
                manager.onMain(() -> {
                    lastMsg = msg;
                    if (callback != null) {
                        callback.onSuccess(msg);
                    }
                });
            } catch (Exception e) {
                manager.fail(callback, 6012, String.valueOf(e));
            }
        });
    }

    /**
     * Loads up to count messages older than lastMsg (all when lastMsg is null), newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callback) {
        final TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser().isEmpty()) {
            manager.fail(callback, 6014, "not logged in");
            return;
        }
        final JSONObject body = manager.sessionBody();
        body.put("type", type.name());
        body.put("peer", peer);
        body.put("count", count);
        body.put("before", lastMsg == null ? null : lastMsg.getMsgId());
        manager.runRequest(() -> {
            try {
                JSONObject reply = RelayLink.post("/im/history", body, 10000);
                if (reply.getIntValue("code") != 0) {
                    manager.fail(callback, reply.getIntValue("code"), reply.getString("msg"));
                    return;
                }
                final List<TIMMessage> list = new ArrayList<>();
                JSONArray msgs = reply.getJSONArray("msgs");
                for (int i = 0; msgs != null && i < msgs.size(); i++) {
                    list.add(RelayLink.decode(msgs.getJSONObject(i), manager));
                }
                manager.onMain(() -> {
                    if (callback != null) {
                        callback.onSuccess(list);
                    }
                });
            } catch (Exception e) {
                manager.fail(callback, 6012, String.valueOf(e));
            }
        });
    }

    /**
     * Marks the whole conversation read (the message argument is not needed for that).
     */
    public void setReadMessage(TIMMessage upTo, final TIMCallBack callback) {
        final TIMManager manager = TIMManager.getInstance();
        unread = 0;
        if (manager.getLoginUser().isEmpty()) {
            manager.fail(callback, 6014, "not logged in");
            return;
        }
        final JSONObject body = manager.sessionBody();
        body.put("type", type.name());
        body.put("peer", peer);
        manager.runRequest(() -> {
            try {
                JSONObject reply = RelayLink.post("/im/read", body, 10000);
                if (reply.getIntValue("code") != 0) {
                    manager.fail(callback, reply.getIntValue("code"), reply.getString("msg"));
                    return;
                }
                manager.onMain(() -> {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            } catch (Exception e) {
                manager.fail(callback, 6012, String.valueOf(e));
            }
        });
    }

    void received(TIMMessage msg, boolean fromOther) {
        lastMsg = msg;
        if (fromOther) {
            unread++;
        }
    }

    void restore(long unread, TIMMessage lastMsg) {
        this.unread = unread;
        if (lastMsg != null) {
            this.lastMsg = lastMsg;
        }
    }
}
