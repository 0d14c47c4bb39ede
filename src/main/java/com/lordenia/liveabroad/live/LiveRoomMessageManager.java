/*
 * Connects one live room to the Tencent IM SDK and turns incoming messages into ImLvbItem objects
 * for a single LiveMessageListener. It joins one chat group at a time and sends group messages to
 * it. Each join method stores the group id before applying. That id then picks the conversation
 * that sends go to and decides which incoming group messages are accepted. Send results come back
 * through small callback classes that read groupId and messageListener directly. The listener
 * registered in the constructor stays with the SDK until release() removes it.
 */
package com.lordenia.liveabroad.live;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bingoshow.msapp.BuildConfig;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.LiveRoomInfo;
import com.lordenia.liveabroad.liveimsdk.LiveImMessage;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiveRoomMessageManager implements TIMMessageListener {

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the manager; that thread must have a Looper or construction throws.
     */
    private Handler handler;
    /**
     * Package-private so the send and quit callbacks can read it; every join call overwrites it,
     * so only the latest group is tracked.
     */
    String groupId;
    /**
     * May be null; every use in this file and in its callbacks checks for null first.
     */
    LiveMessageListener messageListener;
    private HashMap<String, TIMMessage> receivedMessages;

    /**
     * Registering here means messages can arrive before setMessageListener or any join. Group
     * messages are ignored until groupId is set, while their ids are still stored.
     */
    public LiveRoomMessageManager() {
        receivedMessages = new HashMap<String, TIMMessage>();
        handler = new Handler();
        //设置消息监听器，收到新消息时，通过此监听器回调
        TIMManager.getInstance().addMessageListener(this);    //消息监听器
    }

    public void setMessageListener(LiveMessageListener listener) {
        this.messageListener = listener;
    }

    /**
     * 加入直播间聊天室
     *
     * @param groupId      直播组Id
     * @param liveRoomInfo 直播间信息
     */
    public void joinLiveGroupWithNotice(final String groupId, final LiveRoomInfo liveRoomInfo, final LiveRoomPresenter presenter) {
        // Set before applyJoinGroup, so the join callback and any incoming message already see the
        // new group.
        this.groupId = groupId;
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new JoinLiveGroupNoticeCallback(this, liveRoomInfo, presenter, groupId));
    }

    public void joinLiveGroupWithCallback(final String groupId, final LiveRoomInfo liveRoomInfo, final LiveRoomPresenter2 presenter) {
        this.groupId = groupId;
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new JoinLiveGroupCallback(this, liveRoomInfo, presenter, groupId));
    }

    /**
     * 加入直播间聊天室
     *
     * @param groupId   直播组Id
     */
    public void joinNamedGroupWithCallback(final String groupId, final String groupName, final LiveRoomPresenter2 presenter) {
        this.groupId = groupId;
        //申请加入群组
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new JoinNamedGroupCallback(this, groupName, presenter, groupId));
    }

    /**
     * 加入直播间聊天室
     *
     * @param groupId   直播组Id
     */
    public void joinNamedGroupWithNotice(final String groupId, final String groupName, final LiveRoomPresenter presenter) {
        this.groupId = groupId;
        //申请加入群组
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new JoinNamedGroupNoticeCallback(this, groupName, presenter, groupId));
    }

    public void postGroupCustomMessage(final int customType, final ImLvbItem item) {
        // Queues the send on the handler's thread, so this method returns before the message is
        // built or sent.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendGroupCustomMessage(customType, item);
            }
        });
    }

    private void sendGroupCustomMessage(final int customType, final ImLvbItem item) {
        //创建消息内容
        TIMMessage msg = new TIMMessage();

        //自定义消息体
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_custom_type", customType);
            //自定义消息
            JSONObject jsonParam = new JSONObject(JSON.toJSONString(item));
            jsonObject.put("param", jsonParam);

            TIMCustomElem elem = new TIMCustomElem();
            // getBytes() uses the platform default charset, which is the same one onNewMessages
            // uses when it decodes with new String(data).
            elem.setData(jsonObject.toString().getBytes());

            //添加消息内容
            if (msg.addElement(elem) != 0) {
                // A non-zero result means the element was rejected; the message is dropped without
                // any send callback, so the listener never sees it.
                Log.d("LiveRoomMessageManager", "add TIMCustomElem error");
                return;
            }

            //发送消息
            TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(msg, new GroupCustomSendCallback(this, customType, item));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void postGroupTextMessage(final String msg, final int customType, final JSONObject jsonObject) {
        // The limit counts UTF-8 bytes, not characters. For example, 341 three-byte characters
        // make 1023 bytes and pass, while 342 make 1026 and are refused with a toast. A null msg
        // throws inside the try, and the method returns without sending.
        try {
            //消息长度不能超过1024（字节)
            if (msg.getBytes("utf-8").length > 1024) {
                ToastUtils.show(AppStatus.getInstance().getString(R.string.im_message_toolong), Toast.LENGTH_SHORT);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (handler == null) {
            handler = new Handler();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                sendGroupTextMessage(msg, customType, jsonObject);
            }
        });
    }

    /**
     * Builds one message with two elements, the text first and then a custom element carrying the
     * type and the sender's details, so receivers get both the readable text and structured data.
     */
    private void sendGroupTextMessage(final String msg, final int customType, final JSONObject jsonObject) {
        //创建消息内容
        TIMMessage msgSend = new TIMMessage();

        //文本消息
        TIMTextElem elem = new TIMTextElem();
        elem.setText(msg);

        //添加消息内容
        if (msgSend.addElement(elem) != 0) {
            Log.d("LiveRoomMessageManager", "add TIMTextElem error");
            return;
        }

        //自定义消息体
        try {
            JSONObject customData = new JSONObject();
            customData.put("group_custom_type", customType);
            //自定义消息
            JSONObject jsonParam;
            // The caller's JSON is copied by parsing its string, so the session fields added below
            // do not change the object that GroupTextSendCallback reads later.
            if (jsonObject != null)
                jsonParam = new JSONObject(jsonObject.toString());
            else
                jsonParam = new JSONObject();

            // Sender details come from the current user session and overwrite any keys of the same
            // name in the caller's JSON.
            jsonParam.put("group_custom_usernick", AppStatus.getInstance().getUserSession().getNick());
            jsonParam.put("group_custom_userid", AppStatus.getInstance().getUserSession().getUserId());
            jsonParam.put("group_custom_uservip", AppStatus.getInstance().getUserSession().getIsVip());
            jsonParam.put("group_custom_headimg", AppStatus.getInstance().getUserSession().getHeadImage());
            jsonParam.put("group_custom_user_gold_level", AppStatus.getInstance().getUserSession().getGoldLevel());
            jsonParam.put("group_custom_user_diamond_level", AppStatus.getInstance().getUserSession().getDiamondLevel());
            jsonParam.put("group_custom_userauthor", AppStatus.getInstance().getUserSession().getIsAuthor());
            customData.put("param", jsonParam);

            TIMCustomElem elem1 = new TIMCustomElem();
            elem1.setData(customData.toString().getBytes());

            //添加消息内容
            if (msgSend.addElement(elem1) != 0) {
                Log.d("LiveRoomMessageManager", "add TIMCustomElem error");
                return;
            }

            //发送消息
            TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(msgSend, new GroupTextSendCallback(this, jsonObject, customType, msg));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 群消息监听
     *
     * @param list
     * @return 是否终止消息监听
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Every message of each batch is handled. Its id is remembered and a later
        // delivery with the same id is skipped. Ids stay in the map until release().
        if (list != null && list.size() > 0) {
            //消息去重，如果两次收到消息一致，当成一条消息
            for (TIMMessage message : list) {
            if (receivedMessages.get(message.getMsgId()) != null)
                continue;
            else
                receivedMessages.put(message.getMsgId(), message);

            // Only group messages whose peer equals the joined group id are parsed; before a join
            // sets groupId, no group message reaches the listener.
            if (message.getConversation().getType() == TIMConversationType.Group && groupId != null && message.getConversation().getPeer().equals(groupId)) {
                //消息的内容是个群自定义消息
                String msgContent = "";
                // A fresh item per message collects the text; a custom element with a param object
                // replaces it entirely.
                ImLvbItem item = new ImLvbItem();
                for (int i = 0; i < message.getElementCount(); ++i) {
                    TIMElem elem = message.getElement(i);
                    //获取当前元素的类型
                    TIMElemType elemType = elem.getType();
                    switch (elemType) {
                        case Text:
                            //处理文本消息
                            TIMTextElem elemText = (TIMTextElem) message.getElement(i);
                            if (elemText != null) {
                                msgContent = elemText.getText();
                                // Setting the text on the current item as well keeps it in either
                                // element order: text before custom is re-applied after the
                                // replacement, and text after custom lands on the parsed item.
                                item.setMsgContent(msgContent);
                            }
                            break;
                        case Custom:
                            //处理自定义消息
                            TIMCustomElem elemCustom = (TIMCustomElem) message.getElement(i);
                            String data = new String(elemCustom.getData());
                            if (BuildConfig.DEBUG)
                                Log.d("LiveRoomMessageManager", "handlerGroupMessage: Custom = " + data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                JSONObject jsonParam = jsonObject.optJSONObject("param");
                                // Without a param object the item stays as it was, so a custom
                                // element on its own yields only the fresh item's default type.
                                if (jsonParam != null) {
                                    //自定义消息
                                    item = JSON.parseObject(jsonParam.toString(), ImLvbItem.class);
                                    //消息类型
                                    item.setGroup_custom_type(jsonObject.optInt("group_custom_type"
                                            , 0));
                                    item.setMsgContent(msgContent);
                                }
                            } catch (Exception e) {
                                // Malformed JSON is only logged in debug builds; the message is
                                // still reported with whatever item was built up to that point.
                                if (BuildConfig.DEBUG)
                                    Log.d("LiveRoomMessageManager", "handlerGroupMessage: JSONException : " + e.getMessage());
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (messageListener != null) {
                    if (BuildConfig.DEBUG)
                        Log.d("LiveRoomMessageManager", "onGroupCustomMessage-->Type = " + item.getGroup_custom_type() + "\nMessage = " + message.toString());
                    messageListener.onGroupCustomMessage(item.getGroup_custom_type(), item);
                }
            }

            // One-to-one messages are reported from any sender, whatever group has been joined.
            if (message.getConversation().getType() == TIMConversationType.C2C) {
                //消息的内容是单聊消息
                if (BuildConfig.DEBUG)
                    Log.d("LiveRoomMessageManager", "handlerC2CMessage : Message = " + message.toString());
                LiveImMessage liveImMessage = new LiveImMessage(message);
                if (messageListener != null) {
                    messageListener.onC2CMessage(message.getSender(), liveImMessage);
                }
            }
            }

        }
        // Returning false does not consume the batch, so other listeners registered with the SDK
        // still receive it.
        return false;
    }

    public void quitLiveGroup() {
        // Quits whichever group the last join stored; groupId is not cleared, so QuitGroupCallback
        // can still log it.
        TIMGroupManager.getInstance().quitGroup(groupId, new QuitGroupCallback(this));
    }

    public void release() {
        // Release neither quits the group nor clears groupId or messageListener; quitting is done
        // separately through quitLiveGroup.
        if (receivedMessages != null && receivedMessages.size() > 0)
            receivedMessages.clear();
        //移除消息监听器
        TIMManager.getInstance().removeMessageListener(this);
    }
}
