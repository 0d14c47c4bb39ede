/*
 * Completes a group custom-message send. When the SDK reports success, the type and item that were
 * sent go to the manager's listener, so the listener gets the sent message through the same method
 * used for received ones. Failure is only logged in debug builds, naming the manager's current
 * group id.
 */
package com.lordenia.liveabroad.live;

import android.util.Log;

import com.bingoshow.msapp.BuildConfig;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

final class GroupCustomSendCallback implements TIMValueCallBack {
    private LiveRoomMessageManager manager;
    private int customType;
    private ImLvbItem item;

    GroupCustomSendCallback(LiveRoomMessageManager manager, int customType, ImLvbItem item) {
        this.manager = manager;
        this.customType = customType;
        this.item = item;
    }

    @Override
    public void onSuccess(Object o) {
        TIMMessage msg = (TIMMessage) o;
        if (BuildConfig.DEBUG)
            Log.d("LiveRoomMessageManager", "[sendGroupTextMessage] 发送群消息成功=" + msg.toString());
        if (manager.messageListener != null)
            manager.messageListener.onGroupCustomMessage(customType, item);
    }

    @Override
    public void onError(int code, String desc) {
        if (BuildConfig.DEBUG)
            Log.d("LiveRoomMessageManager", "[sendGroupTextMessage] 发送群[" + manager.groupId + "]消息失败: " + desc + "(" + code + ")");
    }
}
