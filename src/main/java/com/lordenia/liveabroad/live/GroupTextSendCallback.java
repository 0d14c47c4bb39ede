/*
 * Completes a group text-message send. On success it rebuilds an ImLvbItem that mirrors what was
 * sent and passes it to the manager's listener. The item starts from the caller's extra JSON when
 * there is one, then takes the message type, the text and the current user's session fields. Last,
 * it copies optional extras, but only when their keys are present. Failure is only logged in debug
 * builds.
 */
package com.lordenia.liveabroad.live;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bingoshow.msapp.BuildConfig;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.json.JSONObject;

final class GroupTextSendCallback implements TIMValueCallBack {
    private LiveRoomMessageManager manager;
    private JSONObject jsonObject;
    private int customType;
    private String msg;

    GroupTextSendCallback(LiveRoomMessageManager manager, JSONObject jsonObject, int customType, String msg) {
        this.manager = manager;
        this.jsonObject = jsonObject;
        this.customType = customType;
        this.msg = msg;
    }

    @Override
    public void onSuccess(Object o) {
        // This local shadows the msg field, so the message text further down is read through
        // this.msg.
        TIMMessage msg = (TIMMessage) o;
        if (BuildConfig.DEBUG)
            Log.d("LiveRoomMessageManager", "[sendGroupTextMessage] 发送群消息成功=" + msg.toString());
        ImLvbItem item;
        // The extra JSON is round-tripped through fastjson, so keys that match ImLvbItem's
        // properties fill the item; with no extra JSON a blank item is used.
        if (jsonObject != null)
            item = JSON.parseObject(jsonObject.toString(), ImLvbItem.class);
        else
            item = new ImLvbItem();

        item.setGroup_custom_type(customType);
        item.setMsgContent(this.msg);
        // Session values are read when the callback fires, so they match what sendGroupTextMessage
        // put in the payload only if the session has not changed in between.
        item.setGroup_custom_user_gold_level(AppStatus.getInstance().getUserSession().getGoldLevel());
        item.setGroup_custom_user_diamond_level(AppStatus.getInstance().getUserSession().getDiamondLevel());
        item.setGroup_custom_userauthor(AppStatus.getInstance().getUserSession().getIsAuthor());
        item.setGroup_custom_userid(AppStatus.getInstance().getUserSession().getUserId());
        item.setGroup_custom_usernick(AppStatus.getInstance().getUserSession().getNick());
        item.setGroup_custom_uservip(AppStatus.getInstance().getUserSession().getIsVip());
        item.setGroup_custom_headimg(AppStatus.getInstance().getUserSession().getHeadImage());

        if (jsonObject != null) {
            // isNull is true for a missing key and for a JSON null, so custom_msg_host_meili is
            // copied only when the user-count key is present; its own presence is never checked.
            if (!jsonObject.isNull("custom_msg_usercount")) { //自定义消息中添加观众人数
                item.setCustom_msg_usercount(jsonObject.optInt("custom_msg_usercount"));
                item.setCustom_msg_host_meili(jsonObject.optInt("custom_msg_host_meili"));
            }
            if (!jsonObject.isNull("custom_virtual_userid")) {  //自定义消息中添加虚拟用户信息
                item.setCustom_virtual_userid(jsonObject.optInt("custom_virtual_userid"));
                item.setCustom_virtual_headimg(jsonObject.optString("custom_virtual_headimg"));
                item.setCustom_virtual_usernick(jsonObject.optString("custom_virtual_usernick"));
            }
            if (!jsonObject.isNull("custom_guardid")) { //自定义消息中添加守护信息
                item.setCustom_guardid(jsonObject.optInt("custom_guardid"));
            }
            // All three vehicle keys must be present; if any one is missing or null, none of the
            // vehicle fields is copied.
            if (!jsonObject.isNull("custom_vehicle_image")
                    && !jsonObject.isNull("custom_vehicle_desc") && !jsonObject.isNull("custom_vehicle_id")) { //自定义消息中添加座驾信息
                item.setCustom_vehicle_image(jsonObject.optString("custom_vehicle_image"));
                item.setCustom_vehicle_desc(jsonObject.optString("custom_vehicle_desc"));
                item.setCustom_vehicle_id(jsonObject.optInt("custom_vehicle_id"));
            }
        }
        // The type passed here is the one just set on the item, so it equals customType.
        if (manager.messageListener != null)
            manager.messageListener.onGroupCustomMessage(item.getGroup_custom_type(), item);
    }

    @Override
    public void onError(int code, String desc) {
        if (BuildConfig.DEBUG)
            Log.d("LiveRoomMessageManager", "[sendGroupTextMessage] 发送群[" + manager.groupId + "]消息失败: " + desc + "(" + code + ")");
    }
}
