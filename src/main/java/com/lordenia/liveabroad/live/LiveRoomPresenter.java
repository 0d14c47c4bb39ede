/*
 * Drives a live room screen. It owns the Agora RtcEngine for the anchor's video, the IM group
 * manager for room chat, and the room data fetched from the server. requestNotice fetches the room
 * detail, and the reply in okGoSuccess stores roomInfo, caches notice texts and calls
 * sendLinkAction(1). That call's JoinLeaveCallback then joins RTC and IM. Incoming group messages
 * are routed by type in onGroupCustomMessage to the view, the seat adapter or the audio room
 * presenter. Fields are package-private so the callbacks in this package can read and write them,
 * and detachView destroys the engine and leaves the group.
 */
package com.lordenia.liveabroad.live;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.AudioRoomHost;
import com.lordenia.liveabroad.entity.DanmuBean;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.entity.LiveRoomInfo;
import com.lordenia.liveabroad.entityBus.IdleStatusChangeEvent;
import com.lordenia.liveabroad.liveimsdk.LiveImMessage;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.presenter.AudioRoomPresenter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.PreferenceUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomPresenter extends BasePresenter<LiveRoomView>
        implements OkGoCallback,LiveMessageListener {

    /**
     * Price info cached from the 6020 reply. requestDanmu serves it without a new request, and
     * requestPurchase reads its prices, so paid sends need it loaded first.
     */
    DanmuBean danmuInfo;
    /**
     * Bid screen presenter, told through onBidStart when a C2C type 15 message arrives; it may be
     * null.
     */
    BidPresenter chatListener;

    // RtcEngine实例
    RtcEngine rtcEngine;
    // 远端主播的SurfaceView
    private SurfaceView remoteView;
    /**
     * Kept for the engine's lifetime and cleared together with rtcEngine in detachView.
     */
    private IRtcEngineEventHandler rtcEventHandler;

    // 当前主播ID
    int anchorId;
    // 主播直播间对象，用于封装直播相关信息
    LiveRoomInfo roomInfo;
    // 主播信息
    AudioRoomHost anchorHost;
    // 用户角色（默认为观众）
    int clientRole = Constants.CLIENT_ROLE_AUDIENCE;

    // 直播间直播IM消息管理类
    LiveRoomMessageManager imChatManager;

    // 远端视图
    private ViewGroup remoteContainer;
    // PK双方视图
    private ViewGroup pkContainerOne, pkContainerTwo;

    // 加入频道标志
    boolean inChannel = false;
    // Set by sendLinkAction for a leave (action 2), cleared by the next enter
    boolean quitting = false;
    // 是否已有连麦嘉宾
    boolean hasLinkedGuest = false;
    /**
     * Used by the seat cases of onGroupCustomMessage. Cases 10, 11 and 15 call liveListener
     * directly, so setLiveListenerAndAdapter must run before such messages arrive.
     */
    private AudioRoomPresenter liveListener;
    private AudioPositionAdapter positionAdapter;

    public final AudioRoomHost getAnchorHost() {
        return anchorHost;
    }

    public final void setAnchorHost(AudioRoomHost anchorHost) {
        this.anchorHost = anchorHost;
    }

    public final LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Joins the given IM group and sends the notice text that getNoticeText picks for the current
     * logLevel, with this presenter as listener.
     */
    public final void joinNamedGroup(String groupId) {
        this.imChatManager.joinNamedGroupWithNotice(groupId, getNoticeText(), this);
    }

    public final void setLiveListenerAndAdapter(AudioRoomPresenter audioRoomPresenter, AudioPositionAdapter audioPositionAdapter) {
        this.liveListener = audioRoomPresenter;
        this.positionAdapter = audioPositionAdapter;
    }

    /**
     * Room data takes precedence: once roomInfo is loaded, its day top user is returned even when
     * that is null. anchorHost is consulted only while roomInfo is still null.
     */
    public final LiveRoomContribution getDayTopUser() {
        LiveRoomInfo liveRoomInfo = this.roomInfo;
        if (liveRoomInfo != null) {
            return liveRoomInfo.getDayTopUser();
        }
        AudioRoomHost audioRoomHost = this.anchorHost;
        if (audioRoomHost != null) {
            return audioRoomHost.getDayTopUser();
        }
        return null;
    }

    /**
     * Same precedence as getDayTopUser, for the weekly top contributor.
     */
    public final LiveRoomContribution getWeekTopUser() {
        LiveRoomInfo liveRoomInfo = this.roomInfo;
        if (liveRoomInfo != null) {
            return liveRoomInfo.getWeekTopUser();
        }
        AudioRoomHost audioRoomHost = this.anchorHost;
        if (audioRoomHost != null) {
            return audioRoomHost.getWeekTopUser();
        }
        return null;
    }


    /**
     * Called by JoinLeaveCallback when a channel is already joined. The role is set to audience
     * before switchChannel, so the user enters the new channel as a viewer even if they were
     * broadcasting. Nothing happens without an engine.
     */
    public final void switchRoomChannel(String token, String channelId) {
        RtcEngine engine = this.rtcEngine;
        if (engine != null) {
            engine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            this.rtcEngine.switchChannel(token, channelId);
        }
    }

    /**
     * The direction is chosen from clientRole, which starts as audience. Nothing happens when no
     * engine exists.
     */
    public final void toggleClientRole() {
        if (this.rtcEngine != null) {
            if (this.clientRole == Constants.CLIENT_ROLE_AUDIENCE) {
                switchToBroadcaster();
            } else {
                switchToAudience();
            }
        }
    }

    /**
     * The IdleStatusChangeEvent(false) goes out on the default EventBus even when no engine
     * exists; only the role change depends on the engine.
     */
    public final void switchToBroadcaster() {
        EventBus.getDefault().post(new IdleStatusChangeEvent(false));
        RtcEngine engine = this.rtcEngine;
        if (engine != null) {
            engine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        }
    }

    /**
     * Mirror of switchToBroadcaster: it posts idle true, then sets the audience role if an engine
     * exists.
     */
    public final void switchToAudience() {
        EventBus.getDefault().post(new IdleStatusChangeEvent(true));
        RtcEngine engine = this.rtcEngine;
        if (engine != null) {
            engine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        }
    }

    /**
     * Sends a type 23 group custom message carrying the current user's profile from the session,
     * plus the link duration, guest live id and protect duration. Receivers handle it in the case
     * 23 branch, which shows it as a follow item.
     */
    public final void submitLinkRequest(int duration, String guestLiveId, int protectDuration) {
        ImLvbItem imLvbItem = new ImLvbItem();

        imLvbItem.setGroup_custom_type(23);
        imLvbItem.setGroup_custom_headimg(AppStatus.getInstance().getUserSession().getHeadImage());
        imLvbItem.setGroup_custom_userid(AppStatus.getInstance().getUserSession().getUserId());
        imLvbItem.setGroup_custom_usernick(AppStatus.getInstance().getUserSession().getNick());
        imLvbItem.setGroup_custom_user_gold_level(AppStatus.getInstance().getUserSession().getGoldLevel());
        imLvbItem.setGroup_custom_user_diamond_level(AppStatus.getInstance().getUserSession().getDiamondLevel());
        // The author flag is normalised: 1 stays 1 and every other value becomes 2.
        imLvbItem.setGroup_custom_userauthor(AppStatus.getInstance().getUserSession().getIsAuthor() == 1 ? 1 : 2);
        imLvbItem.setGroup_custom_uservip(AppStatus.getInstance().getUserSession().getIsVip());
        imLvbItem.setProtectDuration(protectDuration);
        imLvbItem.setGuestLiveId(guestLiveId);
        imLvbItem.setDuration(duration);
        imLvbItem.setGroup_custom_user_diamond_level(AppStatus.getInstance().getUserSession().getDiamondLevel());
        imLvbItem.setGroup_custom_user_gold_level(AppStatus.getInstance().getUserSession().getGoldLevel());
        this.imChatManager.postGroupCustomMessage(23, imLvbItem);
        return;
    }

    /**
     * Returns the linked anchor's type when the room has one. Otherwise it returns 1 when
     * hasLinkedGuest is set (for example after a case 9 message) and -1 when it is not. Before
     * roomInfo loads it always returns -1.
     */
    public final int getLinkType() {
        LiveRoomInfo liveRoomInfo = this.roomInfo;
        if (liveRoomInfo != null) {
            return liveRoomInfo.getLinkAnchor() != null ? this.roomInfo.getLinkAnchor().getType() : this.hasLinkedGuest ? 1 : -1;
        }

        return -1;
    }

    public final void setRemoteContainer(ViewGroup container) {
        this.remoteContainer = container;
    }

    /**
     * Joins with the session user id as the RTC uid and an empty optional-info string; nothing
     * happens without an engine.
     */
    public final void joinRtcChannel(String token, String channelName) {
        StringBuilder sb = new StringBuilder("加入频道token = ");
        sb.append(token);
        sb.append(" channelName = ");
        sb.append(channelName);
        if (this.rtcEngine != null) {
            this.rtcEngine.joinChannel(token, channelName, "", AppStatus.getInstance().getUserSession().getUserId());
        }
    }

    /**
     * Switches from the single-anchor layout to PK. The main remote view is removed and forgotten,
     * and old PK views are cleared. Then one new renderer is bound to the current anchor in the
     * first container and one to rivalId in the second. remoteContainer and rtcEngine must be set.
     */
    public final void showPkVideos(ViewGroup anchorContainer, ViewGroup rivalContainer, int rivalId) {
        this.remoteContainer.removeAllViews();
        // remoteContainer is now empty, so the next setupRemoteVideo (via showRemoteVideo) creates
        // a fresh renderer instead of rebinding this one.
        this.remoteView = null;
        clearPkViews();
        this.pkContainerOne = anchorContainer;
        this.pkContainerTwo = rivalContainer;

        SurfaceView anchorView = RtcEngine.CreateRendererView(this.context);
        // setZOrderMediaOverlay(true) places each PK surface above other surfaces in the window,
        // so both videos draw over the layout.
        anchorView.setZOrderMediaOverlay(true);
        this.pkContainerOne.addView(anchorView);
        this.rtcEngine.setupRemoteVideo(new VideoCanvas(anchorView, 1, this.anchorId));

        StringBuilder sb = new StringBuilder("PK-当前主播:");
        sb.append(this.anchorId);

        SurfaceView rivalView = RtcEngine.CreateRendererView(this.context);
        rivalView.setZOrderMediaOverlay(true);
        this.pkContainerTwo.addView(rivalView);
        this.rtcEngine.setupRemoteVideo(new VideoCanvas(rivalView, 1, rivalId));

        StringBuilder sb2 = new StringBuilder("PK-对方主播:");
        sb2.append(rivalId);

    }

    /**
     * Each container is emptied only if it has been set and has children, so this does nothing
     * before any PK started.
     */
    private void clearPkViews() {
        if (this.pkContainerOne != null && this.pkContainerOne.getChildCount() > 0) {
            this.pkContainerOne.removeAllViews();
        }
        if (this.pkContainerTwo != null && this.pkContainerTwo.getChildCount() > 0) {
            this.pkContainerTwo.removeAllViews();
        }
    }

    /**
     * Returns from PK to the single view: it makes the container visible, binds the anchor's
     * stream there (creating a renderer if the container is empty) and clears the PK containers.
     */
    public final void showRemoteVideo() {
        this.remoteContainer.setVisibility(View.VISIBLE);
        setupRemoteVideo(this.anchorId);
        clearPkViews();
    }

    public final void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
        StringBuilder sb = new StringBuilder("当前主播：");
        sb.append(this.anchorId);
    }

    /**
     * Requests the room detail (6016) with the cached notice version, which is 0 when none is
     * stored. The reply comes back to this presenter's okGoSuccess, which stores roomInfo and
     * starts the join.
     */
    public final void requestNotice() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("anchorId",this.anchorId);
            jsonObject.put("noticeVersion",PreferenceUtils.get(context, "key_qav_version", 0));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.dataManager.send(6016, jsonObject, true, this);
    }

    /**
     * Asks for the first page of three entries for this anchor; GuardListCallback shows them.
     */
    public final void requestRankList() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("pageNum",1);
            jsonObject.put("pageSize",3);
            jsonObject.put("anchorId",this.anchorId);
        } catch (Exception e) {

        }
        this.dataManager.send(6055, jsonObject, false, new GuardListCallback(this));
    }

    /**
     * Picks the cached notice by AppStatus.logLevel: 6 reads key_qav_notice_ar, 2 reads
     * key_qav_notice_cn, and any other value reads key_qav_notice_en. These keys are written by
     * okGoSuccess.
     */
    public static String getNoticeText() {
        String str = "";
        if (AppStatus.logLevel == 6) {
            return PreferenceUtils.get(AppStatus.getInstance(), "key_qav_notice_ar", str);
        }
        if (AppStatus.logLevel == 2) {
            return PreferenceUtils.get(AppStatus.getInstance(), "key_qav_notice_cn", str);
        }
        return PreferenceUtils.get(AppStatus.getInstance(), "key_qav_notice_en", str);
    }

    /**
     * 向服务器上报入会、离会状态
     *
     * @param action 1入会、2离会
     */
    public final void sendLinkAction(int action, final boolean forceExit) {
        // While anchorId is still 0 (its default), nothing is reported and no RTC or IM join or
        // leave follows.
        if (anchorId == 0) {
            return;
        }
        // Set for a leave and cleared by a join report as soon as it is sent, before the server
        // answers or even if it fails.
        this.quitting = action == 2;

        JSONObject jsonObject = new JSONObject();
        try {
            // The report carries the linked anchor's type when the room has a link anchor, and 0
            // otherwise, including before roomInfo loads.
            if (this.roomInfo != null && this.roomInfo.getLinkAnchor() != null) {
                jsonObject.put("type",this.roomInfo.getLinkAnchor().getType());
            } else {
                jsonObject.put("type",0);
            }
            jsonObject.put("action",action);
            jsonObject.put("anchorId", anchorId);
        } catch (JSONException e) {
        }
        // Channel and group changes happen only in the JoinLeaveCallback bound to this action and
        // forceExit, so they follow the server's answer and not this call.
        dataManager.send(6017, jsonObject, true, new JoinLeaveCallback(this, action, forceExit));
    }

    /**
     * 坐骑消息
     *
     * @param customMsgType 6 进群、7 出群
     */
    public final void sendVehicleNotice(int customMsgType) {
        // roomInfo must already be set. Its guard and vehicle fields go into the extra JSON of a
        // group text with empty content and the given message type.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("custom_guardid",this.roomInfo.getGuardId());
            jsonObject.put("custom_vehicle_image",this.roomInfo.getVehicleImage());
            jsonObject.put("custom_vehicle_desc",this.roomInfo.getVehicleDesc());
            jsonObject.put("custom_vehicle_id",this.roomInfo.getVehicleId());
        } catch (Exception e) {
        }
        postGroupText("", customMsgType, jsonObject);
    }

    /**
     * Serves the cached price info when present, showing it only if a view is attached. Otherwise
     * it fetches 6020, and DanmuCallback fills the cache and shows the result.
     */
    public final void requestDanmu() {
        if (this.danmuInfo != null) {
            if (view != null) {
                view.showDanmu(this.danmuInfo);
            }
            return;
        }
        this.dataManager.send(6020, null, false, new DanmuCallback(this));
    }

    /**
     * bidType 1 is posted straight to the IM group as type 0 text with the guard and vehicle
     * extras, and no server call is made. Every other type is a paid server call (7007).
     */
    public final void requestPurchase(int bidType, String bidText) {
        if (bidType == 1) {
            JSONObject bidStartParams = new JSONObject();
            try {

                bidStartParams.put("custom_guardid",roomInfo.getGuardId());
                bidStartParams.put("custom_vehicle_image", roomInfo.getVehicleImage());
                bidStartParams.put("custom_vehicle_desc", roomInfo.getVehicleDesc());
                bidStartParams.put("custom_vehicle_id", roomInfo.getVehicleId());

            } catch (Exception e) {
            }
            postGroupText(bidText, 0, bidStartParams);
            return;
        }
        JSONObject bidParams = new JSONObject();

        try {
            bidParams.put("type",bidType);
            // The gold comes from danmuInfo: for example bidType 2 sends getOrdinaryPrice(), while
            // 3 or any other value sends getAllLvbPrice(). danmuInfo must be loaded first.
            bidParams.put("gold",bidType == 2 ? this.danmuInfo.getOrdinaryPrice() : this.danmuInfo.getAllLvbPrice());
            bidParams.put("content", bidText);
            bidParams.put("anchorId", this.anchorId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.dataManager.send(7007, bidParams, true, new EmptyCallback(this));
    }

    /**
     * Sends request 3011 with no body; EnterRoomCallback handles the reply.
     */
    public final void requestGuardList() {
        this.dataManager.send(3011, null, true, new EnterRoomCallback(this));
    }

    /**
     * Reports watchAction 1 toward the current anchor (3000); LeaveRoomCallback handles the reply.
     */
    public final void requestWatchAction() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("watchAction",1);
            jsonObject.put("userIdTo", this.anchorId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.dataManager.send(3000, jsonObject, true, new LeaveRoomCallback(this));
    }

    public final void setChatListener(BidPresenter chatListener) {
        this.chatListener = chatListener;
    }

    /**
     * Creates the engine with this presenter's event handler. If create throws, the exception is
     * only printed and rtcEngine stays null, which the engine null checks elsewhere absorb. The IM
     * manager is created afterwards in every case, with this presenter as its listener.
     */
    public LiveRoomPresenter(LiveRoomView liveRoomView, Context context) {
        super(liveRoomView, context);
        this.rtcEventHandler = new LiveRtcEventHandler(this);
        try {
            // RtcEngine对象初始化
            this.rtcEngine = RtcEngine.create(AppStatus.getInstance(), "YOUR_AGORA_APP_ID", this.rtcEventHandler);
            // clientRole still holds its audience default here, so the engine starts as a viewer.
            this.rtcEngine.setClientRole(this.clientRole);
            this.rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x480, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
            // 支持与Web端的通信
            this.rtcEngine.enableWebSdkInteroperability(true);
            // 开启视频模块
            this.rtcEngine.enableVideo();
            this.rtcEngine.setParameters("{\"che.audio.specify.codec\":\"OPUSFB\"}");
            this.rtcEngine.setAudioProfile(3, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.imChatManager = new LiveRoomMessageManager();
        this.imChatManager.setMessageListener(this);
    }

    // 为主播设置远端视图
    void setupRemoteVideo(int anchorId) {
        // A renderer is created only when the container is empty. Repeated calls therefore reuse
        // remoteView and just rebind it to the given uid. remoteContainer must be set first
        // through setRemoteContainer.
        if (this.remoteContainer.getChildCount() == 0) {
            this.remoteView = RtcEngine.CreateRendererView(this.context);
            this.remoteView.setZOrderMediaOverlay(true);
            this.remoteContainer.addView(this.remoteView);
        }
        // 为某个用户（anchorId）设置远端视图
        this.rtcEngine.setupRemoteVideo(new VideoCanvas(this.remoteView, 1, anchorId));
    }


    // 房间信息回调
    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int serviceType, Object requestCode) {
        // Reply to the 6016 room detail request sent by requestNotice.
        StringBuilder sb = new StringBuilder("获取直播间详情成功! 主播ID = ");
        sb.append(this.anchorId);
        this.roomInfo = new LiveRoomInfo(data);
        // A link anchor in the reply marks a guest as linked; case 9 also sets the flag, and cases
        // 12 and 13 clear it.
        if (this.roomInfo.getLinkAnchor() != null) {
            this.hasLinkedGuest = true;
        }
        // Notices are cached only when a positive version arrives with all three texts non-empty,
        // so a partial reply never overwrites a complete cached set. The stored version is sent
        // back by the next requestNotice.
        if (this.roomInfo.getVersion() > 0 && !TextUtils.isEmpty(this.roomInfo.getNotice_cn()) && !TextUtils.isEmpty(this.roomInfo.getNotice_en()) && !TextUtils.isEmpty(this.roomInfo.getNotice_ar())) {
            PreferenceUtils.put(this.context, "key_qav_version", this.roomInfo.getVersion());
            PreferenceUtils.put(this.context, "key_qav_notice_cn", this.roomInfo.getNotice_cn());
            PreferenceUtils.put(this.context, "key_qav_notice_en", this.roomInfo.getNotice_en());
            PreferenceUtils.put(this.context, "key_qav_notice_ar", this.roomInfo.getNotice_ar());
        }
        // Reports the join without forced exit; JoinLeaveCallback then joins RTC and IM using the
        // roomInfo just stored.
        sendLinkAction(1, false);
    }

    // 房间信息请求失败
    @Override
    public void okGoError(int errorCode, String errorMsg, int errorStatus) {
        // A failed room request only shows the message; no join report is sent.
        showError(errorMsg);
    }

    /**
     * Builds a type 2 item, putting the text in system_text when logLevel is 2 and in
     * system_text_en otherwise. It then feeds the item through the same router as group messages.
     */
    public final void postSystemText(String text) {
        ImLvbItem imLvbItem = new ImLvbItem();
        imLvbItem.setGroup_custom_type(2);
        if (AppStatus.logLevel == 2) {
            imLvbItem.setSystem_text(text);
        } else {
            imLvbItem.setSystem_text_en(text);
        }
        // Routed later through post() instead of at once, so the router and the view run where
        // post() schedules them.
        post(() -> handleSystemItem(imLvbItem));
    }

    // 显示系统信息
    private void handleSystemItem(ImLvbItem imLvbItem) {
        onGroupCustomMessage(2, imLvbItem);
    }

    /**
     * Nothing is posted while no view is attached; otherwise showItemOnView runs through post().
     */
    private void postItem(ImLvbItem item) {
        if (view != null) {
            post(() -> showItemOnView(item));
        }
    }

    private void showItemOnView(ImLvbItem item) {
        view.showItem(item);
    }

    private void postGroupText(String content, int type, JSONObject jsonObject) {
        imChatManager.postGroupTextMessage(content, type, jsonObject);
    }

    // 群自定义消息的回调
    @Override
    public final void onGroupCustomMessage(int type, ImLvbItem item) {

        // Routes by custom type. Unknown types fall into default and appear as ordinary chat
        // items, and most branches do nothing to the view when it is detached.
        switch (type) {
            default:
                postItem(item);
                break;

            // 送礼消息
            case 1:
                StringBuilder giftLog = new StringBuilder("onGroupCustomMessage 送礼消息:礼物ID-->");
                giftLog.append(item.getGift_custom_id());
                if (view != null) {
                    view.showGiftEffect(item.getGift_custom_id());
                }
                postItem(item);
                break;

            // 弹幕消息
            case 3:
                StringBuilder sb = new StringBuilder("onGroupCustomMessage 弹幕消息");
                sb.append(item.getBullet_screen_text());

                // Bullets with country type 2 are dropped for users whose session country type is
                // 1.
                if (item.getCountry_type() == 2 && AppStatus.getInstance().getUserSession().getCountryType() == 1) {
                    return;
                }

                // 定向弹幕只在对应主播的直播间显示
                if (item.getBullet_screen_type() == 1 && item.getGroup_custom_anchorid() != this.anchorId) {
                    return;
                }

                // Directed bullets (type 1, already limited to this anchor) are shown without an
                // anchor nick; all others show the sender's and the target anchor's nicks.
                if (item.getBullet_screen_type() == 1) {
                    if (view != null) {
                        view.showAlert(item.getGroup_custom_usernick(), "", item.getBullet_screen_text());
                    }
                } else {
                    if (view != null) {
                        view.showAlert(item.getGroup_custom_usernick(), item.getGroup_custom_anchornick(), item.getBullet_screen_text());
                    }
                }
                break;

            // 直播间管理消息
            case 4:
                StringBuilder sb2 = new StringBuilder("onGroupCustomMessage 直播间管理消息");
                sb2.append(item.getPopup_text());
                // Popups act only on the user they name. Popup type 2 shows the kick-out message
                // and sends a forced leave, type 3 shows a warning dialog in the text for the
                // current logLevel, and other types do nothing. Items with system text are still
                // posted to chat for every user.
                if (item.getGroup_custom_userid() == AppStatus.getInstance().getUserSession().getUserId()) {
                    int popupType = item.getPopup_type();
                    if (popupType != 2) {
                        if (popupType == 3 && view != null) {
                            new NotifyDialog().showWithPositiveListener(context.getString(R.string.warning),
                                    AppStatus.logLevel == 2 ? item.getPopup_text() : item.getPopup_text_en(),
                                    context.getString(R.string.ok),
                                    false,
                                    view.getHostFragmentManager(),
                                    LiveRoomPresenter::onDialogConfirm);
                        }
                    } else {
                        showError(context.getString(R.string.kick_out_room));
                        sendLinkAction(2, true);
                    }
                }
                if (!TextUtils.isEmpty(item.getSystem_text()) || !TextUtils.isEmpty(item.getSystem_text_en())) {
                    postItem(item);
                    return;
                }
                break;

            case 2:
                postItem(item);
                return;

            // 在线人数与魅力值
            case 5:
                if (view != null) {
                    view.showNotice(String.valueOf(item.getCustom_msg_usercount()), String.valueOf(item.getCustom_msg_host_meili()));
                }
                break;

            // 用户加群消息
            case 6:
                // The view receives a per-case position and flag: type 6 passes 1 and false, 8
                // passes 2 and true, and 7 passes -1 with no flag.
                if (view != null) {
                    view.showItemAt(item, 1);
                    view.setItemFlag(item, false);
                }
                break;

            // 用户离开消息
            case 7:
                if (view != null) {
                    view.showItemAt(item, -1);
                }
                break;

            case 8:
                if (view != null) {
                    view.showItemAt(item, 2);
                    view.setItemFlag(item, true);
                }
                break;

            case 21:
                if (this.view != null) {
                    this.view.showGiftItem(item);
                }
                break;

            case 9:
                // Marking a guest as linked makes getLinkType return 1 when the room has no link
                // anchor.
                this.hasLinkedGuest = true;
                if (this.view != null) {
                    view.showWinnerItem(item);
                }
                break;

            case 20:
                if (this.view != null) {
                    this.view.showLikeItem(item);
                }
                break;

            case 19:
                if (this.view != null) {
                    this.view.onItemClicked(item);
                }
                break;

            case 22:
                if (this.view != null) {
                    this.view.showShareItem(item);
                }
                break;

            case 17:
                if (this.view != null) {
                    view.showBidItem(item);
                }
                break;

            case 18:
                // The winner text is shown as a toast only when it is non-empty and a view is
                // attached.
                if (!TextUtils.isEmpty(item.getMalt_winner_text()) && view != null) {
                    view.showToast2(item.getMalt_winner_text());
                }
                break;

            // 竞价胜者上麦
            case 23:
                if (this.view != null) {
                    StringBuilder sb3 = new StringBuilder("竞价胜者上麦：");
                    sb3.append(JSON.toJSONString(item));

                    view.showFollowItem(item);
                }
                break;

            // 擂台结束
            case 13:
                // context is checked only for the message; the forced leave report is sent in
                // every case before falling into case 12.
                if (context != null) {
                    showError(this.context.getString(R.string.arena_finished));
                }
                sendLinkAction(2, true);
                // 继续执行 case 12 的处理
            case 12:
                // Clearing the flag makes getLinkType return -1 unless the room has a link anchor.
                hasLinkedGuest = false;
                if (this.view != null) {
                    view.onPkEnd();
                    return;
                }
                break;

            case 15:// 位置操作
                // Ranks are 1-based: rank 3 maps to adapter index 2. Out-of-range ranks or a
                // missing adapter drop the message.
                if (!isSeatRankInRange(item.getRank())) {
                    break;
                }
                // Action 1 forbids the seat and mutes the user, action 2 removes the anchor and
                // empties the seat, and action 3 lifts the forbid and unmutes. Any other action
                // does nothing.
                int mute_state = item.getAction();
                if (mute_state != 1) {
                    if (mute_state != 2) {
                        if (mute_state == 3) {
                            positionAdapter.getData().get(item.getRank() - 1).setIsforbid(false);
                            positionAdapter.notifyItemChanged(item.getRank() - 1);
                            liveListener.unmuteUser(item.getGroup_custom_userid());
                        }
                    } else {
                        liveListener.removeAnchor(item.getGroup_custom_anchorid());
                        positionAdapter.getData().get(item.getRank() - 1).remove();
                        positionAdapter.notifyItemChanged(item.getRank() - 1);
                    }
                } else {
                    positionAdapter.getData().get(item.getRank() - 1).setIsforbid(true);
                    positionAdapter.notifyItemChanged(item.getRank() - 1);
                    liveListener.muteUser(item.getGroup_custom_userid());
                }
                break;

            case 11: // 申请上麦
                // Item type 1 means the application was accepted and the seat is filled via
                // updateSeat with 2. Any other type is a refusal: the seat is reset after a range
                // check.
                if (item.getType() == 1) {
                    liveListener.addAnchor(item.getGroup_custom_anchorid());
                    AudioRoomPresenter.updateSeat(positionAdapter, item, 2);
                } else {
                    if (!isSeatRankInRange(item.getRank())) {
                        break;
                    }
                    // The seat's occupant is read before the reset, so the refusal message reaches
                    // only the user who held that seat.
                    int userId = positionAdapter.getData().get(item.getRank() - 1).getUserId();
                    if (userId == AppStatus.getInstance().getUserSession().getUserId()) {
                        showError(context.getResources().getString(R.string.anchor_refuse_your_mic_apply));
                    }
                    AudioRoomPresenter.resetSeat(positionAdapter, item.getRank());
                }
                break;

            case 14: //房间关闭
                // The room-closed message is shown and the view exits; no leave report is sent
                // here.
                showError(context.getResources().getString(R.string.multi_voice_room_end));
                if (this.view != null) {
                    this.view.onExit();
                }
                break;

            case 16:
                // Seat update with 1, where case 11 passes 2 for an accepted application.
                AudioRoomPresenter.updateSeat(positionAdapter, item, 1);
                break;

            case 10:
                // No range check here; the raw rank goes to resetSeat.
                liveListener.removeAnchor(item.getGroup_custom_anchorid());
                // The anchor is removed from the audio room presenter before its seat is reset.
                AudioRoomPresenter.resetSeat(positionAdapter, item.getRank());
                break;
        }
    }

    // C2C消息的回调
    @Override
    public final void onC2CMessage(String sender, LiveImMessage liveImMessage) {
        StringBuilder sb = new StringBuilder("C2C消息：sender=");
        sb.append(sender);
        sb.append(" type=");
        sb.append(liveImMessage.getType());
        // C2C type 15 (hang-up) forces audience role and tells the bid view the current link ended.
        if (liveImMessage.getType() == 15) {
            switchToAudience();
            // Without a bid presenter, only the role change to audience happens.
            BidPresenter presenter = chatListener;
            if (presenter != null) {
                presenter.getView().onBidStart();
            }
        }
    }

    // 销毁释放资源
    @Override
    public final void detachView() {
        // 销毁RtcEngine
        if (this.rtcEngine != null) {
            // destroy is static and releases the engine. The fields are nulled so that methods
            // which check rtcEngine do nothing afterwards.
            RtcEngine.destroy();
            this.rtcEventHandler = null;
            this.rtcEngine = null;
        }
        if (this.imChatManager != null) {
            // The listener is removed before quitting the group, so group messages stop reaching
            // this presenter while it detaches.
            this.imChatManager.setMessageListener(null);
            this.imChatManager.quitLiveGroup();
        }
        super.detachView();
    }

    /**
     * Confirm handler for the case 4 warning dialog; it takes no action.
     */
    private static void onDialogConfirm(DialogInterface dialog, int which) {
    }

    /**
     * True when the adapter and its data exist and rank lies in 1..size. With 8 seats, for
     * example, ranks 1 to 8 pass and 0 or 9 fail.
     */
    private boolean isSeatRankInRange(int rank) {
        return positionAdapter != null && positionAdapter.getData() != null
                && rank >= 1 && rank <= positionAdapter.getData().size();
    }
}
