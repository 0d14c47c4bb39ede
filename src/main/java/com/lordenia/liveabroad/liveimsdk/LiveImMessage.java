package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONObject;

/**
 * One IM message as the live and call screens read it: the JSON of its first custom element and
 * the text of its first text element. The custom keys are those the senders write (and ArenaInfo
 * is named after): im_custom_type, status, lvb_arena_id, im_custom_imagefrom, im_custom_nickfrom,
 * im_custom_idfrom, lvb_la_liu, agora_token, src_agora_token, channelId, diamond, start_user and
 * sender. A missing or unreadable custom element reads as an empty object.
 */
public class LiveImMessage {
    private JSONObject customJson = new JSONObject();
    private String text = "";

    public LiveImMessage(TIMMessage message) {
        boolean customFound = false;
        boolean textFound = false;
        for (int i = 0; message != null && i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (!customFound && elem instanceof TIMCustomElem) {
                customFound = true;
                try {
                    customJson = new JSONObject(new String(((TIMCustomElem) elem).getData()));
                } catch (Exception e) {
                    customJson = new JSONObject();
                }
            } else if (!textFound && elem instanceof TIMTextElem) {
                textFound = true;
                text = ((TIMTextElem) elem).getText();
            }
        }
    }

    /**
     * The payload text of the first custom element (for system messages a JSON object whose
     * "param" holds the details), or null when the message has none.
     */
    public static String getExt(TIMMessage message) {
        for (int i = 0; message != null && i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMCustomElem) {
                return new String(((TIMCustomElem) elem).getData());
            }
        }
        return null;
    }

    public JSONObject getCustomJson() {
        return customJson;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return customJson.optInt("im_custom_type");
    }

    public int getStatus() {
        return customJson.optInt("status");
    }

    public int getArenaId() {
        return customJson.optInt("lvb_arena_id");
    }

    public String getImageFrom() {
        return customJson.optString("im_custom_imagefrom");
    }

    public String getNickFrom() {
        return customJson.optString("im_custom_nickfrom");
    }

    public int getIdFrom() {
        return customJson.optInt("im_custom_idfrom");
    }

    public String getLaLiu() {
        return customJson.optString("lvb_la_liu");
    }

    public String getAgoraToken() {
        return customJson.optString("agora_token");
    }

    public String getSrcAgoraToken() {
        return customJson.optString("src_agora_token");
    }

    public String getChannelId() {
        return customJson.optString("channelId");
    }

    public String getDiamond() {
        return customJson.optString("diamond");
    }

    public int getStartUser() {
        return customJson.optInt("start_user");
    }

    public SenderInfo getSenderInfo() {
        return new SenderInfo(customJson.optInt("sender"));
    }

    /** Who started an arena invitation (the "sender" key). */
    public static final class SenderInfo {
        private final int sender;

        SenderInfo(int sender) {
            this.sender = sender;
        }

        public int getSender() {
            return sender;
        }
    }
}
