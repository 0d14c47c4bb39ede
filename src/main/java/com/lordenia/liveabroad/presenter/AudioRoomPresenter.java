package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.AudioRoomHost;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.mvp.view.AudioRoomCallback;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The multi-seat voice room. Host: 6038 opens the room (type and password from the dialog),
 * 6043 accepts (1) or refuses (2) a seat application, 6045 mutes (1), removes (2) or unmutes (3) a
 * seated user, 6015 closes the room. Guest: 6040 loads the seats and the host, 6041 applies for a
 * seat, 6042 leaves a seat, 6044 with action 2 leaves the room (and the seat, when given). Seat
 * changes reach every member as group messages 10, 11, 15 and 16, which the live presenters apply
 * with resetSeat / updateSeat and the anchor / mute calls below. The voice goes over RTC; a user
 * speaks only while seated (broadcaster), others listen (audience).
 */
public final class AudioRoomPresenter extends BasePresenter<AudioRoomCallback> implements OkGoCallback {

    private RtcEngine rtcEngine;
    private int recordId;
    /**
     * IM group of the room.
     */
    private String groupId = "";
    /**
     * Seat asked for by the last takeSeat.
     */
    private int pendingRank;

    public AudioRoomPresenter(AudioRoomCallback view, Context context) {
        super(view, context);
    }

    /**
     * Host: opens the voice room. type is the room type picked in the dialog, password its
     * password (empty for an open room).
     */
    public final void submitPassword(int type, String password, boolean showLoading) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(6038, jsonObject, showLoading, this);
    }

    /**
     * Host: ends the voice room.
     */
    public final void closeRoom() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("recordId", recordId);
            jsonObject.put("endType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(6015, jsonObject, true, this);
    }

    public final void requestRoomInfo(int recordId, int anchorId) {
        this.recordId = recordId;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("recordId", recordId);
            jsonObject.put("anchorId", anchorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(6040, jsonObject, true, this);
    }

    /**
     * Applies for seat rank (1-based).
     */
    public final void takeSeat(int rank, int recordId) {
        pendingRank = rank;
        sendSeat(6041, rank, recordId);
    }

    public final void releaseSeat(int rank, int recordId) {
        sendSeat(6042, rank, recordId);
    }

    private void sendSeat(int cmd, int rank, int recordId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rank", rank);
            jsonObject.put("recordId", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(cmd, jsonObject, true, this);
    }

    /**
     * Leaves the room; seat is the user's 1-based seat, or -1 when not seated. The screen is
     * closed through onRoomClosed once the server has answered.
     */
    public final void exitAudioRoom(int seat, int anchorId, int recordId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", 2);
            jsonObject.put("anchorId", anchorId);
            jsonObject.put("recordId", recordId);
            if (seat > 0) {
                jsonObject.put("rank", seat);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(6044, jsonObject, true, this);
    }

    /**
     * Host: op 1 accepts the application on seat rank, 2 refuses it.
     */
    public final void setPosition(int op, int rank, int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", op);
            jsonObject.put("rank", rank);
            jsonObject.put("userId", userId);
            jsonObject.put("recordId", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(6043, jsonObject, true, this);
    }

    /**
     * Host (myId): action 1 mutes, 2 removes, 3 unmutes the user on seat rank.
     */
    public final void operatePosition(int action, int myId, int userId, int rank) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("anchorId", myId);
            jsonObject.put("userId", userId);
            jsonObject.put("rank", rank);
            jsonObject.put("recordId", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(6045, jsonObject, true, this);
    }

    /**
     * The IM group of the room (gifts to a seat are announced there).
     */
    public final String getRoomId() {
        return groupId;
    }

    /**
     * Joins the room's voice channel; broadcaster speaks, otherwise the user only listens until
     * seated.
     */
    public final void enterAudioRoom(String token, boolean broadcaster, String channelId, int uid) {
        if (rtcEngine == null) {
            rtcEngine = RtcEngine.create(AppStatus.getInstance(), "YOUR_AGORA_APP_ID", new RtcEventHandler(this));
        }
        rtcEngine.disableVideo();
        rtcEngine.enableAudio();
        rtcEngine.setClientRole(broadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
        rtcEngine.joinChannel(token, channelId, "", uid);
    }

    public final void leaveRoom() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
        }
    }

    /**
     * anchorId took a seat: when it is this user, the user starts to speak.
     */
    public final void addAnchor(int anchorId) {
        if (rtcEngine != null && anchorId == AppStatus.getInstance().getUserSession().getUserId()) {
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        }
    }

    /**
     * anchorId left its seat: when it is this user, the user goes back to listening.
     */
    public final void removeAnchor(int anchorId) {
        if (rtcEngine != null && anchorId == AppStatus.getInstance().getUserSession().getUserId()) {
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        }
    }

    public final void muteUser(int userId) {
        if (rtcEngine != null && userId == AppStatus.getInstance().getUserSession().getUserId()) {
            rtcEngine.muteLocalAudioStream(true);
        }
    }

    public final void unmuteUser(int userId) {
        if (rtcEngine != null && userId == AppStatus.getInstance().getUserSession().getUserId()) {
            rtcEngine.muteLocalAudioStream(false);
        }
    }

    /**
     * The screen went to the background: no sound in or out until resumeAudio.
     */
    public final void pauseAudio() {
        if (rtcEngine != null) {
            rtcEngine.disableAudio();
        }
    }

    public final void resumeAudio() {
        if (rtcEngine != null) {
            rtcEngine.enableAudio();
        }
    }

    /**
     * Seat rank (1-based) becomes free.
     */
    public static void resetSeat(AudioPositionAdapter adapter, int rank) {
        if (adapter == null || rank < 1 || rank > adapter.getData().size()) {
            return;
        }
        adapter.getData().get(rank - 1).remove();
        adapter.notifyItemChanged(rank - 1);
    }

    /**
     * Puts the user of a seat message (type 11 or 16) on its seat with status (1 applying, 2 on
     * the seat).
     */
    public static void updateSeat(AudioPositionAdapter adapter, ImLvbItem item, int status) {
        if (adapter == null || item.getRank() < 1 || item.getRank() > adapter.getData().size()) {
            return;
        }
        AudioPosition position = adapter.getData().get(item.getRank() - 1);
        boolean byAnchor = item.getGroup_custom_userid() == 0;
        position.setUserId(byAnchor ? item.getGroup_custom_anchorid() : item.getGroup_custom_userid());
        position.setHeadImg(byAnchor ? item.getGroup_custom_anchorheadimg() : item.getGroup_custom_headimg());
        position.setNick(item.getGroup_custom_usernick());
        position.setRank(item.getRank());
        position.setStatus(status);
        adapter.notifyItemChanged(item.getRank() - 1);
    }

    /**
     * The host picked the free seat at seat number position: it is redrawn.
     */
    public static void selectSeat(AudioPositionAdapter adapter, int position) {
        if (adapter != null && position >= 1 && position <= adapter.getData().size()) {
            adapter.notifyItemChanged(position - 1);
        }
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int where, Object url) {
        switch (where) {
            case 6038:
                recordId = jsonObject.optInt("recordId");
                groupId = jsonObject.optString("groupId");
                if (view != null) {
                    view.onLiveStarted(jsonObject.toString(),
                            JSON.parseObject(jsonObject.optString("dayTopUser"), LiveRoomContribution.class),
                            JSON.parseObject(jsonObject.optString("weekTopUser"), LiveRoomContribution.class));
                }
                break;
            case 6040:
                List<AudioPosition> seats = JSON.parseArray(jsonObject.optString("positionList"), AudioPosition.class);
                if (seats == null) {
                    seats = new ArrayList<>();
                }
                AudioRoomHost host = JSON.parseObject(jsonObject.optString("host"), AudioRoomHost.class, Feature.SupportNonPublicField);
                if (host == null) {
                    host = new AudioRoomHost();
                }
                groupId = host.getGroupId();
                if (view != null) {
                    view.onAudioRoomLoaded(seats, host);
                }
                break;
            case 6041:
                if (view != null) {
                    view.onSeatTaken(pendingRank);
                }
                break;
            case 6044:
            case 6015:
                leaveRoom();
                if (view != null) {
                    view.onRoomClosed();
                }
                break;
            default:
                // 6042, 6043, 6045: the seats change through the group messages.
                if (view != null) {
                    view.onRefresh();
                }
                break;
        }
    }

    /**
     * Leaving the room is not held up by an error: the user is told and the room is left.
     */
    @Override
    public void okGoError(int errorCode, String msg, int where) {
        showError(msg);
        if (where == 6044 || where == 6015) {
            leaveRoom();
            if (view != null) {
                view.onRoomClosed();
            }
        }
    }

    @Override
    public void detachView() {
        leaveRoom();
        super.detachView();
    }
}
