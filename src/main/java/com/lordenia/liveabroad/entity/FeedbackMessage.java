package com.lordenia.liveabroad.entity;

import com.tencent.imsdk.TIMMessage;

/**
 * A feedback chat row: the content, the IM message it came in, a local image path while uploading, and
 * the message time in seconds.
 */
public class FeedbackMessage {
    private String imagePath;
    private FeedBackContent content;
    private TIMMessage message;
    private long showTime;

    public void setShowTime(TIMMessage message) {
        this.showTime = message.timestamp();
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public FeedBackContent getContent() {
        return content;
    }

    public void setContent(FeedBackContent content) {
        this.content = content;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public long getShowTime() {
        return showTime;
    }
}
