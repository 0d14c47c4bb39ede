/*
 * Runs a broadcaster's live room. The constructor sets up an RtcEngine in the broadcaster role and
 * sends local camera frames through one of two paths: LiveBeautyController when beautyEnabled is
 * set, or the engine's own renderer view otherwise. Server calls go through dataManager with
 * numeric request codes and callback objects such as RoomCreateCallback and StartLiveCallback,
 * which later call back into package methods like enterRoom, joinRtcChannel and saveRoomSettings.
 * Group and C2C IM messages from LiveRoomMessageManager arrive in onGroupCustomMessage and
 * onC2CMessage, which switch on a numeric type to update the view or the audio seats. detachView
 * tears down IM, capture, pending handler tasks and then the engine.
 */
package com.lordenia.liveabroad.live;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.presenter.AudioRoomPresenter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.ArenaInfo;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.LiveRoomInfo;
import com.lordenia.liveabroad.faceunity.ui.BeautyControlView;
import com.lordenia.liveabroad.liveimsdk.LiveImMessage;
import com.lordenia.liveabroad.utils.HanziHolder;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.ViEAndroidGLES20;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the OkGoCallback for the quit request sent by endRoom, passing every success or
 * failure on to view.showJsonResult. It is also the LiveMessageListener that the constructor
 * registers on imManager.
 */
public class LiveRoomPresenter2 extends BasePresenter<LiveView>
        implements OkGoCallback, LiveMessageListener {
    /**
     * Seat list adapter set by bindAudioPositions. IM types 10, 11, 15 and 16 use it without a
     * null check, so it must be bound before those messages can arrive.
     */
    private AudioPositionAdapter audioPositionAdapter;
    /**
     * Seat controller set by bindAudioPositions. Types 11 and 15 call it to add, mute or unmute
     * users.
     */
    private AudioRoomPresenter positionController;

    /**
     * Assigned outside this class's methods. startChannelRelay, endRoom, enterRoom and
     * saveRoomSettings all read it and expect it to be set.
     */
    LiveRoomInfo roomInfo;
    ArrayList<LiveRoomInfo.virtualUserList> virtualUsers;
    Random random;
    BidPresenter roomListener;

    /**
     * When false, requestQuit signals the view at once. When true, it asks for confirmation and
     * ends the room on the server first.
     */
    boolean confirmQuit = false;
    /**
     * Set by both relay start methods and cleared by resetLiveViews.
     */
    boolean relayActive = false;
    /**
     * Server-side live type. updateLiveType maps 11 to server type 2 and any other value to 1.
     * joinRtcChannel treats 2 and 11 as audio-only.
     */
    int liveType = 1;
    /**
     * Reset to 0 each time startChannelRelay builds a new relay.
     */
    int relayState= 0;

    RtcEngine rtcEngine;
    /**
     * The configuration of the current cross-channel relay. It is rebuilt on each relay start and
     * dropped when IM types 12 or 13 arrive.
     */
    ChannelMediaRelayConfiguration relayConfig;

    /**
     * Holds the solo camera preview. resetLiveViews rebuilds the preview into this same container
     * after a relay.
     */
    private ViewGroup localContainer;
    /**
     * Set by showRemoteStream during a relay. It shows the local camera.
     */
    private ViewGroup primaryContainer;
    /**
     * Set by showRemoteStream during a relay. It shows the remote user's video.
     */
    private ViewGroup secondaryContainer;
    String imgUrl;
    private String cover;
    private GLSurfaceView previewView;
    // 美颜管理类
    private LiveBeautyController agoraRenderer;
    /**
     * Chooses the capture path in showLocalPreview, stopLocalPreview, showRemoteStream and
     * switchCamera. It is only changed in the non-GLES branch of toggleBeauty.
     */
    private boolean beautyEnabled = true;
    private BeautyOptions beautyOptions;
    private boolean isClosing = false;
    private IRtcEngineEventHandler rtcEventHandler;
    private boolean autoStart = true;
    /**
     * Cached notice version, 0 when nothing is stored. sendLiveNotice sends it as noticeVersion,
     * and saveRoomSettings updates the cache from the server's roomInfo.
     */
    private int qavVersion;
    /**
     * Restored from key_qav_title and written back there by saveRoomSettings when it is non-empty.
     */
    String title;
    /**
     * Restored from key_qav_cov, and stays null when that preference is empty. loadCoverPath can
     * overwrite it from a different key, key_qav_cover_path.
     */
    String coverPath;
    LiveRoomMessageManager imManager;

    /**
     * Reads the cached notice version, title and cover, then creates and configures the engine.
     * Any exception during engine setup is caught and printed. In that case rtcEngine stays null,
     * yet LiveBeautyController is still built with it. The context must be an Activity because of
     * the cast below.
     */
    public LiveRoomPresenter2(LiveView view, Context context, boolean autoStart) {
        super(view, context);
        beautyOptions = new BeautyOptions(1, 0.5f, 0.5f, 0.5f);
        rtcEventHandler = new RtcEventHandler(this);
        this.imManager = new LiveRoomMessageManager();
        this.imManager.setMessageListener(this);
        qavVersion = PreferenceUtils.get(
                this.context, "key_qav_version", 0);
        title = PreferenceUtils.get(
                this.context, "key_qav_title", "");
        if (!TextUtils.isEmpty(PreferenceUtils.get(
                this.context, "key_qav_cov", "")))
            coverPath = PreferenceUtils.get(
                    this.context, "key_qav_cov", "");
        // Configuration order: broadcaster role, then a 640x480 encoder at 15 fps with an 800 Kbps
        // bitrate and fixed portrait orientation, then web interoperability, and finally video is
        // enabled.
        try {
            /**Creates an RtcEngine instance.*/
            rtcEngine = RtcEngine.create(AppStatus.getInstance(), "YOUR_AGORA_APP_ID", rtcEventHandler);
            /**Enter as the anchor.*/
            rtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
            rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x480, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    800, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
            rtcEngine.enableWebSdkInteroperability(true);
            rtcEngine.enableVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //美颜工具类
        agoraRenderer = new LiveBeautyController((Activity) context, rtcEngine);
    }

    /**
     * Must be called before any seat-related IM message is handled.
     */
    public final void bindAudioPositions(AudioRoomPresenter controller, AudioPositionAdapter adapter) {
        this.positionController = controller;
        this.audioPositionAdapter = adapter;
    }

    public final LiveRoomInfo getRoomInfo() {
        return this.roomInfo;
    }

    public final int getLiveType() {
        return this.liveType;
    }

    public final void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    /**
     * Builds request 6013 with type, noticeVersion, pushServer "agora", and imgUrl and name only
     * when they are non-empty. A JSONException is swallowed, so a partly filled object can still
     * be sent. RoomCreateCallback receives the same liveType.
     */
    public final void sendLiveNotice(int liveType, String lvbType) {
        this.liveType = liveType;
        JSONObject params = new JSONObject();
        try {
            params.put("type", liveType);
            params.put("noticeVersion", this.qavVersion);
            params.put("pushServer", "agora");
            if (!TextUtils.isEmpty(this.imgUrl)) {
                params.put("imgUrl", this.imgUrl);
            }
            if (!TextUtils.isEmpty(lvbType)) {
                params.put("name", lvbType);
            }
        } catch (JSONException e) {
        }
        dataManager.send(6013, params, true, new RoomCreateCallback(this, liveType));
    }

    /**
     * Leaves the IM group in every case before deciding how to quit. The confirmed path sends the
     * end-room request, whose answer reaches okGoSuccess or okGoError. The direct path hands the
     * view a null result.
     */
    public final void requestQuit(boolean isAnchor) {
        this.imManager.quitLiveGroup();
        if (!this.confirmQuit) {
            if (this.view != null) {
                this.view.showJsonResult((JSONObject)null);
            }

        } else {
            (new NotifyDialog()).showWithListeners("", this.context.getString(R.string.golive_quit), this.context.getString(R.string.cancel), this.context.getString(R.string.ok), this.view.getViewFragmentManager(), (dialog, which) -> {
                noopDialogCancel(dialog, which);
            }, (dialog, which) -> {
                // Passes true, so endRoom sends endType 1.
                this.endRoom(true, dialog, which);
            });
        }
    }

    /**
     * Asks for the first page of three entries for the logged-in user's anchor id, using request
     * 6055. LiveGuardListCallback handles the reply.
     */
    public final void loadAnchorRooms() {
        JSONObject params = new JSONObject();
        try {
            params.put("pageNum", 1);
            params.put("pageSize", 3);
            params.put("anchorId", AppStatus.getUserSession().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(6055, params, false, new LiveGuardListCallback(this));
    }

    /**
     * Posts delayedTask once, 10,000 ms from now, on delayHandler. detachView removes it if it has
     * not yet run.
     */
    public final void scheduleDelayedTask() {
        delayHandler.postDelayed(delayedTask, 10000);
    }

    /**
     * Translates the local liveType into the server's two values. For example, liveType 11 sends
     * type 2, while liveType 2 sends type 1. Request 6019 is answered by RoomInfoCallback.
     */
    public final void updateLiveType() {
        JSONObject object = new JSONObject();
        try {
            if (liveType == 11) {
                object.put("type", 2);
            } else {
                object.put("type", 1);
            }
        } catch (JSONException e) {
        }
        dataManager.send(6019, object, false, new RoomInfoCallback(this));
    }

    /**
     * Marks the relay active and moves the local camera into primaryContainer. It shows the arena
     * sender's video in secondaryContainer, then relays the own channel into the arena channel
     * using both tokens after HanziHolder.convertToken.
     */
    public final void startArenaRelay(ViewGroup primaryContainer, ViewGroup secondaryContainer, ArenaInfo arenaInfo) {
        this.relayActive = true;
        this.showRemoteStream(primaryContainer, secondaryContainer, arenaInfo.getSender());
        // The source token authorises the own channel and the destination token the arena channel;
        // startChannelRelay uses them in that order.
        String srcToken = HanziHolder.convertToken(arenaInfo.getSrc_agora_token());
        String dstToken = HanziHolder.convertToken(arenaInfo.getAgora_token());
        StringBuilder builder = new StringBuilder();
        builder.append("加密后token：").append(arenaInfo.getSrc_agora_token()).append("\n").append(arenaInfo.getAgora_token());
        this.startChannelRelay(srcToken, dstToken, arenaInfo.getChannelId());
    }

    /**
     * Same flow as startArenaRelay, but the remote user id comes from group_custom_anchorid and
     * the target channel from group_custom_channelid.
     */
    public final void startImRelay(ViewGroup primaryContainer, ViewGroup secondaryContainer, ImLvbItem info) {
        this.relayActive = true;
        this.showRemoteStream(primaryContainer, secondaryContainer, info.getGroup_custom_anchorid());
        String srcToken = HanziHolder.convertToken(info.getSrc_agora_token());
        String dstToken = HanziHolder.convertToken(info.getAgora_token());
        StringBuilder builder = new StringBuilder();
        builder.append("加密后token：").append(info.getSrc_agora_token())
                .append("\n").append(info.getAgora_token());
        this.startChannelRelay(srcToken, dstToken, info.getGroup_custom_channelid());
    }

    /**
     * The source is the room's own channel from roomInfo with uid 0. The destination is the given
     * channel with the logged-in user's id, the same uid that joinRtcChannel joins with. The new
     * configuration replaces relayConfig before the engine starts relaying.
     */
    private void startChannelRelay(String srcToken, String dstToken, String dstChannelName) {
        this.relayState = 0;
        this.relayConfig = new ChannelMediaRelayConfiguration();
        ChannelMediaInfo srcInfo = new ChannelMediaInfo(roomInfo.getChannelId(), srcToken, 0);
        StringBuilder srcbuilder = new StringBuilder();
        srcbuilder.append("crossChannel SrcChannelInfo:ChannelName = ").append(roomInfo.getChannelId())
                .append("\n").append("srcToken = ").append(srcToken)
                .append("\n").append("uid = " + 0);
        this.relayConfig.setSrcChannelInfo(srcInfo);
        ChannelMediaInfo dstInfo = new ChannelMediaInfo(dstChannelName, dstToken, AppStatus.getInstance().getUserSession().getUserId());
        StringBuilder dstbuilde = new StringBuilder();
        dstbuilde.append("crossChannel DestChannelInfo:ChannelName = ").append(dstChannelName)
                .append("\n").append("dstToken = ").append(dstToken)
                .append("\n").append("uid = ").append(AppStatus.getInstance().getUserSession().getUserId());
        // The destination entry is keyed by its own channel name.
        this.relayConfig.setDestChannelInfo(dstInfo.channelName, dstInfo);
        this.rtcEngine.startChannelMediaRelay(this.relayConfig);
    }

    /**
     * Acts only while beautyEnabled is true. On devices that pass the GLES20 check it opens the
     * beauty control panel. Otherwise it passes false to setBeautyEffectOptions, and on a
     * non-negative result flips beautyEnabled to false and shows a toast. Once false, later calls
     * return without doing anything. A negative result code leaves the state unchanged.
     */
    public final void toggleBeauty(ViewStub beautyStub, BeautyControlView beautyControlView) {
        if (beautyEnabled) {
            if (ViEAndroidGLES20.IsSupported(context)) {
                agoraRenderer.showBeautyControl(beautyControlView);
            } else {
                int code = rtcEngine.setBeautyEffectOptions(!this.beautyEnabled, beautyOptions);
                if (code < 0) {
                    new StringBuilder().append("开启声网美颜失败! result = ").append(code);
                } else {
                    beautyEnabled = !this.beautyEnabled;
                    this.showError(this.beautyEnabled ? "开启美颜" : "关闭美颜");
                }
            }
        }
    }

    /**
     * After the first step, the second condition holds in every case: the stored container was
     * null, was already empty, or has just been emptied. So each call builds a new preview surface
     * in the given container and stores that container. Capture then starts on whichever path
     * beautyEnabled selects.
     */
    public final void showLocalPreview(ViewGroup localContainer) {
        VideoCanvas localCanvas;
        if (this.localContainer != null && this.localContainer.getChildCount() > 0) {
            this.localContainer.removeAllViews();
        }
        if (this.localContainer == null || this.localContainer.getChildCount() == 0) {
            this.localContainer = localContainer;

            // Initailize video graphic class object.
            if (this.beautyEnabled) {
                previewView = new GLSurfaceView(context);
                // The width and height are read at call time, so a container that has not been
                // laid out yet reports 0 for both.
                agoraRenderer.startPreview(previewView, this.localContainer.getWidth(), this.localContainer.getHeight());
                // The two -1 values are MATCH_PARENT, so the GL surface fills the container.
                localContainer.addView(previewView, -1, -1);
            } else {
                // Add to the local container
                SurfaceView rendererView = RtcEngine.CreateRendererView(this.context);
                // Places this surface above the window's other media surfaces so that the preview
                // is not hidden.
                rendererView.setZOrderMediaOverlay(true);
                localContainer.addView(rendererView);

                // Initialize local video view
                localCanvas = new VideoCanvas(rendererView, VideoCanvas.RENDER_MODE_HIDDEN, 0);
                // Setup local video
                rtcEngine.setupLocalVideo(localCanvas);
            }
        }
        // Capture starts only after the surface is attached.
        if (this.beautyEnabled) {
            this.agoraRenderer.startCapture();
        } else {
            this.rtcEngine.startPreview();
        }
    }

    /**
     * Must see the same beautyEnabled value as the matching start call; otherwise the other
     * capture path is stopped.
     */
    public final void stopLocalPreview() {
        if (this.beautyEnabled) {
            this.agoraRenderer.stopCapture();
        } else {
            this.rtcEngine.stopPreview();
        }
    }

    /**
     * Clears the solo preview and rebuilds the local camera inside primaryContainer. The beauty
     * path stops capture before attaching a new GL surface and restarts it afterwards. The engine
     * path stops preview, binds a new renderer view as local video, and restarts preview. The
     * remote view is added last.
     */
    private void showRemoteStream(ViewGroup primaryContainer, ViewGroup secondaryContainer, int senderId) {
        if (this.localContainer != null) {
            this.localContainer.removeAllViews();
        }
        this.primaryContainer = primaryContainer;
        this.secondaryContainer = secondaryContainer;
        if (this.beautyEnabled) {
            this.agoraRenderer.stopCapture();
            GLSurfaceView surfaceView = new GLSurfaceView(context);
            this.agoraRenderer.startPreview(surfaceView, this.primaryContainer.getWidth(), this.primaryContainer.getHeight());
            this.primaryContainer.addView(surfaceView, -1, -1);
            this.agoraRenderer.startCapture();
        } else {
            this.rtcEngine.stopPreview();
            // Add to the local container
            SurfaceView localView = RtcEngine.CreateRendererView(context);
            localView.setZOrderMediaOverlay(true);
            primaryContainer.addView(localView);

            // Setup local video to render your local camera preview
            VideoCanvas localCanvas = new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0);
            rtcEngine.setupLocalVideo(localCanvas);
            this.rtcEngine.startPreview();
        }

        this.setupRemoteVideo(senderId);
    }

    /**
     * Requires secondaryContainer, which showRemoteStream assigns just before this call. senderId
     * selects the remote uid to render.
     */
    private void setupRemoteVideo(int senderId) {
        // Add to the remote container
        SurfaceView surfaceView = RtcEngine.CreateRendererView(this.context);
        surfaceView.setZOrderMediaOverlay(true);
        this.secondaryContainer.addView(surfaceView);

        // Setup remote video to render your remote user
        VideoCanvas remoteCanvas = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, senderId);
        this.rtcEngine.setupRemoteVideo(remoteCanvas);
    }

    /**
     * Stops capture, restores the solo preview in the stored localContainer, clears both relay
     * containers, and stops the engine relay. primaryContainer and secondaryContainer are only
     * assigned by showRemoteStream, so this must follow a relay start.
     */
    public final void resetLiveViews() {
        this.stopLocalPreview();
        this.relayActive = false;
        this.showLocalPreview(this.localContainer);
        this.primaryContainer.removeAllViews();
        this.secondaryContainer.removeAllViews();
        this.rtcEngine.stopChannelMediaRelay();
    }

    public final boolean dispatchTouch(MotionEvent ev) {
        return this.agoraRenderer.dispatchTouch(ev);
    }

    /**
     * Builds a type-2 item locally and feeds it straight into onGroupCustomMessage instead of
     * sending it over IM, so only this client shows it. logLevel 2 fills system_text; any other
     * value fills system_text_en.
     */
    public final void sendSystemText(String message) {
        ImLvbItem onGroupCustomMessage = new ImLvbItem();
        onGroupCustomMessage.setGroup_custom_type(2);
        if (AppStatus.logLevel == 2) {
            onGroupCustomMessage.setSystem_text(message);
        } else {
            onGroupCustomMessage.setSystem_text_en(message);
        }
        this.onGroupCustomMessage(2, onGroupCustomMessage);
    }

    /**
     * Posts with the fixed custom type 22, whatever type is passed. Incoming type 22 is ignored by
     * onGroupCustomMessage.
     */
    public final void sendArenaMessage(int type, ImLvbItem content) {
        this.imManager.postGroupCustomMessage(22, content);
    }

    /**
     * Posts with the fixed type 17 to receiverId. The type argument is not read.
     */
    public final void sendCustomMessage(String receiverId, int type, JSONObject content) {
        this.imManager.postGroupTextMessage(receiverId, 17, content);
    }

    /**
     * Adds im_custom_type 15 to the caller's JSON object, which changes that object. It then sends
     * the object's bytes in a custom element, plus an empty text element, as a one-to-one message.
     * C2CSendCallback receives the send result. A JSONException means nothing is sent.
     */
    public final void sendC2CMessage(String userId, int msgType, JSONObject text) {
        LiveRoomMessageManager manager = this.imManager;
        TIMMessage message = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText("");
        try {
            text.put("im_custom_type", 15);
            // getBytes() without arguments encodes in the platform default charset.
            customElem.setData(text.toString().getBytes());
            message.addElement(customElem);
            message.addElement(textElem);
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId).sendMessage(message, new C2CSendCallback(manager));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the cached notice by logLevel: 6 gives the Arabic key, 2 the Chinese key, and any
     * other value the English key. It returns an empty string when nothing is cached.
     */
    public final String getNoticeText() {
        if (AppStatus.logLevel == 6) {
            return PreferenceUtils.get(this.context, "key_qav_notice_ar", "");
        } else {
            return AppStatus.logLevel == 2 ? PreferenceUtils.get(this.context, "key_qav_notice_cn", "") : PreferenceUtils.get(this.context, "key_qav_notice_en", "");
        }
    }

    /**
     * Joins groupId through the IM manager, passing the cached notice text and this presenter as
     * the callback.
     */
    public final void sendNotice(String groupId) {
        this.imManager.joinNamedGroupWithCallback(groupId, this.getNoticeText(), this);
    }

    /**
     * The engine camera always switches. The beauty renderer also switches when it is the active
     * capture path, so both stay on the same camera.
     */
    public final void switchCamera() {
        this.rtcEngine.switchCamera();
        if (this.beautyEnabled) {
            this.agoraRenderer.switchCamera();
        }
    }

    /**
     * Returns true and copies key_qav_cover_path into coverPath only when that preference is
     * non-empty. Note that the constructor and saveRoomSettings use key_qav_cov instead.
     */
    public final boolean loadCoverPath() {
        if (!TextUtils.isEmpty(PreferenceUtils.get(this.context, "key_qav_cover_path", ""))) {
            this.coverPath = PreferenceUtils.get(this.context, "key_qav_cover_path", "");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the preference each time and does not consult coverPath.
     */
    public final String getCoverPath() {
        return PreferenceUtils.get(this.context, "key_qav_cover_path", "");
    }

    public final String getLvbCover() {
        return this.cover;
    }

    /**
     * Stores the cover before the upload, so getLvbCover returns it as soon as this method has
     * run. The upload is request 106 with field name lvbCover, and CoverUploadCallback receives
     * the same value.
     */
    public final void uploadCover(String cover) {
        this.cover = cover;
        dataManager.send(106, "lvbCover", null, cover, new CoverUploadCallback(this, cover));
    }

    /**
     * Removes the listener first so that no IM callback reaches the presenter during teardown. It
     * then quits and releases IM, stops capture, destroys the renderer, removes pending delayed
     * and timer tasks, leaves the channel and destroys the engine, and finally calls the base
     * detach.
     */
    @Override
    public final void detachView() {
        if (this.imManager != null) {
            this.imManager.setMessageListener(null);
            this.imManager.quitLiveGroup();
            this.imManager.release();
        }

        this.stopLocalPreview();
        if (this.agoraRenderer != null) {
            this.agoraRenderer.destroy();
        }

        if (delayHandler != null) {
            delayHandler.removeCallbacks(delayedTask);
        }

        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerTask);
        }

        if (this.rtcEngine != null) {
            if (rtcEngine != null) {
                rtcEngine.leaveChannel();
            }
            // destroy is static and tears down the engine instance that create returned.
            RtcEngine.destroy();
            this.rtcEventHandler = null;
            this.rtcEngine = null;
        }

        super.detachView();
    }

    /**
     * Dispatches group messages by custom type. Most branches update the view and skip that work
     * when the view is gone. Seat types 10, 11, 15 and 16 go to the audio seat adapter. Types 17
     * and 22 do nothing, and unknown types are added to the message list.
     */
    @Override
    public final void onGroupCustomMessage(int type, ImLvbItem message) {
        switch(type) {
            // Gift message. The gift id goes to showViewerCount before the item is listed.
            case 1:
                StringBuilder builder = new StringBuilder();
                builder.append("送礼消息:礼物ID-->").append(message.getGift_custom_id());
                if (this.view != null) {
                    this.view.showViewerCount(message.getGift_custom_id());
                }
                this.notifyMessage(message);
                break;
            case 2:
                this.notifyMessage(message);
                break;
            // Bullet message. It is dropped when country_type is 2 and the user type is 1. A
            // type-1 bullet is shown only when its anchor id equals the logged-in user's id, and
            // it is shown without an anchor nickname.
            case 3:
                StringBuilder sb = new StringBuilder();
                sb.append("弹幕消息").append(message.getBullet_screen_text());
                if (message.getCountry_type() == 2) {
                    if (AppStatus.getUserSession().getUserType() == 1) {
                        return;
                    }
                }

                if (message.getBullet_screen_type() == 1) {
                    if (message.getGroup_custom_anchorid() != AppStatus.getInstance().getUserSession().getUserId()) {
                        return;
                    }
                }

                if (message.getBullet_screen_type() == 1) {
                    this.view.showNotice(message.getGroup_custom_usernick(), "", message.getBullet_screen_text());
                } else {
                    this.view.showNotice(message.getGroup_custom_usernick(), message.getGroup_custom_anchornick(), message.getBullet_screen_text());
                }
                break;
            // Room management message. The popup appears only for the user it targets. The list
            // entry is added only if at least one of the two system texts is non-empty.
            case 4:
                StringBuilder sb1 = new StringBuilder();
                sb1.append("直播间管理消息").append(message.getPopup_text());
                if (message.getGroup_custom_userid() == AppStatus.getInstance().getUserSession().getUserId()) {
                    this.showPopup(message);
                }

                if (TextUtils.isEmpty(message.getSystem_text()) && TextUtils.isEmpty(message.getSystem_text_en())) {
                    break;
                }
                this.notifyMessage(message);
                break;
            // Updates the user count and host charm figures as strings.
            case 5:
                if (this.view != null) {
                    this.view.showMessage(String.valueOf(message.getCustom_msg_usercount()), String.valueOf(message.getCustom_msg_host_meili()));
                }
                break;
            // Types 6, 7 and 8 pass position arguments 1, -1 and 2 to showLiveItemAt; 6 and 8 also
            // update the item, with false and true.
            case 6:
                if (this.view != null) {
                    this.view.showLiveItemAt(message, 1);
                    this.view.updateLiveItem(message, false);
                }
                break;
            case 7:
                if (this.view != null) {
                    this.view.showLiveItemAt(message, -1);
                }
                break;
            case 8:
                if (this.view != null) {
                    this.view.showLiveItemAt(message, 2);
                    this.view.updateLiveItem(message, true);
                }
                break;
            case 9:
                if (this.view != null) {
                    this.view.hideLiveItem(message);
                }
                break;
            // Clears the seat at the message's rank.
            case 10:
                AudioRoomPresenter.resetSeat(this.audioPositionAdapter, message.getRank());
                break;
            // Action type 1 registers the anchor and fills the seat in mode 2; any other type
            // clears the seat at that rank.
            case 11:
                if (message.getType() == 1) {
                    this.positionController.addAnchor(message.getGroup_custom_anchorid());
                    AudioRoomPresenter.updateSeat(this.audioPositionAdapter, message, 2);
                } else {
                    AudioRoomPresenter.resetSeat(this.audioPositionAdapter, message.getRank());
                }
                break;
            // Relay end or change. The stored relay configuration is dropped before the item is
            // shown.
            case 12:
            case 13:
                this.relayConfig = null;
                if (this.view != null) {
                    this.view.addLiveItem(message);
                }
                break;
            // The multi-voice room has ended. A message is shown and the view receives a null
            // result, as in a direct quit.
            case 14:
                this.showError(this.context.getString(R.string.multi_voice_room_end));
                if (this.view != null) {
                    this.view.showJsonResult((JSONObject)null);
                }
                break;
            // Seat ranks are 1-based, so rank 3 updates adapter index 2. Action 1 forbids and
            // mutes the seat, 2 removes its occupant, and 3 lifts the forbid and unmutes; other
            // actions change nothing. The rank must lie between 1 and the seat count.
            case 15:
                switch(message.getAction()) {
                    case 1:
                        ((AudioPosition) this.audioPositionAdapter.getData().get(message.getRank() - 1)).setIsforbid(true);
                        this.audioPositionAdapter.notifyItemChanged(message.getRank() - 1);
                        this.positionController.muteUser(message.getGroup_custom_userid());
                        break;
                    case 2:
                        ((AudioPosition) this.audioPositionAdapter.getData().get(message.getRank() - 1)).remove();
                        this.audioPositionAdapter.notifyItemChanged(message.getRank() - 1);
                        break;
                    case 3:
                        ((AudioPosition) this.audioPositionAdapter.getData().get(message.getRank() - 1)).setIsforbid(false);
                        this.audioPositionAdapter.notifyItemChanged(message.getRank() - 1);
                        this.positionController.unmuteUser(message.getGroup_custom_userid());
                }
                break;
            // Fills the seat in mode 1, unlike the mode 2 used for type 11.
            case 16:
                AudioRoomPresenter.updateSeat(this.audioPositionAdapter, message, 1);
                break;
            case 17:
                break;
            // Shows the winner text only when it is non-empty.
            case 18:
                if (!TextUtils.isEmpty(message.getMalt_winner_text()) && this.view != null) {
                    this.view.showToast3(message.getMalt_winner_text());
                }
                break;
            case 19:
                if (this.view != null) {
                    this.view.removeLiveItem(message);
                }
                break;
            case 20:
                if (this.view != null) {
                    this.view.focusLiveItem(message);
                }
                break;
            case 21:
                if (this.view != null) {
                    this.view.enableLiveItem(message);
                }
                break;
            case 22:
                break;
            // The greeting update runs 200 ms later on the base handler. The view is checked only
            // when the task is posted.
            case 23:
                if (this.view != null) {
                    this.handler.postDelayed(() -> {
                        this.notifyItemUpdate(message);
                    }, 200);
                }
                break;
            // Unknown types are still added to the message list.
            default:
                this.notifyMessage(message);
        }

    }

    private void notifyItemUpdate(ImLvbItem message) {
        this.view.greetLiveItem(message);
    }

    private void notifyMessage(ImLvbItem message) {
        if (this.view != null) {
            this.view.showLiveItem(message);
        }
    }

    /**
     * Popup type 1 shows a plain warning. Type 3 shows a warning whose OK button does nothing.
     * Type 4 stops capture and leaves the channel, then shows a warning whose OK button signals
     * the view to quit. Type 2 and any other type do nothing. The text language follows logLevel
     * 2, as elsewhere.
     */
    private void showPopup(ImLvbItem msg) {
        switch (msg.getPopup_type()) {
            case 1:
                if (this.view != null) {
                    (new NotifyDialog()).show(this.context.getString(R.string.warning), AppStatus.logLevel == 2 ? msg.getPopup_text() : msg.getPopup_text_en(), this.context.getString(R.string.ok), false, this.view.getViewFragmentManager());
                }
                break;
            case 2:
            default:
                break;
            case 3:
                if (this.view == null) {
                    return;
                }

                (new NotifyDialog()).showWithPositiveListener(this.context.getString(R.string.warning), AppStatus.logLevel == 2 ? msg.getPopup_text() : msg.getPopup_text_en(), this.context.getString(R.string.ok), false, this.view.getViewFragmentManager(), (dialog, which) -> {
                    noopDialogClick(dialog, which);
                });
                break;
            case 4:
                // The channel is left even when no view remains to show the dialog.
                if (this.rtcEngine != null) {
                    this.stopLocalPreview();
                    this.rtcEngine.leaveChannel();
                }

                if (this.view != null) {
                    (new NotifyDialog()).showWithPositiveListener(this.context.getString(R.string.warning), AppStatus.logLevel == 2 ? msg.getPopup_text() : msg.getPopup_text_en(), this.context.getString(R.string.ok), false, this.view.getViewFragmentManager(), (dialog, which) -> {
                        this.onQuitConfirmed(dialog, which);
                    });
                }
        }

    }

    /**
     * Hands the view a null result, the same signal requestQuit gives for a direct quit.
     */
    private void onQuitConfirmed(DialogInterface dialog, int which) {
        if (this.view != null) {
            this.view.showJsonResult((JSONObject)null);
        }

    }

    /**
     * Dispatches one-to-one messages by type. 8 is a link-mic reply, where status 2 shows a
     * refusal and any other status shows loading. 10 builds an ArenaInfo from the message for the
     * view. 12 reports the end of the live. 7 shows a system message. 9 and any other type are
     * ignored.
     */
    @Override
    public final void onC2CMessage(String senderId, LiveImMessage message) {
        switch(message.getType()) {
            case 8:
                if (message.getStatus() == 2) {
                    ToastUtils.show(this.context.getString(R.string.refused_link_mic), Toast.LENGTH_SHORT);
                } else {
                    this.view.showLoading();
                }
                break;
            case 9:
            default:
                break;
            case 10:
                ArenaInfo info = new ArenaInfo();
                info.setLvb_arena_id(message.getArenaId());
                info.setIm_custom_imagefrom(message.getImageFrom());
                info.setIm_custom_nickfrom(message.getNickFrom());
                info.setIm_custom_idfrom(message.getIdFrom());
                info.setLvb_la_liu(message.getLaLiu());
                info.setAgora_token(message.getAgoraToken());
                info.setSrc_agora_token(message.getSrcAgoraToken());
                info.setChannelId(message.getChannelId());
                info.setDiamond(message.getDiamond());
                info.setStart_user(message.getStartUser());
                // The sender id set here is the remote uid that startArenaRelay later renders.
                info.setSender(message.getSenderInfo().getSender());
                if (this.view != null) {
                    this.view.showArenaInfo(info);
                }
                break;
            case 12:
                if (this.view != null) {
                    this.view.showLiveEnded();
                }
                break;
            case 7:
                if (this.view != null) {
                    this.view.showSystemMessage(senderId, message.getNickFrom(), message.getText());
                }
        }

    }

    public final void setRoomListener(BidPresenter listener) {
        this.roomListener = listener;
    }

    /**
     * Sends request 6015 with the room's record id and endType 1 for the anchor, 0 otherwise. Any
     * exception, including a missing roomInfo, is printed and nothing is sent. The reply reaches
     * okGoSuccess or okGoError on this presenter.
     */
    private void endRoom(boolean isAnchor, DialogInterface dialog, int which) {
        try {
            JSONObject params = new JSONObject();
            params.put("recordId", this.roomInfo.getRecordId());
            params.put("endType", isAnchor ? 1 : 0);
            this.dataManager.send(6015, params, true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Stores the room notices, title and cover locally
    void saveRoomSettings() {
        // Notices are cached only when the version is above 0 and all three languages are
        // non-empty. For example, version 3 with an empty Arabic notice stores nothing, so the old
        // version and notices stay cached together.
        if (this.roomInfo.getVersion() > 0 && !TextUtils.isEmpty(this.roomInfo.getNotice_cn()) && !TextUtils.isEmpty(this.roomInfo.getNotice_en())
                && !TextUtils.isEmpty(this.roomInfo.getNotice_ar())) {
            PreferenceUtils.put(this.context, "key_qav_version", this.roomInfo.getVersion());
            PreferenceUtils.put(this.context, "key_qav_notice_cn", this.roomInfo.getNotice_cn());
            PreferenceUtils.put(this.context, "key_qav_notice_en", this.roomInfo.getNotice_en());
            PreferenceUtils.put(this.context, "key_qav_notice_ar", this.roomInfo.getNotice_ar());
        }
        if (!TextUtils.isEmpty(this.title)) {
            PreferenceUtils.put(this.context, "key_qav_title", this.title);
        }
        if (!TextUtils.isEmpty(this.coverPath)) {
            PreferenceUtils.put(this.context, "key_qav_cov", this.coverPath);
        }
    }

    /**
     * Posts an IM text message of type 8 with an empty receiver, carrying the virtual user's id,
     * head image and nickname. It is skipped when imManager is null, and a JSON error leaves the
     * object partly filled.
     */
    void sendVirtualUserEnter(LiveRoomInfo.virtualUserList user) {
        new StringBuilder("发送虚拟用户进入信息 : ").append(user.getNick());
        JSONObject object = new JSONObject();
        try {
            object.put("custom_virtual_userid", user.getUserId());
            object.put("custom_virtual_headimg", user.getHeadImg());
            object.put("custom_virtual_usernick", user.getNick());
        } catch (Exception e) {
        }
        LiveRoomMessageManager manager = this.imManager;
        if (manager != null) {
            manager.postGroupTextMessage("", 8, object);
        }
    }

    /**
     * Joins with the logged-in user's id as uid. Any exception, including a null engine, is
     * reported through showError rather than thrown.
     */
    void joinRtcChannel(String channelName, String token, int type) {
        try {
            // Types 2 and 11 join with audio only
            if (type == 2 || type == 11) {
                this.rtcEngine.disableVideo();
                this.rtcEngine.setAudioProfile(2, 1);
            }
            String.format("声网频道参数: %s\n%s\n%s\n%d", "YOUR_AGORA_APP_ID", token, channelName,
                    AppStatus.getInstance().getUserSession().getUserId());
            this.rtcEngine.joinChannel(token, channelName, "", AppStatus.getInstance().getUserSession().getUserId());
        } catch (Exception e) {
            this.showError(e.getMessage());
        }
    }

    /**
     * The channel join happens later, through StartLiveCallback, with these arguments.
     */
    void enterRoom(String channelName, String token, int type) {
        // Request 6014 carries only the record id. A missing roomInfo is caught and printed, and
        // StartLiveCallback is never created.
        try {
            JSONObject params = new JSONObject();
            params.put("recordId", this.roomInfo.getRecordId());
            this.dataManager.send(6014, params, true, new StartLiveCallback(this, channelName, token, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the raw response without checking requestType, so every request that names this
     * presenter as its callback ends up in showJsonResult.
     */
    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int requestType, Object tag) {
        if (this.view != null) {
            this.view.showJsonResult(object);
        }

    }

    /**
     * Passes an empty object rather than null, which the view can tell apart from the null used
     * for direct quits.
     */
    @Override
    public void okGoError(int requestType, String error, int errorType) {
        if (this.view != null) {
            this.view.showJsonResult(new JSONObject());
        }

    }

    /**
     * Built during field initialisation, so it uses the Looper of the thread that constructs the
     * presenter.
     */
    Handler delayHandler = new Handler();
    private static void noopDialogClick(DialogInterface dialog, int which) {
    }

    private static void noopDialogCancel(DialogInterface dialog, int which) {
    }

    /**
     * The task scheduleDelayedTask posts. detachView removes it.
     */
    private Runnable delayedTask = new PollTask(this);

    /**
     * Handler and task that detachView removes. Both are created for every presenter instance.
     */
    Handler timerHandler = new Handler();
    Runnable timerTask = new VirtualUserTask(this);
}
