// Stand-in for the Tencent IM SDK (not served): joining and leaving groups at the IM relay of the
// server replacement; a group exists once someone joins it.
package com.tencent.imsdk;

import com.alibaba.fastjson.JSONObject;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Joining a group the user is already in succeeds. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        call("/im/group/join", groupId, callback);
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        call("/im/group/quit", groupId, callback);
    }

    private void call(final String path, String groupId, final TIMCallBack callback) {
        final TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser().isEmpty()) {
            manager.fail(callback, 6014, "not logged in");
            return;
        }
        if (groupId == null || groupId.isEmpty()) {
            manager.fail(callback, 10015, "invalid group id");
            return;
        }
        final JSONObject body = manager.sessionBody();
        body.put("group", groupId);
        manager.runRequest(() -> {
            try {
                JSONObject reply = RelayLink.post(path, body, 10000);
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
}
