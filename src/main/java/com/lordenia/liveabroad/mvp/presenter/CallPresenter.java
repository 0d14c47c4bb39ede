package com.lordenia.liveabroad.mvp.presenter;

import android.content.Context;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.common2.EmqChatManager;
import com.lordenia.liveabroad.common2.MatchListener;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.mvp.view.CallView;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * One-to-one call: signalling with the other user over IM (CallSignaling), the media over RTC in
 * the channel named after the caller (hostId), and the billing session with the server account
 * "10" (EmqChatManager, chat id = the call's recordId): the caller starts it once both are in the
 * channel, and its 1005 / 1006 updates reach the view as income and balances.
 */
public final class CallPresenter extends BasePresenter<CallView> implements OkGoCallback, MatchListener {
    private final TRTCParam targetUser;
    private final int callType;
    private final CallSignaling signaling;
    private EmqChatManager billing;
    private RtcEngine rtcEngine;
    private boolean cameraOff = false;
    private boolean muted = false;
    private boolean speakerOn = true;
    boolean ended = false;
    private boolean billingStarted = false;
    /**
     * The call timer's text reported by sendCallDuration, sent with the hang-up.
     */
    String callDuration;
    /**
     * Id of the other user of the open call screen, or null: that user's signals (its accept comes
     * as 1000 too) are not new call requests.
     */
    private static String activePeer;

    public CallPresenter(CallView view, Context context, TRTCParam targetUser, int callType) {
        super(view, context);
        this.targetUser = targetUser;
        this.callType = callType;
        this.signaling = new CallSignaling(this, callType);
        activePeer = String.valueOf(targetUser.getUserid_from());
    }

    public static boolean isActivePeer(String peer) {
        return peer != null && peer.equals(activePeer);
    }

    public final CallSignaling getSignaling() {
        return signaling;
    }

    public final void sendInvite() {
        signaling.send(1000, targetUser);
        if (view != null) {
            view.onCallWaiting();
        }
    }

    /**
     * reply 1 accepts (1000 goes back to the caller, which answers 1004), 2 refuses (1003) and
     * closes the screen.
     */
    public final void replyInvite(int reply, TRTCParam target) {
        if (reply == 1) {
            signaling.send(1000, target);
        } else {
            signaling.send(1003, target);
            ended = true;
            if (view != null) {
                view.onCallEnded();
            }
        }
    }

    /**
     * Joins the RTC channel of the call; hostId is the caller's id on both sides.
     */
    public final void enterRoom(int hostId, int callType) {
        if (ended || rtcEngine != null) {
            return;
        }
        rtcEngine = RtcEngine.create(AppStatus.getInstance(), "YOUR_AGORA_APP_ID", new CallRtcEventHandler(this));
        if (callType == 2) {
            rtcEngine.enableVideo();
            if (view != null && view.getVideoViewLayout() instanceof ViewGroup) {
                SurfaceView local = RtcEngine.CreateRendererView(context);
                ((ViewGroup) view.getVideoViewLayout()).addView(local);
                rtcEngine.setupLocalVideo(new VideoCanvas(local, VideoCanvas.RENDER_MODE_HIDDEN, 0));
                rtcEngine.startPreview();
            }
        } else {
            rtcEngine.disableVideo();
        }
        rtcEngine.joinChannel(null, "call" + hostId, "", AppStatus.getInstance().getUserSession().getUserId());
    }

    /**
     * This user is in the channel: the call is connected and its billing session opens.
     */
    final void onChannelJoined() {
        if (view == null || ended) {
            return;
        }
        view.onCallConnected();
        billing = new EmqChatManager(targetUser.getRecordId(), targetUser.getUserid_from());
        billing.setListener(this);
    }

    final void onRemoteJoined(int uid) {
        if (view == null) {
            return;
        }
        if (callType == 2 && view.getVideoViewLayout() instanceof ViewGroup) {
            SurfaceView remote = RtcEngine.CreateRendererView(context);
            ((ViewGroup) view.getVideoViewLayout()).addView(remote);
            rtcEngine.setupRemoteVideo(new VideoCanvas(remote, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
        view.onRemoteJoined();
        // Both users are in the channel: the caller starts the billing.
        if (billing != null && !billingStarted && view.isIncomingCall()) {
            billingStarted = true;
            billing.sendStart();
        }
    }

    final void onRemoteLeft() {
        if (view != null) {
            view.onRemoteLeft();
        }
        hangUp();
    }

    /**
     * Ends the call once: tells the other user (2000), closes the billing session, leaves the
     * channel and closes the screen.
     */
    public final void hangUp() {
        if (ended) {
            return;
        }
        ended = true;
        signaling.send(2000, targetUser);
        if (billing != null) {
            billing.sendEnd();
            billing.release();
            billing = null;
        }
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
        }
        if (view != null) {
            view.onCallEnded();
        }
    }

    public final void toggleCamera() {
        cameraOff = !cameraOff;
        if (rtcEngine != null) {
            if (cameraOff) {
                rtcEngine.enableLocalVideo(false);
            } else {
                rtcEngine.enableLocalVideo(true);
            }
        }
        if (view != null) {
            view.setCameraButtonSelected(cameraOff);
        }
    }

    public final void switchCamera() {
        if (rtcEngine != null) {
            rtcEngine.switchCamera();
        }
    }

    public final void toggleMute() {
        muted = !muted;
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(muted);
        }
        if (view != null) {
            view.setMuteButtonSelected(muted);
        }
    }

    public final void toggleSpeaker() {
        speakerOn = !speakerOn;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(speakerOn);
        }
        if (view != null) {
            view.setSpeakerButtonSelected(speakerOn);
        }
    }

    /**
     * The gift panel's data (3011, as on the other gift screens).
     */
    public final void loadGiftList() {
        dataManager.send(3011, null, true, this);
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int where, Object url) {
        if (view != null) {
            view.showSendGift(jsonObject);
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        showError(msg);
    }

    /** 1006: the user's gold. */
    @Override
    public void onCountUpdate(int userGold) {
        AppStatus.getInstance().getUserSession().setGold(userGold);
        if (view != null) {
            view.onCoinsChanged(userGold);
            view.refreshCoinBalance();
        }
    }

    /** 1006: the user's beans. */
    @Override
    public void onTimeout(int userBeans) {
        AppStatus.getInstance().getUserSession().setBeans(userBeans);
        if (view != null) {
            view.refreshBeanBalance();
        }
    }

    /** 1005: the coin income of the call so far. */
    @Override
    public void onStateChanged(int income) {
        if (view != null) {
            view.setCoinIncome(income);
        }
    }

    /** 1005: the stars income of the call so far. */
    @Override
    public void onProgress(int starsIncome) {
        if (view != null) {
            view.setStarIncome(starsIncome);
        }
    }

    @Override
    public void onMessage(String message) {
        if (view != null) {
            view.showToast(message);
        }
    }

    /** 1009 accepted: the heartbeat runs. */
    @Override
    public void onCancel() {
    }

    /** The server ended the session (1007, or a fatal error). */
    @Override
    public void onDismiss() {
        hangUp();
    }

    /** 1002: the billing session started. */
    @Override
    public void onStart() {
        if (view != null) {
            view.startCallTimer();
        }
    }

    @Override
    public void detachView() {
        hangUp();
        if (isActivePeer(String.valueOf(targetUser.getUserid_from()))) {
            activePeer = null;
        }
        super.detachView();
    }
}
