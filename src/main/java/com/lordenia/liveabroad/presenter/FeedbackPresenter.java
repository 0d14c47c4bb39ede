/*
 * Runs a one-to-one IM chat between the user and the account whose id, nick and head image come
 * from the AppStatus config. The constructor opens that C2C conversation and registers this
 * presenter as a message listener, which detachView removes again. Outgoing text goes through
 * sendFeedback, which packs a FeedBackContent as JSON into a custom element, shows the message at
 * once and lets FeedbackSendCallback report the outcome. Images are uploaded first and then sent
 * via ImageUploadCallback and sendTextWithImage. parseFeedback turns incoming messages, from
 * onNewMessages, and older ones, from HistoryLoadCallback, back into FeedbackMessage.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.mvp.view.FeedbackView;
import com.lordenia.liveabroad.entity.FeedBackContent;
import com.lordenia.liveabroad.entity.FeedbackMessage;
import com.lordenia.liveabroad.utils.ChannelUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;

import java.util.List;

public final class FeedbackPresenter extends BasePresenter<FeedbackView>
        implements TIMMessageListener {
    
    private int peerId;
    private String peerNick;
    private String peerImage;
    private TIMConversation conversation;
    /**
     * Package-private so HistoryLoadCallback can clear it after an empty page; nothing here sets
     * it back to true.
     */
    boolean hasMore = true;

    public FeedbackPresenter(FeedbackView feedbackView, Context context) {
        super(feedbackView, context);

        peerId = AppStatus.getInstance().getConfig().getUserId();
        peerNick = AppStatus.getInstance().getConfig().getUserNick();
        peerImage = AppStatus.getInstance().getConfig().getUserHeadImg();

        // The peer id becomes the conversation identifier as a decimal string, and onNewMessages
        // compares senders against the same string.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(peerId));

        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * 发送文本对话
     */
    public final void sendText(String msg) {
        sendFeedback(msg, "", "");
    }

    public final void sendTextWithImage(String imageUrl, String imagePath) {
        sendFeedback("", imageUrl, imagePath);
    }

    /**
     * 获取更多历史记录
     */
    public final void loadHistory(TIMMessage oldMsg) {
        // Asks for 20 messages relative to oldMsg; the page and the hasMore flag are handled by
        // HistoryLoadCallback.
        conversation.getMessage(20, oldMsg, new HistoryLoadCallback(this));
    }

    /**
     * 上传反馈图片
     */
    public final void sendImage(String imgPath) {
        // Uploads the file at imgPath with request 107; the returned url and the local path are
        // then sent as an image message.
        dataManager.send(107, "feedbackImg", null, imgPath, new ImageUploadCallback(this, imgPath));
    }

    // 辅助方法：获取是否有更多历史记录
    public final boolean hasMoreHistory() {
        return hasMore;
    }

    // 辅助方法：发送反馈消息
    private void sendFeedback(String text, String img, String pathPlaceholder) {
        FeedbackMessage feedbackMsg = new FeedbackMessage();
        FeedBackContent content = new FeedBackContent();

        // The local path is kept only on the wrapper, not in the JSON sent to the peer.
        feedbackMsg.setImagePath(pathPlaceholder);

        content.setIm_custom_type(14);
        content.setContent(text);
        content.setImage(img);
        content.setAppId(AppStatus.pageLimit);
        content.setPlatform(1);
        content.setVersion(ToastUtils.getAppVersionName(context));
        content.setChannel(ChannelUtils.getMetaData(context, "UMENG_CHANNEL"));
        content.setIm_custom_nickfrom(AppStatus.getInstance().getUserSession().getNick());
        content.setIm_custom_imagefrom(AppStatus.getInstance().getUserSession().getHeadImage());
        content.setIm_custom_idfrom(AppStatus.getInstance().getUserSession().getUserId());
        content.setIm_custom_nickto(peerNick);
        content.setIm_custom_imageto(peerImage);
        content.setIm_custom_idto(peerId);

        feedbackMsg.setContent(content);
        // Only content is serialized. Its sender fields come from the user session and its
        // receiver fields from the peer values read in the constructor.
        String jsonStr = JSON.toJSONString(content);

        TIMMessage message = new TIMMessage();
        TIMTextElem msgElem = new TIMTextElem();
        TIMCustomElem customElem = new TIMCustomElem();
        // getBytes here and new String in parseFeedback both use the default charset, so the
        // payload round-trips on the same platform.
        customElem.setData(jsonStr.getBytes());

        // The message holds an empty text element followed by the custom element; parseFeedback
        // skips the text element and reads only the custom one.
        message.addElement(msgElem);
        message.addElement(customElem);

        conversation.sendMessage(message, new FeedbackSendCallback(this, feedbackMsg, message));

        // FeedbackSendCallback later updates this same feedbackMsg object, so the view can match
        // the added entry with its send result.
        if (view != null) {
            feedbackMsg.setMessage(message);
            view.onMessageAdded(feedbackMsg);
        }
    }

    // 辅助方法：解析FeedbackMessage
    static FeedbackMessage parseFeedback(TIMMessage message1) {
        // Returns a wrapper for the first custom element found, with its show time taken from the
        // message, or null when the message has no custom element.
        if (message1.getElementCount() > 0) {
            for (int i = 0; i < message1.getElementCount(); i++) {
                if (message1.getElement(i) instanceof TIMCustomElem) {
                    TIMCustomElem timCustomElem = (TIMCustomElem) message1.getElement(i);
                    String str = new String(timCustomElem.getData());
                    FeedBackContent content = JSON.parseObject(str, FeedBackContent.class);
                    FeedbackMessage feedbackMessage = new FeedbackMessage();
                    feedbackMessage.setContent(content);
                    feedbackMessage.setMessage(message1);
                    feedbackMessage.setShowTime(message1);
                    return feedbackMessage;
                }
            }
        }
        return null;
    }

    @Override
    public final boolean onNewMessages(List<TIMMessage> list) {
        if (list != null && list.size() > 0) {
            // Every message of a batch from the service account is checked and shown.
            for (TIMMessage message : list) {
                if (!message.getSender().equals(String.valueOf(peerId))) {
                    continue;
                }
                if (view != null) {
                    FeedbackMessage feedbackMessage = parseFeedback(message);
                    if (feedbackMessage != null) {
                        view.onMessageReceived(feedbackMessage);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void detachView() {
        super.detachView();
        TIMManager.getInstance().removeMessageListener(this);
    }
}
