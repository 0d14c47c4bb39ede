package com.lordenia.liveabroad.mvp.presenter;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call signalling over C2C IM (system_info_type 31). Each message is an empty text element plus a
 * custom element {"param": "<TRTCParam JSON>"}: a lone custom element would be dropped by
 * MainActivity. The param describes the sender (userid_from, nick_from, headurl_from) and carries
 * the call's cost, payer flag, type and record id, with trtc_action:
 * 1000 invite (and, sent back, accept), 1001 cancel, 1002 busy (CallRequestHandler), 1003 refuse,
 * 1004 start (both enter the room), 2000 hang up (with "duration", the caller's call timer text,
 * when it was reported).
 */
public final class CallSignaling {
    private final CallPresenter presenter;
    private final int callType;

    CallSignaling(CallPresenter presenter, int callType) {
        this.presenter = presenter;
        this.callType = callType;
    }

    final void send(int action, TRTCParam target) {
        TIMMessage message = buildMessage(action, target, callType, action == 2000 ? presenter.callDuration : null);
        if (message == null) {
            return;
        }
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(target.getUserid_from()));
        conversation.sendMessage(message, new CallSignalingSendCallback(presenter, action));
    }

    /**
     * The signal message from this user to target; duration (or null) is added as "duration".
     */
    public static TIMMessage buildMessage(int action, TRTCParam target, int callType, String duration) {
        TRTCParam param = new TRTCParam();
        param.setUserid_from(AppStatus.getInstance().getUserSession().getUserId());
        param.setNick_from(AppStatus.getInstance().getUserSession().getNick());
        param.setHeadurl_from(AppStatus.getInstance().getUserSession().getHeadImage());
        param.setTrtc_cost(target.getTrtc_cost());
        param.setTrtc_ispayer(target.getTrtc_ispayer());
        param.setTrtc_callType(callType);
        param.setTrtc_action(action);
        param.setRecordId(target.getRecordId());
        param.setEmqUserName(target.getEmqUserName());
        param.setEmqPassword(target.getEmqPassword());
        JSONObject ext = new JSONObject();
        try {
            JSONObject inner = new JSONObject(JSON.toJSONString(param));
            inner.put("system_info_type", 31);
            if (duration != null) {
                inner.put("duration", duration);
            }
            ext.put("param", inner.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(ext.toString().getBytes());
        TIMMessage message = new TIMMessage();
        message.addElement(new TIMTextElem());
        message.addElement(customElem);
        return message;
    }

    /**
     * The callee accepted (its 1000 came back): start the call on both sides.
     */
    public final void onAccepted(TRTCParam target) {
        send(1004, target);
        presenter.enterRoom(AppStatus.getInstance().getUserSession().getUserId(), callType);
    }

    public final void sendCancel(int type, TRTCParam target) {
        presenter.ended = true;
        send(1001, target);
    }

    /**
     * duration is the call timer's text, e.g. "05:07"; it goes with the hang-up signal.
     */
    public final void sendCallDuration(String duration, TRTCParam target) {
        presenter.callDuration = duration;
    }

    /**
     * A signal that could not be sent ends the call screen.
     */
    static final class CallSignalingSendCallback implements TIMValueCallBack<TIMMessage> {
        private final CallPresenter presenter;
        private final int action;

        CallSignalingSendCallback(CallPresenter presenter, int action) {
            this.presenter = presenter;
            this.action = action;
        }

        @Override
        public void onSuccess(TIMMessage message) {
        }

        @Override
        public void onError(int code, String desc) {
            if (presenter.view != null && action == 1000) {
                presenter.view.showToast(desc);
                presenter.view.onCallEnded();
            }
        }
    }
}
