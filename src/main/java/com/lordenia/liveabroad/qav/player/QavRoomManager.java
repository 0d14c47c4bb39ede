/*
 * Keeps at most two AliVc players and one joined IM group id as its state. startPlay, playPk and
 * playRoom each stop and destroy any current players before creating new ones, and only startPlay
 * joins a group. The group id set by joinGroup drives both sides of messaging: sendMessage
 * addresses it and onNewMessages keeps only messages from it, until stop quits the group and
 * clears it. The instance listens to incoming IM messages from construction until release.
 */
package com.lordenia.liveabroad.qav.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.qav.callback.MainQavCallback;
import com.lordenia.liveabroad.qav.callback.QavInitCallback;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches one room: plays its RTMP stream (two streams side by side during a PK) and carries its
 * IM group. Player events go to the PlayerEventListener as codes: 2004 playing, 2006 ended, 2007
 * loading, -2301 cannot connect; the message, if any, is under EVT_MSG.
 */
public final class QavRoomManager implements TIMMessageListener {

    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    /**
     * Any player error, whatever its own code, is reported with this code and the player's
     * message.
     */
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
    public static final String EVT_MSG = "EVT_MSG";

    private final Context context;
    private AliVcMediaPlayer player;
    private AliVcMediaPlayer linkPlayer;
    private PlayerEventListener playerEventListener;
    private MainQavCallback qavCallback;
    private ArrayList<ChatListItem> roomList;
    private String groupId;

    public QavRoomManager(Context context) {
        this.context = context;
        // Registered here for all incoming messages; release is the only place it is removed.
        TIMManager.getInstance().addMessageListener(this);
    }

    public void setQavCallback(MainQavCallback callback) {
        this.qavCallback = callback;
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        this.playerEventListener = listener;
    }

    public void setRoomList(ArrayList<ChatListItem> roomList) {
        this.roomList = roomList;
    }

    /**
     * Plays the room's stream on view and joins its IM group; callback reports the join.
     */
    public void startPlay(String rtmpUrl, String groupId, SurfaceView view, QavInitCallback callback) {
        // Stopping first also ends a PK's second stream, so exactly one player runs afterwards.
        stopPlayers();
        player = play(view, rtmpUrl);
        joinGroup(groupId, callback);
    }

    /**
     * PK layout: this room's stream on leftView, the linked anchor's on rightView.
     */
    public void playPk(SurfaceView leftView, String leftUrl, SurfaceView rightView, String rightUrl) {
        stopPlayers();
        player = play(leftView, leftUrl);
        linkPlayer = play(rightView, rightUrl);
    }

    /**
     * Back from a PK: the room's stream alone on fullView. The PK views are left as they are.
     */
    public void playRoom(SurfaceView fullView, String rtmpUrl, SurfaceView leftView, SurfaceView rightView) {
        stopPlayers();
        // Only the player is replaced; the joined group is kept.
        player = play(fullView, rtmpUrl);
    }

    public void joinGroup(String groupId, final QavInitCallback callback) {
        // Recorded at once, not on success, so sendMessage and onNewMessages use it while the join
        // is still pending or after it fails.
        this.groupId = groupId;
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onEnterRoomError(desc);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onImInitSuccess();
                }
            }
        });
    }

    /**
     * Sends text (skipped when empty) and a custom element {group_custom_type: type, param: ext}
     * to the joined group.
     */
    public void sendMessage(String text, int type, JSONObject ext, TIMValueCallBack<TIMMessage> callback) {
        // Without a joined group the callback gets local code 10015 and nothing is built or sent.
        if (TextUtils.isEmpty(groupId)) {
            if (callback != null) {
                callback.onError(10015, "no group joined");
            }
            return;
        }
        TIMMessage message = new TIMMessage();
        if (!TextUtils.isEmpty(text)) {
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(text);
            message.addElement(textElem);
        }
        try {
            JSONObject data = new JSONObject();
            data.put("group_custom_type", type);
            // param is always present: type 3 with ext null sends
            // {"group_custom_type":3,"param":{}}.
            data.put("param", ext != null ? ext : new JSONObject());
            TIMCustomElem customElem = new TIMCustomElem();
            // Encoded with the platform default charset, the same one onNewMessages uses to
            // decode.
            customElem.setData(data.toString().getBytes());
            message.addElement(customElem);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(-1, String.valueOf(e));
            }
            return;
        }
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(message, callback);
    }

    /**
     * Custom messages of the joined group reach the listener as ImLvbItem, with the text, if any,
     * as its content.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Returning false, here and after the loop, lets the IM SDK pass the messages on to other
        // listeners.
        if (list == null || groupId == null) {
            return false;
        }
        for (TIMMessage message : list) {
            // Only messages of the group conversation whose peer is the joined group id pass.
            if (message.getConversation().getType() != TIMConversationType.Group
                    || !groupId.equals(message.getConversation().getPeer())) {
                continue;
            }
            String text = "";
            ImLvbItem item = null;
            // Within one message the last text element and the last custom element win; a custom
            // element that fails to parse sets item back to null, even after a good one.
            for (int i = 0; i < message.getElementCount(); i++) {
                TIMElem elem = message.getElement(i);
                if (elem instanceof TIMTextElem) {
                    text = ((TIMTextElem) elem).getText();
                } else if (elem instanceof TIMCustomElem) {
                    try {
                        JSONObject data = new JSONObject(new String(((TIMCustomElem) elem).getData()));
                        JSONObject param = data.optJSONObject("param");
                        // Without param the item is an empty ImLvbItem carrying only the type; a
                        // missing group_custom_type becomes 0.
                        item = param != null ? JSON.parseObject(param.toString(), ImLvbItem.class) : new ImLvbItem();
                        item.setGroup_custom_type(data.optInt("group_custom_type", 0));
                    } catch (Exception e) {
                        item = null;
                    }
                }
            }
            // Text-only messages are dropped; a custom message without text gets an empty content.
            if (item != null && playerEventListener != null) {
                item.setMsgContent(text);
                playerEventListener.onRoomCustomMsg(item, item.getGroup_custom_type());
            }
        }
        return false;
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
        if (linkPlayer != null) {
            linkPlayer.pause();
        }
    }

    /**
     * Stops playback and leaves the group, before the next room is loaded.
     */
    public void reset() {
        // Identical to stop; the message listener stays registered.
        stop();
    }

    public void stop() {
        stopPlayers();
        if (groupId != null) {
            // The quit result is ignored; clearing groupId makes onNewMessages drop later group
            // messages and sendMessage fail with 10015.
            TIMGroupManager.getInstance().quitGroup(groupId, null);
            groupId = null;
        }
    }

    public void release() {
        stop();
        TIMManager.getInstance().removeMessageListener(this);
        // With the listener cleared, late player callbacks stop at onEvent.
        playerEventListener = null;
        qavCallback = null;
    }

    private AliVcMediaPlayer play(SurfaceView view, String url) {
        AliVcMediaPlayer mediaPlayer = new AliVcMediaPlayer(context, view.getHolder().getSurface());
        mediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        mediaPlayer.setPreparedListener(() -> onEvent(PLAY_EVT_PLAY_BEGIN, null));
        mediaPlayer.setCompletedListener(() -> onEvent(PLAY_EVT_PLAY_END, null));
        mediaPlayer.setErrorListener((code, msg) -> onEvent(PLAY_ERR_NET_DISCONNECT, msg));
        // Sent before prepareAndPlay, so the listener sees 2007 before 2004 or -2301.
        onEvent(PLAY_EVT_PLAY_LOADING, null);
        mediaPlayer.prepareAndPlay(url);
        return mediaPlayer;
    }

    private void onEvent(int event, String msg) {
        if (playerEventListener == null) {
            return;
        }
        // The bundle is never null; EVT_MSG is present only when a message was given.
        Bundle bundle = new Bundle();
        if (msg != null) {
            bundle.putString(EVT_MSG, msg);
        }
        playerEventListener.onPlayerEvent(event, bundle);
    }

    private void stopPlayers() {
        if (player != null) {
            player.stop();
            player.destroy();
            // Fields are nulled so repeated stop, pause and stopPlayers calls skip players already
            // destroyed.
            player = null;
        }
        if (linkPlayer != null) {
            linkPlayer.stop();
            linkPlayer.destroy();
            linkPlayer = null;
        }
    }
}
