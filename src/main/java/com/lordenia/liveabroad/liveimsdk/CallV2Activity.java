/*
 * Runs one side of a one-to-one audio or video call. It reads the peer, host id, call id and call
 * type from the intent, builds a CallPresenter and a C2C ImHelper with the peer, and shows a
 * waiting screen with a ringtone and a ring timer. A call id of 0 sets isIncoming, so this side
 * sends the invite; otherwise the user accepts or refuses. Peer signals arrive as IM messages in
 * onNewMessage. The presenter calls back through the CallView methods, and the isIncoming and
 * isConnected flags steer the refuse buttons and the duration report.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.BaseMvpActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftSuccessView;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.common.view.gift_doublehit.GiftView;
import com.lordenia.liveabroad.common2.GiftShareManager;
import com.lordenia.liveabroad.mvp.view.CallView;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.entity.GiftItemIm;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.entityBus.IdleStatusChangeEvent;
import com.lordenia.liveabroad.mvp.presenter.CallPresenter;
import com.lordenia.liveabroad.utils.ActivityDialog;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.audio.RingtonePlayer;
import com.lordenia.liveabroad.utils.permission.AudioPermission;
import com.lordenia.liveabroad.utils.permission.CameraPermission;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.yanzhenjie.permission.AndPermission;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Serves as the CallView for CallPresenter, as the gift-sent callback and as the click listener
 * for the controls of both the audio and the video layout.
 */
@SuppressLint({"SetTextI18n"})
public class CallV2Activity extends BaseMvpActivity<CallPresenter> implements OnClickListener, CallView<CallPresenter>, SendGiftSuccessView, DialogDailyCloseClickListener {
    // Video container handed to the presenter through getVideoViewLayout and released in
    // onDestroy.
    private TRTCVideoViewLayout videoRootLayout;
    private ImageView closeCameraButton;
    // muteButton, callTimer and the income, balance and bottom coin views below are bound once in
    // initView, to either the video or the audio layout ids depending on callType.
    private ImageView muteButton;
    // Bound to the audio layout id for both call types.
    private ImageView speakerButton;
    private Chronometer callTimer;
    private TextView coinIncomeView;
    private TextView coinBalanceView;
    private TextView beanBalanceView;
    private TextView starIncomeView;
    private GiftView giftView;
    private SendGiftView sendGiftView;
    // Target where GiftShareManager shows the icon of an arriving gift.
    private ImageView giftImage;
    private LinearLayout bottomCoinLayout;

    // Does nothing, so choosing cancel in the quit dialog leaves the call running.
    private static void ignoreDialogClick(DialogInterface dialog, int which) {

    }

    // Zero when the screen was opened through startCall; isIncoming is derived from it.
    private int callId;
    private ImHelper imHelper;
    TRTCParam targetUser;
    // Passed to presenter.enterRoom when the peer sends action 1004.
    private int hostId;
    // 2 selects the video layout and wording, any other value the audio ones; defaults to 2 when
    // the extra is missing.
    private int callType;
    private boolean isIncoming = false;
    // Set only in onCallConnected; before that the refuse buttons cancel or reject instead of
    // asking to quit.
    private boolean isConnected = false;
    // Nulled after each stop, so the stop sites in onStop, onCallConnected, action 1004 and
    // onDestroy act only once.
    private RingtonePlayer ringtonePlayer;

    // Cancelled and nulled on accept, on any type 31 signal and in onDestroy.
    private CountDownTimer countDownTimer;


    // Opens the screen with CallId fixed at 0, so it takes the isIncoming path and sends the
    // invite itself. The call type is also written onto the user object, so it travels inside the
    // serialized extra. Request code 999 lets the calling activity get a result.
    public static void startCall(Activity act, int callType, TRTCParam user) {
        Intent intent = new Intent();
        intent.setClass(act, CallV2Activity.class);
        intent.putExtra("HostId", AppStatus.getInstance().getUserSession().getUserId());
        intent.putExtra("CallId", 0);
        intent.putExtra("CallType", callType);
        user.setTrtc_callType(callType);
        intent.putExtra("ToUserInfo", user);

        new StringBuilder().append("HostId=").append(AppStatus.getInstance().getUserSession().getUserId()).append("\nCallId=").append(0).append("\nCallType=").append(callType).append("\nToUserInfo=").append(user.toString());
        act.startActivityForResult(intent, 999);
    }


    // Opens the screen with a caller-given call id; a nonzero id makes it wait for the user to
    // accept or refuse. It uses startActivity, so no result comes back.
    public static void launchCall(Context context, int myUid, int callId, int callType, TRTCParam user) {
        Intent intent = new Intent();
        intent.setClass(context, CallV2Activity.class);
        intent.putExtra("HostId", myUid);
        intent.putExtra("CallId", callId);
        intent.putExtra("CallType", callType);
        intent.putExtra("ToUserInfo", user);
        new StringBuilder().append("HostId=").append(AppStatus.getInstance().getUserSession().getUserId()).append("\nCallId=").append(callId).append("\nCallType=").append(callType).append("\nToUserInfo=").append(user.toString());

        context.startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected final int getLayoutId() {
        // Window features can only be requested before content is added, so these calls rely on
        // running before the returned layout is inflated.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_call;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected final void initView() {
        // Marks the user as not idle while the call screen exists; onDestroy posts the matching
        // true event.
        EventBus.getDefault().post(new IdleStatusChangeEvent(false));
        Intent intent = this.getIntent();
        this.targetUser = (TRTCParam) this.getIntent().getSerializableExtra("ToUserInfo");
        this.hostId = intent.getIntExtra("HostId", 0);
        this.callId = intent.getIntExtra("CallId", 0);
        this.callType = intent.getIntExtra("CallType", 2);
        // A zero call id means this side placed the call.
        this.isIncoming = callId == 0;
        // RingTimeoutTimer gets 30000 and 1000 ms on the placing side, and 27000 and 1000 ms on
        // the answering side.
        if (isIncoming) {
            countDownTimer = new RingTimeoutTimer(this, 30000L, 1000L);
        } else {
            countDownTimer = new RingTimeoutTimer(this, 27000L, 1000L);
        }
        countDownTimer.start();
        TRTCParam targetUser = this.targetUser;
        int callType = this.callType;
        // The presenter is built before any view is bound, and it keeps the same targetUser and
        // callType for the whole screen.
        presenter = new CallPresenter(this, this, targetUser, callType);
        giftImage = findViewById(R.id.ivGiftContent);
        videoRootLayout = findViewById(R.id.av_root_view);
        closeCameraButton = findViewById(R.id.avchat_close_camera);
        speakerButton = findViewById(R.id.avchatAudioSpeakerBtn);
        giftView = findViewById(R.id.giftViewVideo);
        giftView.setViewCount(2); // 设置礼物弹幕展示数量
        giftView.init();
        // The IM conversation is C2C with the remote user id. It is paused in onPause, resumed in
        // onResume and destroyed in onDestroy.
        ImHelper helper = new ImHelper(this, this.targetUser.getUserid_from() + "", TIMConversationType.C2C);
        imHelper = helper;
        imHelper.init();
        // Header and delay-screen images load only when the peer has a head url; the nick below is
        // set either way.
        if (!TextUtils.isEmpty(this.targetUser.getHeadurl_from())) {
            ImageLoader.loadWithPlaceholder(this, this.targetUser.getHeadurl_from(), this.findViewById(R.id.bgUserHeader), R.drawable.call_bg_port);
            ImageLoader.loadAvatar(this, this.targetUser.getHeadurl_from(), this.findViewById(R.id.delayUserHeader));
            ImageLoader.load(this, R.drawable.chat_refuse, this.findViewById(R.id.delayRefuse));
            ImageLoader.load(this, R.drawable.chat_receive, this.findViewById(R.id.delayReceive));
        }

        ((TextView) this.findViewById(R.id.delayUserNick)).setText(this.targetUser.getNick_from());
        ((TextView) this.findViewById(R.id.delayNotify)).setText(this.isIncoming ? this.getString(R.string.avchat_wait_recieve) : (this.callType == 2 ? this.getString(R.string.avchat_video_call_request) : this.getString(R.string.avchat_audio_call_request)));
        // The cost line shows only on the answering side, and only when targetUser has
        // trtc_ispayer 1 and a positive trtc_cost.
        if (!this.isIncoming && this.targetUser.getTrtc_ispayer() == 1 && this.targetUser.getTrtc_cost() > 0) {
            ((TextView) this.findViewById(R.id.delayCost)).setText(String.format(this.getString(R.string.chat_delay_coin), this.targetUser.getTrtc_cost()));
        }

        // From here on, every shared view field points at either the video or the audio layout,
        // and later updates write only to that set.
        if (this.callType == 2) {
            muteButton = findViewById(R.id.avchat_video_mute);
            callTimer = findViewById(R.id.userTimeVideo);
            coinIncomeView = findViewById(R.id.lay_income_video);
            starIncomeView = findViewById(R.id.lay_stars_income_video);
            coinBalanceView = findViewById(R.id.coinHasTextVedio);
            beanBalanceView = findViewById(R.id.starsHasTextVedio);
            bottomCoinLayout = findViewById(R.id.vedioBottomCoinLay);
            ImageLoader.load(this, R.drawable.chat_coin_has, findViewById(R.id.ivCoins));
            ImageLoader.load(this, R.drawable.chat_coin_goldenbeans, findViewById(R.id.ivBeans));
            ImageLoader.load(this, R.drawable.chat_recharge_btn, findViewById(R.id.ivRecharge));
            ImageLoader.load(this, R.drawable.chat_gift_btn, findViewById(R.id.ivGift));
            ImageLoader.load(this, R.drawable.avchat_video_switch_camera_pressed, findViewById(R.id.avchat_switch_camera));
            findViewById(R.id.avchat_close_camera).setBackgroundResource(R.drawable.avchat_close_camera_bg);
            findViewById(R.id.avchat_video_mute).setBackgroundResource(R.drawable.avchat_mute_bg);
            findViewById(R.id.avchat_video_logout).setBackgroundResource(R.drawable.chat_close);
        } else {
            muteButton = findViewById(R.id.avchatAudioMuteBtn);
            callTimer = findViewById(R.id.userTimeAudio);
            coinIncomeView = findViewById(R.id.incomeAudio);
            starIncomeView = findViewById(R.id.incomeStarsAudio);
            coinBalanceView = findViewById(R.id.coinHasText);
            beanBalanceView = findViewById(R.id.beansHasText);
            bottomCoinLayout = findViewById(R.id.audioBottomCoinLay);
            muteButton.setBackgroundResource(R.drawable.avchat_mute_selector);
            speakerButton.setBackgroundResource(R.drawable.avchat_speader_selector);
            ImageLoader.load(this, R.drawable.chat_refuse, findViewById(R.id.ivRefuse));
            ImageLoader.load(this, R.drawable.chat_coin_has, findViewById(R.id.avCoins));
            ImageLoader.load(this, R.drawable.chat_recharge_btn, findViewById(R.id.avRecharge));
            ImageLoader.load(this, R.drawable.chat_gift_btn, findViewById(R.id.avGift));
            ImageLoader.load(this, R.drawable.chat_coin_goldenbeans, findViewById(R.id.avBeans));
            ImageLoader.loadWithPlaceholder(this, this.targetUser.getHeadurl_from(), findViewById(R.id.bgUserHeaderAudio), R.drawable.call_bg_port);
            ImageLoader.loadAvatar(this, this.targetUser.getHeadurl_from(), findViewById(R.id.userHeaderAudio));
            ((TextView) findViewById(R.id.userNickAudio)).setText(this.targetUser.getNick_from());
        }

        // Balances are read from the session here and again through refreshCoinBalance and
        // refreshBeanBalance, while incomes start at 0.
        coinBalanceView.setText(String.valueOf(AppStatus.getInstance().getUserSession().getGold()));
        beanBalanceView.setText(String.valueOf(AppStatus.getInstance().getUserSession().getBeans()));
        coinIncomeView.setText(String.format(getString(R.string.call_income_now), 0));
        starIncomeView.setText(String.format(getString(R.string.call_stars_income_now), 0));
        // A payer sees balances and recharge but no income, and a non-payer sees income without
        // the bottom coin layout.
        if (this.targetUser.getTrtc_ispayer() == 1) {
            coinIncomeView.setVisibility(View.GONE);
            starIncomeView.setVisibility(View.GONE);
        } else {
            bottomCoinLayout.setVisibility(View.GONE);
        }

        // Plays on both sides while waiting, until connect, action 1004, onStop or onDestroy stops
        // it.
        ringtonePlayer = RingtonePlayer.getInstance(this);
        ringtonePlayer.play(R.raw.wx_vedio, true);
        // The placing side cannot receive its own call, so receive is hidden and the invite goes
        // out; delayRefuse stays to cancel it.
        if (isIncoming) {
            findViewById(R.id.delayReceive).setVisibility(View.GONE);
            presenter.sendInvite();
        }

        // Both layouts' controls get the same listener; onClick tells them apart by view id.
        setClickListener(findViewById(R.id.giftLayVedio), this);
        setClickListener(findViewById(R.id.recharegeLayVedio), this);
        setClickListener(findViewById(R.id.avchat_switch_camera), this);
        setClickListener(findViewById(R.id.avchat_close_camera), this);
        setClickListener(findViewById(R.id.avchat_video_mute), this);
        setClickListener(findViewById(R.id.avchat_video_logout), this);
        setClickListener(findViewById(R.id.muteLay), this);
        setClickListener(findViewById(R.id.refuseLay), this);
        setClickListener(findViewById(R.id.speakerLay), this);
        setClickListener(findViewById(R.id.recharegeLayAudio), this);
        setClickListener(findViewById(R.id.giftLayAudio), this);
        setClickListener(findViewById(R.id.delayRefuse), this);
        setClickListener(findViewById(R.id.delayReceive), this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // imHelper is created in initView; the null checks here and in onPause guard any lifecycle
        // call made before it exists.
        if (imHelper != null) {
            imHelper.resume();
        }
    }


    @Override
    protected void onPause() {
        if (imHelper != null) {
            imHelper.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops the ringtone once the screen is out of view; onResume does not restart it.
        super.onStop();
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avchat_close_camera:
                presenter.toggleCamera();
                return;
            case R.id.avchat_switch_camera:
                presenter.switchCamera();
                return;
            // Falls through, so the video hang-up button is handled exactly like refuse.
            case R.id.avchat_video_logout:


            case R.id.delayRefuse:
            case R.id.refuseLay:
                // Before connection the action depends on the side. The placing side sends a
                // cancel and closes at once. The answering side sends a refusal.
                if (!isConnected) {
                    if (isIncoming) {
                        presenter.getSignaling().sendCancel(callType, targetUser);
                        CallV2Activity.this.finish();
                    } else {
                        // Answer code 2 refuses and acceptCall sends 1; the screen stays open
                        // until a signal or presenter callback closes it.
                        presenter.replyInvite(2, targetUser);
                    }
                } else {
                    // Once connected, leaving needs confirmation; only the ok button reports the
                    // duration and hangs up.
                    new NotifyDialog().showWithListeners("", getString(R.string.tip_call_quit), getString(R.string.cancel), getString(R.string.ok), getSupportFragmentManager(), (dialog, which) -> ignoreDialogClick(dialog, which), (dialog, which) -> onQuitConfirmed(dialog, which));
                }

                return;
            // Falls through, so both mute controls call the same toggle.
            case R.id.avchat_video_mute:


            case R.id.muteLay:
                presenter.toggleMute();

                return;
            case R.id.delayReceive:

                // On Android 6.0 and later the runtime check goes through the base class;
                // onPermissionGranted and onPermissionDenied both re-check camera and audio before
                // accepting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                    return;
                }
                // Below Android 6.0 both checks must pass before the call is accepted.
                if (CameraPermission.check(this, true) && AudioPermission.check(this, true)) {
                    acceptCall();
                }
                return;
            case R.id.speakerLay:
                presenter.toggleSpeaker();
                return;
            case R.id.recharegeLayAudio:
            case R.id.recharegeLayVedio:
                new ActivityDialog(this).show();
                return;
            case R.id.giftLayAudio:
            case R.id.giftLayVedio:

                // The gift panel is built on the first tap, when the gift list loads and
                // showSendGift creates it; later taps reuse it.
                if (sendGiftView != null) {
                    sendGiftView.show();
                } else {
                    presenter.loadGiftList();
                }
                return;
            default:
                break;
        }
    }

    // Reports first, while isConnected is still true and the chronometer still shows the call
    // length, then hangs up.
    private void onQuitConfirmed(DialogInterface dialog, int which) {
        reportCallDuration();
        presenter.hangUp();
    }


    // Cancels the ring timer before answering, so it cannot fire once the call is being accepted.
    private void acceptCall() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        presenter.replyInvite(1, targetUser);
    }


    @Override
    protected final void onPermissionGranted() {
        // Accepts only when both permissions are actually held; otherwise it sends the user to the
        // settings dialog.
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            acceptCall();
        } else {
            this.showPermissionSettingDialog(this, Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }

    }

    @Override
    protected final void onPermissionDenied(List<String> deniedPermissions) {
        // Runs the same check as the granted path, so a denial result that still leaves both
        // permissions held accepts the call.
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            acceptCall();
        } else {
            this.showPermissionSettingDialog(this, Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the false event posted in initView.
        EventBus.getDefault().post(new IdleStatusChangeEvent(true));
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (imHelper != null) {
            imHelper.destroy();
        }

        if (videoRootLayout != null) {
            videoRootLayout.release();
        }

        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer = null;
        }

    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }


    @Override
    protected boolean isAutoHideBar() {
        return false;
    }


    @Override
    public final void onCoinsChanged(int coins) {

    }

    @Override
    public final void onCallWaiting() {

    }

    // closeCameraButton uses the video layout id whatever the callType is.
    @Override
    public final void setCameraButtonSelected(boolean selected) {

        if (selected) {
            closeCameraButton.setSelected(true);
        } else {
            closeCameraButton.setSelected(false);
        }

    }

    @Override
    public final void setMuteButtonSelected(boolean selected) {
        if (selected) {
            muteButton.setSelected(true);
        } else {
            muteButton.setSelected(false);
        }
    }

    @Override
    public final void setSpeakerButtonSelected(boolean selected) {
        if (selected) {
            speakerButton.setSelected(true);
        } else {
            speakerButton.setSelected(false);
        }
    }

    // Runs when the presenter reports a connection: it silences the ringtone, marks the call
    // connected, starts counting from zero and swaps the waiting layout for the layout of this
    // call type.
    @Override
    public final void onCallConnected() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer = null;
        }
        isConnected = true;
        // Setting the base to now makes the chronometer read 00:00 at connection.
        callTimer.setBase(SystemClock.elapsedRealtime());
        callTimer.start();
        findViewById(R.id.delayLay).setVisibility(View.GONE);
        if (callType == 2) {
            findViewById(R.id.audioLay).setVisibility(View.GONE);
            findViewById(R.id.videoLay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.videoLay).setVisibility(View.GONE);
            findViewById(R.id.audioLay).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCallEnded() {
        // Closing the screen leads to onDestroy, which releases the timer, IM helper, video layout
        // and ringtone.
        this.finish();
    }

    @Override
    public final void showSendGift(JSONObject param) {
        // Built once with the loaded gift parameters and the peer id, then kept for reuse by the
        // gift buttons.
        sendGiftView = new SendGiftView(this, findViewById(R.id.parentLayout), param, targetUser.getUserid_from(), getSupportFragmentManager(), 2, this, 0);
        sendGiftView.show();

    }

    @Override
    public final void startCallTimer() {
        // Resets the base to now, so a call after onCallConnected restarts the count from zero.
        callTimer.setBase(SystemClock.elapsedRealtime());
        callTimer.start();
    }

    @Override
    public final void setCoinIncome(int coinIncome) {
        // For example, setCoinIncome(120) formats call_income_now with 120; for a payer this view
        // is hidden.
        coinIncomeView.setText(String.format(getString(R.string.call_income_now), coinIncome));
    }

    @Override
    public final void setStarIncome(int starIncome) {
        starIncomeView.setText(String.format(getString(R.string.call_stars_income_now), starIncome));
    }

    @Override
    public final void refreshCoinBalance() {
        // Re-reads gold from the session, so it reflects whatever the session holds at call time.
        coinBalanceView.setText(String.format("%s", String.valueOf(AppStatus.getInstance().getUserSession().getGold())));
    }

    @Override
    public final void refreshBeanBalance() {
        beanBalanceView.setText(String.format("%s", String.valueOf(AppStatus.getInstance().getUserSession().getBeans())));
    }


    @Override
    public final void reportCallDuration() {
        // Sent only by the placing side and only after connection. The duration is the chronometer
        // text, for example 05:12 after 312 seconds.
        if (presenter != null && presenter.getSignaling() != null && this.isIncoming && this.isConnected) {
            presenter.getSignaling().sendCallDuration(callTimer.getText().toString(), targetUser);
        }
    }

    @Override
    public final boolean isIncomingCall() {
        return this.isIncoming;
    }

    @Override
    public final void onMessageSent(int code, TIMMessage message) {

    }

    @Override
    public final void onMessagesLoaded(List<TIMMessage> messages) {

    }

    @Override
    public final void onMessageReceived(TIMMessage message) {

    }


    // Back is swallowed, so the call is left through the refuse or hang-up controls or by a peer
    // signal.
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onsendGiftSuccess(GiftItem giftItem, int giftCount) {

    }

    @Override
    public final void onNewMessage(TIMMessage timMessage) {
        // Handles every IM message of the conversation. Gift messages are shown first, then
        // messages from other users are read as call signals.
        if (timMessage == null) {
            return;
        } else {
            LiveImMessage message = new LiveImMessage(timMessage);
            // Type 1 marks a gift. It goes into the gift banner, and its gift_custom_id from the
            // custom JSON picks the icon for giftImage.
            if (message.getType() == 1) {
                GiftItemIm giftItemIm = new GiftItemIm(timMessage.getSender(), message);
                giftView.addGift(giftItemIm);
                ImLvbItem imLvbItem = JSON.parseObject(message.getCustomJson().toString(), ImLvbItem.class);
                int gift_custom_id = imLvbItem.getGift_custom_id();
                new StringBuilder().append("gift_if : ").append(gift_custom_id);
                GiftShareManager.showGiftIcon(gift_custom_id, giftImage, this);

            }

            // Messages from this user are ignored as signals; own gift messages were still shown
            // above.
            String sender = timMessage.getSender();
            if (sender.equals(String.valueOf(AppStatus.getInstance().getUserSession().getUserId()))) {
                return;
            } else {
                // Only messages with an ext string can carry a signal; its param field holds the
                // call parameters as JSON text.
                String extString = LiveImMessage.getExt(timMessage);
                if (extString == null) {
                    return;
                } else {
                    try {
                        JSONObject ext = new JSONObject(extString);
                        String xgParamString = ext.optString("param");
                        if (xgParamString == null) {
                            return;
                        } else {
                            JSONObject xgParam = new JSONObject(xgParamString);
                            // Any signal of type 31 stops the ring timer, even one whose action is
                            // not handled below.
                            if (xgParam.optInt("system_info_type") == 31) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }


                                // The same param text is parsed again with fastjson into TRTCParam
                                // to read trtc_action.
                                TRTCParam trtcParam = JSON.parseObject(xgParamString, TRTCParam.class);
                                switch (trtcParam.getTrtc_action()) {

                                    // The peer accepted; the presenter's signaling handles it and
                                    // the screen stays open.
                                    case 1000:
                                        if (presenter != null && presenter.getSignaling() != null) {
                                            presenter.getSignaling().onAccepted(targetUser);
                                        }

                                        break;
                                    // The peer cancelled the invitation; shows a toast and closes.
                                    case 1001:
                                        this.showToast(this.getString(R.string.cancel_video_invitation));
                                        this.finish();
                                        break;
                                    // The peer is busy; shows a toast and closes.
                                    case 1002:
                                        this.showToast(this.getString(R.string.she_is_in_busy));
                                        this.finish();
                                        break;
                                    // The peer refused; shows a toast and closes.
                                    case 1003:
                                        this.showToast(this.getString(R.string.request_reply_refuse));
                                        this.finish();
                                        break;
                                    // Silences the ringtone and enters the room with hostId and
                                    // callType; the connected layout appears later through
                                    // onCallConnected.
                                    case 1004:
                                        if (ringtonePlayer != null) {
                                            ringtonePlayer.stop();
                                            ringtonePlayer = null;
                                        }
                                        presenter.enterRoom(hostId, callType);
                                        break;

                                    // The peer ended the call; hangUp goes through the presenter
                                    // instead of closing directly.
                                    case 2000:
                                        this.showToast(this.getString(R.string.call_end));
                                        presenter.hangUp();
                                        break;
                                    case 2001:
                                        // The toast shows the call error text with 2001 filled in.
                                        this.showToast(String.format(this.getString(R.string.tip_call_error), 2001));
                                        this.finish();
                                        break;
                                    // Other actions are ignored, apart from the timer already
                                    // cancelled above.
                                    default:
                                        break;

                                }

                            }
                        }
                    } catch (Exception e) {
                        // A parse failure in ext, param or TRTCParam, including a missing param
                        // key, is printed and the message is dropped.
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public final void onRemoteJoined() {

    }

    @Override
    public final void onRemoteLeft() {

    }

    @Override
    public final void onRemoteVideoChanged() {

    }


    @Override
    public final TRTCVideoViewLayout getVideoViewLayout() {
        return this.videoRootLayout;
    }
}
