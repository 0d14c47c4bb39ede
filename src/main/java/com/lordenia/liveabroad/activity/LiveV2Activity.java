/*
 * Runs the host's broadcast screen: choosing a cover, picking a mode, going live, and then
 * reacting to room events. initView chooses between a forced cover upload, the prepare panel, or
 * arena matching. The mode taps set liveMode and the matching views, and the start button either
 * sends a live notice or, for the audio room, first creates the audio-room presenter.
 * LiveRoomPresenter2 answers through the LiveView methods here: showRoomInfo inflates the live
 * content, and later callbacks feed chat, entry banners, PK or arena state and the link-mic queue.
 * The link-mic queue runs on two CountDownChronometers plus a protection CountDownTimer,
 * coordinated with BidPresenter, while the ImMessageListener callbacks keep a private-message
 * popup in sync.
 */
package com.lordenia.liveabroad.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jph.takephoto.model.TResult;
import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.adapter.BottomUserAdapter;
import com.lordenia.liveabroad.adapter.ChatListAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.CountDownChronometer;
import com.lordenia.liveabroad.common.view.MarqueeTextView;
import com.lordenia.liveabroad.common.view.PkView;
import com.lordenia.liveabroad.common.view.WaveHelper;
import com.lordenia.liveabroad.common.view.WaveView;
import com.lordenia.liveabroad.dialog.ArenaMatchDialog;
import com.lordenia.liveabroad.dialog.ArenaResultDialog;
import com.lordenia.liveabroad.dialog.AudioLiveTypeSelectDialog;
import com.lordenia.liveabroad.dialog.LiveRoomContributionRankDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.SendAcceptLinkMacroDialog;
import com.lordenia.liveabroad.dialog.SetManagerDialog;
import com.lordenia.liveabroad.dialog.UserInfoDialog;
import com.lordenia.liveabroad.entity.ArenaInfo;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.BidWinner;
import com.lordenia.liveabroad.entity.GuardUserListBean;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.entity.LiveRoomInfo;
import com.lordenia.liveabroad.entity.UserComparable;
import com.lordenia.liveabroad.entityBus.ArenaMatchEvent;
import com.lordenia.liveabroad.entityBus.IdleStatusChangeEvent;
import com.lordenia.liveabroad.entityBus.MaltEvent;
import com.lordenia.liveabroad.faceunity.ui.BeautyControlView;
import com.lordenia.liveabroad.common2.GiftShareManager;
import com.lordenia.liveabroad.common2.LevelBadge;
import com.lordenia.liveabroad.common2.VehicleInfo;
import com.lordenia.liveabroad.live.BidPresenter;
import com.lordenia.liveabroad.live.LiveBidView;
import com.lordenia.liveabroad.live.LiveRoomPresenter2;
import com.lordenia.liveabroad.live.LiveView;
import com.lordenia.liveabroad.liveimsdk.ImConversation;
import com.lordenia.liveabroad.liveimsdk.ImLiveManager;
import com.lordenia.liveabroad.liveimsdk.ImMessageListener;
import com.lordenia.liveabroad.mvp.view.AudioRoomCallback;
import com.lordenia.liveabroad.mvp.view.GiftCallback;
import com.lordenia.liveabroad.mvp.view.PkCallback;
import com.lordenia.liveabroad.presenter.AudioRoomPresenter;
import com.lordenia.liveabroad.presenter.GiftPresenter;
import com.lordenia.liveabroad.presenter.PkPresenter;
import com.lordenia.liveabroad.popupwindow.ConfirmPopup;
import com.lordenia.liveabroad.popupwindow.ConversationPopup;
import com.lordenia.liveabroad.popupwindow.LinkablePopup;
import com.lordenia.liveabroad.utils.ClickUtils;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.PhotoPickUtils;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.opendanmaku.DanmakuItem;
import com.opendanmaku.DanmakuView;
import com.opendanmaku.IDanmakuItem;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as the LiveView for its own LiveRoomPresenter2 and as the IM listener; the PK, audio-room,
 * gift and link-mic presenters report back through the LiveV2* callback objects built from this
 * activity in the field initialisers.
 */
public class LiveV2Activity extends BaseMvpTakePhotoActivity<LiveRoomPresenter2> implements LiveView<LiveRoomPresenter2>, ImMessageListener {

    @BindView(R.id.debugView)
    TextView debugView;
    @BindView(R.id.videoContainer)
    FrameLayout videoContainer;
    @BindView(R.id.stubFaceUnityMakeup)
    ViewStub faceunityMakeup;
    @BindView(R.id.faceunity_control)
    BeautyControlView faceunityControl;
    @BindView(R.id.beautyControllerContainer)
    LinearLayout beautyControllerContainer;
    @BindView(R.id.setCamera)
    ImageView setCamera;
    @BindView(R.id.setFilterMakeup)
    ImageView setFilterMakeup;
    @BindView(R.id.setFilterTop)
    ImageView setFilterTop;
    @BindView(R.id.flIMMessage)
    FrameLayout flIMMessage;
    @BindView(R.id.stubForceUploadCover)
    ViewStub stubForceUploadCover;
    @BindView(R.id.stubLivePrepare)
    ViewStub stubLivePrepare;
    @BindView(R.id.stubAudioAnim)
    ViewStub stubAudioAnim;
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;
    @BindView(R.id.stubLiveContent)
    ViewStub stubLiveContent;
    @BindView(R.id.llGuardian)
    LinearLayout llGuardian;
    @BindView(R.id.ivCars)
    ImageView ivCars;
    @BindView(R.id.rvGuardians)
    RecyclerView rvGuardians;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView((R.id.ivLiveRoomCover))
    ImageView ivLiveRoomCover;
    @BindView((R.id.giftAnimView))
    ImageView giftAnimView;
    /**
     * Opponent avatar, nickname and count in the PK header; they are bound only in
     * showLiveContent, so showArenaInfo null-checks them in case arena info arrives first.
     */
    private ImageView avatarView;
    private TextView nicknameView;
    TextView fansNumView;
    ImageView richLeftImage;
    ImageView richRightImage;
    /**
     * Top-contributor name, avatar and amount slots for each PK side, all blanked by resetPkViews.
     */
    TextView richNickLeft;
    TextView richNickRight;
    TextView richContributionLeft;
    TextView richContributionRight;
    /**
     * PK chronometer; addLiveItem stops and hides it when a PK ends.
     */
    CountDownChronometer chronometer;
    /**
     * Protection-time cover over the current mic, made visible in greetLiveItem when a guest takes
     * the mic.
     */
    TextView safeTimeCoverView;
    TextView openCloseView;
    ImageView currentMicImage;
    /**
     * currentTimer counts down the guest's slot on the mic; nextTimer counts down to choosing the
     * next guest, either from the room's auction time or ten seconds before the current slot ends.
     */
    CountDownChronometer currentTimer;
    CountDownChronometer nextTimer;
    /**
     * Protection-period countdown started in greetLiveItem; any earlier instance is cancelled
     * before being replaced, and onDestroy cancels the last one.
     */
    CountDownTimer countDownTimer;
    /**
     * Handler on the thread that creates the activity; onDestroy removes refreshRunnable from it
     * so no pending refresh outlives the screen.
     */
    Handler handler = new Handler();
    Runnable refreshRunnable = new PeriodicRefreshRunnable(this);

    /**
     * Package-level entry for helper classes; it inflates stubLiveContent, and a ViewStub can be
     * inflated only once, so this must run at most once per activity.
     */
    static void initLiveContent(LiveV2Activity activity, LiveRoomContribution dayTopUser,
            LiveRoomContribution weekTopUser) {
        activity.showLiveContent(dayTopUser, weekTopUser);
    }

    // 参数未使用,总是标记为自己发起
    static boolean markStartedByMe(LiveV2Activity activity, boolean startedByMe) {
        activity.isStartedByMe = true;
        return true;
    }

    // 语音房默认8个麦位
    static List<AudioPosition> createAudioPositions(LiveV2Activity activity) {
        List<AudioPosition> list = new ArrayList<>();
        int i = 0;
        while (i < 8) {
            list.add(new AudioPosition(++i));
        }
        return list;
    }

    private static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Posts the event 2000 ms later through a no-argument Handler, which binds to the calling
     * thread's Looper, so this must be called from a thread that has one, such as the main thread.
     */
    private static void postEventDelayed(final Object event) {
        new Handler().postDelayed(() -> postEvent(event), 2000);
    }

    @Override
    protected final CharSequence getTitleText() {
        return null;
    }

    @Override
    protected final boolean isTitleVisible() {
        return false;
    }

    @Override
    protected final boolean hasBackButton() {
        return false;
    }

    @Override
    protected final int getLayoutId() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_live_host;
    }

    @Override
    protected final int getStatusBarColor() {
        return getResources().getColor(R.color.black);
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.requestQuit(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!presenter.dispatchTouch(ev)) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected final void initView() {
        EventBus.getDefault().post(new IdleStatusChangeEvent(false));
        presenter = new LiveRoomPresenter2(this, this, true);
        pkPresenter = new PkPresenter(pkCallback, this);
        linkMicManager = new BidPresenter(linkMicCallback, this);

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The arena path below relies on liveMode already being 3 when it sends the notice.
                isArena = extras.getBoolean("isArena", false);
                if (isArena) {
                    liveMode = 3;
                }
            }
        }
        // Continues to the prepare panel only when the presenter already has a cover path; arena
        // starts skip that check. Otherwise the force-upload stub is shown with the user's head
        // image as a placeholder cover.
        if (presenter.loadCoverPath() || isArena) {
            if (isArena) {
                // The arena topic is the one stored under key_qav_title, the same key that
                // onForceNextClicked writes and showLivePrepare reads.
                String qavTitle = PreferenceUtils.get(LiveV2Activity.this, "key_qav_title", "");
                presenter.sendLiveNotice(liveMode, qavTitle);
                presenter.showLocalPreview(videoContainer);
                //显示匹配对话框
                ArenaMatchDialog arenaMatchDialog = new ArenaMatchDialog();
                arenaMatchDialog.show(getSupportFragmentManager(), "matchDialog");
            } else {
                // The prepare stub is inflated 100 ms later instead of inside initView.
                stubLivePrepare.postDelayed(() -> showLivePrepare(), 100);
            }
        } else {
            // Inflated once here; its Next button later hides it and opens the prepare panel
            // through onForceNextClicked.
            stubForceUploadCover.inflate();
            stubForceUploadCover.setVisibility(View.VISIBLE);
            ivLiveRoomCover.setVisibility(View.VISIBLE);
            ImageLoader.load(LiveV2Activity.this, AppStatus.getUserSession().getHeadImage(), ivLiveRoomCover);
            findViewById(R.id.ivForceAddCover).setOnClickListener(this::onForceCoverClicked);
            findViewById(R.id.btNext).setOnClickListener(this::onForceNextClicked);
        }

        // The inflate listener must be registered before the audio stub is first inflated, because
        // the tag it writes is how onAudioTypeClicked tells a first inflation from a reuse.
        rootLayout.setOnTouchListener(this::onRootTouch);
        stubAudioAnim.setOnInflateListener(this::onAudioAnimInflated);
    }

    private void showLivePrepare() {
        // Reached from initView's delayed post or from onForceNextClicked; inflating the same
        // ViewStub a second time would throw IllegalStateException.
        stubLivePrepare.inflate();
        stubLivePrepare.setVisibility(View.VISIBLE);
        // A local lvbCover file path wins; when it is empty, the stored cover path is loaded as an
        // avatar instead.
        if (TextUtils.isEmpty(presenter.getLvbCover())) {
            ImageLoader.loadAvatar(LiveV2Activity.this, presenter.getCoverPath(), findViewById(R.id.ivHostimg));
        } else {
            ImageLoader.load(LiveV2Activity.this, new File(presenter.getLvbCover()), findViewById(R.id.ivHostimg));
        }
        findViewById(R.id.ivHostimg).setOnClickListener(this::onAvatarClicked);
        // 选择视频直播
        findViewById(R.id.tvVideoType).setSelected(true);
        findViewById(R.id.tvVideoType).setOnClickListener(this::onVideoTypeClicked);
        // 选择音频直播
        findViewById(R.id.tvAudioType).setOnClickListener(this::onAudioTypeClicked);
        // 选择语音房直播
        findViewById(R.id.tvAudioRoom).setOnClickListener(this::onAudioRoomClicked);
        // 开始直播
        ClickUtils.setOnSingleClickListener(findViewById(R.id.btStartLive), 2000, this::onStartLiveClicked);
        // 话题
        ((EditText)findViewById(R.id.etQavTitle)).setText(PreferenceUtils.get(this, "key_qav_title", ""));
        // The camera preview is started again 200 ms after the panel is inflated over the video
        // container.
        videoContainer.postDelayed(() -> refreshVideoContainer(), 200);
    }

    private void onAvatarClicked(View view) {
        // Tapping the prepare-panel cover opens the same photo-source popup as the forced-cover
        // screen.
        showMorePopup();
    }

    private void onVideoTypeClicked(View view) {
        // A tap on the mode that is already active returns early, so the preview and animations
        // are not restarted.
        if (liveMode == 1) {
            return;
        }
        liveMode = 1;
        findViewById(R.id.tvVideoType).setSelected(true);
        findViewById(R.id.tvAudioType).setSelected(false);
        findViewById(R.id.tvAudioRoom).setSelected(false);

        // updateModeViews already sets the beauty, camera and IM visibilities for mode 1; the
        // lines after it also bring back the video container, stop the audio animation and restart
        // the preview.
        updateModeViews();
        // 视频直播显示美颜设置按钮开关
        setFilterMakeup.setVisibility(View.VISIBLE);
        setCamera.setVisibility(View.VISIBLE);
        flIMMessage.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
        stopAudioAnim();
        presenter.showLocalPreview(videoContainer);
    }

    private void onAudioTypeClicked(View view) {
        // Switches to audio-only: the camera preview stops and the audio animation stub takes the
        // place of the video.
        if (liveMode == 2) {
            return;
        }
        liveMode = 2;
        findViewById(R.id.tvVideoType).setSelected(false);
        findViewById(R.id.tvAudioType).setSelected(true);
        findViewById(R.id.tvAudioRoom).setSelected(false);
        updateModeViews();
        setFilterMakeup.setVisibility(View.GONE);
        setCamera.setVisibility(View.GONE);
        flIMMessage.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);
        presenter.stopLocalPreview();
        // onAudioAnimInflated sets this tag, so the tag "inflated" means the stub's views and
        // waveHelper already exist and only need their animations restarted.
        if (stubAudioAnim.getTag() != null && stubAudioAnim.getTag().equals("inflated")) {
            stubAudioAnim.setVisibility(View.VISIBLE);
            waveHelper.start();
            Animation anim = AnimationUtils.loadAnimation(LiveV2Activity.this, R.anim.circle_anim);
            findViewById(R.id.ivAnimAvatar).setAnimation(anim);
            findViewById(R.id.ivAnimAvatar).startAnimation(anim);
            ImageLoader.loadGif(LiveV2Activity.this, R.drawable.gif_audio_live_bg, findViewById(R.id.ivAudioGif));
        } else {
            // First time only: inflating fires onAudioAnimInflated, then the avatar, nickname,
            // wave and background are set up. waveHelper is created here and reused on later
            // switches.
            stubAudioAnim.inflate();

            ImageLoader.loadAvatar(LiveV2Activity.this, AppStatus.getUserSession().getHeadImage(), findViewById(R.id.ivAnimAvatar));
            Animation anim = AnimationUtils.loadAnimation(LiveV2Activity.this, R.anim.circle_anim);
            findViewById(R.id.ivAnimAvatar).setAnimation(anim);
            findViewById(R.id.ivAnimAvatar).startAnimation(anim);
            TextView tvAnimNickName = findViewById(R.id.tvAnimNickName);
            tvAnimNickName.setText(AppStatus.getUserSession().getNick());
            if (waveHelper == null) {
                WaveView waveView = findViewById(R.id.waveView);
                waveHelper = new WaveHelper(waveView);
            }
            waveHelper.start();
            ImageLoader.loadGif(LiveV2Activity.this, R.drawable.gif_audio_live_bg, findViewById(R.id.ivAudioGif));
            findViewById(R.id.audio_anim_content).setBackgroundResource(R.drawable.audio_live_bg);
        }
    }

    private void onAudioRoomClicked(View view) {
        // Audio-room mode shows the IM message button and stops both the camera preview and the
        // audio animation.
        if (liveMode == 11) {
            return;
        }
        // 点击语音房
        liveMode = 11;
        findViewById(R.id.tvVideoType).setSelected(false);
        findViewById(R.id.tvAudioType).setSelected(false);
        findViewById(R.id.tvAudioRoom).setSelected(true);

        updateModeViews();
        setFilterMakeup.setVisibility(View.GONE);
        setCamera.setVisibility(View.GONE);
        flIMMessage.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.GONE);
        stopAudioAnim();
        presenter.stopLocalPreview();
        // The IM manager is created once. isImShown starts true, so this first conversation load
        // only updates the unread badge and does not pop up the list.
        if (imManager == null) {
            imManager = new ImLiveManager(this, 1);
            isImShown = true;
            imManager.loadConversations();
        }
    }

    private void onStartLiveClicked(View view) {
        // For the audio room, the live type is stored and audioMicPresenter is created before the
        // type dialog opens, because showLiveContent later passes audioMicPresenter to
        // bindAudioPositions. Other modes send the live notice at once with the typed topic.
        if (liveMode == 11) { // 语音房直播
            presenter.setLiveType(liveMode);
            audioMicPresenter = new AudioRoomPresenter(audioMicCallback, this);
            AudioLiveTypeSelectDialog audioLiveTypeSelectDialog = new AudioLiveTypeSelectDialog();
            audioLiveTypeSelectDialog.setListener(new LiveV2PasswordCallback(this));
            audioLiveTypeSelectDialog.show(getSupportFragmentManager(),
                    "AudioLiveTypeSelectDialog");
        } else {
            presenter.sendLiveNotice(liveMode, ((EditText)findViewById(R.id.etQavTitle)).getText().toString());
        }
    }

    private void refreshVideoContainer() {
        // Runs from a delayed post, so the presenter is checked before use.
        if (presenter != null) {
            presenter.showLocalPreview(videoContainer);
        }
    }

    private void updateModeViews() {
        // Video (1) and arena (3) keep the camera and beauty buttons, and only the audio room (11)
        // shows the IM button; audio mode (2) hides both.
        if (liveMode == 1 || liveMode == 3) {
            setFilterMakeup.setVisibility(View.VISIBLE);
            setCamera.setVisibility(View.VISIBLE);
        } else {
            setFilterMakeup.setVisibility(View.GONE);
            setCamera.setVisibility(View.GONE);
        }
        if (liveMode == 11) {
            flIMMessage.setVisibility(View.VISIBLE);
        } else {
            flIMMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Binds all live-content fields after inflating the stub. Callbacks such as showMessage,
     * showLiveItem and the PK and mic methods use these fields without null checks, so they rely
     * on this having run first.
     */
    private void showLiveContent(LiveRoomContribution dayTopUser, LiveRoomContribution weekTopUser) {
        stubLivePrepare.setVisibility(View.GONE);
        stubLiveContent.inflate();
        danmakuView = (DanmakuView) findViewById(R.id.danmakuView);
        noticeView = (MarqueeTextView) findViewById(R.id.noticeView);
        watcherView = findViewById(R.id.tvWatcher);
        diamondNumView = findViewById(R.id.tvDiamondNum);
        chatListView = (ListView) findViewById(R.id.chatroom_listview);
        userInLayout = (AutoLinearLayout) findViewById(R.id.userInLay);
        userInVip = (ImageView) findViewById(R.id.userInVip);
        userInContent = findViewById(R.id.userInContent);
        userLevelRecycler = findViewById(R.id.recyclerViewUserLevelTop);
        int userId = AppStatus.getUserSession().getUserId();
        chatAdapter = new ChatListAdapter(this, messageList, userId, true);
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnItemClickListener(this::onChatItemClick);
        // Horizontal strip of recent viewers. Item animations are off so the frequent adds and
        // removes in showLiveItemAt redraw without animating.
        userLevelRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        userLevelRecycler.setItemAnimator(null);
        userLevelRecycler.addItemDecoration(new SpaceDecoration(5));
        ArrayList<UserComparable> users = new ArrayList<>();
        userAdapter = new BottomUserAdapter(users);
        userLevelRecycler.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(this::onUserItemClick);
        pkLayout = findViewById(R.id.pkLayout);
        leftVideoContainer = findViewById(R.id.leftVideoviewContainer);
        rightVideoContainer = findViewById(R.id.rightVideoviewContainer);
        pkView = findViewById(R.id.pkView);
        ((ImageView) findViewById(R.id.ivGiftLeft)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.ivGiftRight)).setVisibility(View.GONE);
        avatarView = findViewById(R.id.ivAvatar);
        nicknameView = findViewById(R.id.tvNickname);
        fansNumView = findViewById(R.id.tvFansNum);
        richLeftImage = findViewById(R.id.ivRichLeft);
        richRightImage = findViewById(R.id.ivRichRight);
        richNickLeft = findViewById(R.id.tvRichNickLeft);
        richNickRight = findViewById(R.id.tvRichNickRight);
        richContributionLeft = findViewById(R.id.tvRichContributionLeft);
        richContributionRight = findViewById(R.id.tvRichContributionRight);
        chronometer = findViewById(R.id.chronometer);
        TextView hostIdView = findViewById(R.id.tvHostId);
        hostIdView.setText(String.format("ID:%s", String.valueOf(AppStatus.getUserSession().getUserId())));
        ImageLoader.loadAvatar(this, AppStatus.getUserSession().getHeadImage(),
                findViewById(R.id.ivQavhostHeader));
        TextView hostNickView = findViewById(R.id.tvQavhostNick);
        hostNickView.setText(AppStatus.getUserSession().getNick());
        TextView hostFansView = findViewById(R.id.tvQavhostFans);
        hostFansView.setText(String.valueOf(AppStatus.getUserSession().getFansNum()));
        findViewById(R.id.btFollow).setVisibility(View.GONE);
        anchorMicLayout = findViewById(R.id.anchorMicLayout);
        openCloseView = findViewById(R.id.tvOpenClose);
        currentMicImage = findViewById(R.id.ivCurrentMic);
        safeTimeCoverView = findViewById(R.id.tvSafeTimeCover);
        currentNickView = findViewById(R.id.tvCurrentNick);
        currentTimer = findViewById(R.id.tvCurrentTimer);
        vehicleLayout = findViewById(R.id.vehicalLayout);
        vehicleImage = findViewById(R.id.vehicalImage);
        vehicleTitle = findViewById(R.id.vehicalTitle);
        currentDiamondLevelView = findViewById(R.id.tvCurrentDiamondLevel);
        currentGoldLevelView = findViewById(R.id.tvCurrentGoldLevel);
        currentVipImage = findViewById(R.id.ivCurrentVip);
        nextMicImage = findViewById(R.id.ivNextMic);
        nextNickView = findViewById(R.id.tvNextNick);
        nextTimer = findViewById(R.id.tvNextTimer);
        // The host's mic-queue panel is shown for video and audio modes only; the audio room and
        // arena hide it.
        if (liveMode != 11 && liveMode != 3) {
            anchorMicLayout.setVisibility(View.VISIBLE);
        } else {
            anchorMicLayout.setVisibility(View.GONE);
        }
        currentMicImage.setOnClickListener(this::onHangupClicked);
        openCloseView.setOnClickListener(this::onMicClicked);
        // The daily and weekly leader badges stay hidden when the room info carries no such user.
        if (dayTopUser != null) {
            findViewById(R.id.day_leader).setVisibility(View.VISIBLE);
            findViewById(R.id.day_leader).setOnClickListener(view -> onDayLeaderClicked(dayTopUser, view));
            ImageLoader.loadAvatar(this, dayTopUser.getHeadImg(),
                    findViewById(R.id.ivDayLeaderHead));
            LevelBadge.setWealthLevel(dayTopUser.getGoldLevel(),
                    findViewById(R.id.tvUserLevel));
        }
        if (weekTopUser != null) {
            findViewById(R.id.week_leader).setVisibility(View.VISIBLE);
            findViewById(R.id.week_leader).setOnClickListener(view -> onWeekLeaderClicked(weekTopUser, view));
            ImageLoader.loadAvatar(this, weekTopUser.getHeadImg(),
                    findViewById(R.id.ivWeekLeaderHead));
            LevelBadge.setWealthLevel(weekTopUser.getGoldLevel(),
                    findViewById(R.id.tvWeekLeaderLevel));
        }
        findViewById(R.id.iv_get_manager_list).setOnClickListener(this::onManagerListClicked);
        findViewById(R.id.tvContributionRank).setOnClickListener(this::onContributionRankClicked);
        // Audio-room branch: the PK controls are hidden and a four-column seat grid is set up, and
        // the method returns before the PK listeners are attached.
        if (liveMode == 11) {
            findViewById(R.id.tvPkRule).setVisibility(View.GONE);
            findViewById(R.id.tvPkRank).setVisibility(View.GONE);
            findViewById(R.id.ivLinkMicButton).setVisibility(View.GONE);
            findViewById(R.id.rvAudioRoom).setVisibility(View.VISIBLE);
            RecyclerView audioRoomRecycler = findViewById(R.id.rvAudioRoom);
            audioRoomRecycler.setItemAnimator(null);
            Context applicationContext = getApplicationContext();
            audioRoomRecycler.setLayoutManager(new GridLayoutManager(applicationContext, 4));
            ArrayList<AudioPosition> positions = new ArrayList<>();
            audioPositionAdapter = new AudioPositionAdapter(true, positions);
            audioRoomRecycler.setAdapter(audioPositionAdapter);
            audioPositionAdapter.setOnItemChildClickListener(this::onAudioPositionChildClick);
            // Seat data starts empty and is filled through this binding; it needs the
            // audioMicPresenter created in onStartLiveClicked.
            presenter.bindAudioPositions(audioMicPresenter, audioPositionAdapter);
            return;
        }
        // Audio mode (2) and arena (3) hide the PK controls without wiring them, so only video
        // mode (1) reaches the listeners below.
        if (liveMode != 1) {
            findViewById(R.id.tvPkRule).setVisibility(View.GONE);
            findViewById(R.id.tvPkRank).setVisibility(View.GONE);
            findViewById(R.id.ivLinkMicButton).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.tvPkRule).setOnClickListener(this::onPkRuleClicked);
        findViewById(R.id.tvPkRank).setOnClickListener(this::onPkRankClicked);
        findViewById(R.id.ivLinkMicButton).setOnClickListener(this::onLinkMicClicked);
    }

    private FrameLayout leftVideoContainer;
    private FrameLayout rightVideoContainer;
    private LinearLayout pkLayout;
    PkView pkView;
    private LinearLayout anchorMicLayout;
    private ImageView nextMicImage;
    private TextView nextNickView;
    private TextView watcherView;
    private TextView diamondNumView;
    private MarqueeTextView noticeView;
    private ListView chatListView;
    private AutoLinearLayout userInLayout;
    private ImageView userInVip;
    private TextView userInContent;
    private RecyclerView userLevelRecycler;
    AudioPositionAdapter audioPositionAdapter;
    private ConversationPopup chatPopup;
    private ChatListAdapter chatAdapter;
    private LinearLayout vehicleLayout;
    private TextView vehicleTitle;
    private ImageView vehicleImage;
    private DanmakuView danmakuView;
    private TextView currentNickView;
    private TextView currentDiamondLevelView, currentGoldLevelView;
    private ImageView currentVipImage;
    private WaveHelper waveHelper;
    PkPresenter pkPresenter;
    AudioRoomPresenter audioMicPresenter;
    private UserInfoDialog userInfoDialog;
    LinkablePopup settingsPopup;
    private ImLiveManager imManager;
    private boolean isImShown;
    private ConfirmPopup morePopup;
    private BottomUserAdapter userAdapter;
    /**
     * Chat lines backing chatAdapter, capped at 100 entries by showLiveItem.
     */
    private List<ImLvbItem> messageList = new ArrayList<>();
    /**
     * Newest-first list of viewers on screen, at most 10, kept in step with userAdapter's data by
     * user id.
     */
    private ArrayList<UserComparable> userList = new ArrayList<>();
    boolean isArena = false;
    /**
     * 1 video, 2 audio, 3 arena, 11 audio room, as set by the mode taps and initView. The default
     * 1 matches the video tab that showLivePrepare selects.
     */
    private int liveMode = 1;
    /**
     * True from showArenaInfo or hideLiveItem until addLiveItem. While set, the link button and
     * close button leave the PK instead of starting one or quitting.
     */
    private boolean isPkActive = false;
    /**
     * Read in onDestroy and showLiveEnded to decide which side ends the PK or starts the arena
     * countdown.
     */
    boolean isStartedByMe = false;
    BidPresenter linkMicManager;
    private GiftPresenter giftPanel;
    /**
     * Fallback group id for onChatItemClick when the presenter has no room info yet.
     */
    String groupId;
    private PkCallback pkCallback = new LiveV2PkCallback(this);
    private AudioRoomCallback audioMicCallback = new LiveV2RoomCallback(this);
    private GiftCallback giftPanelCallback = new LiveV2GiftCallback(this);
    /**
     * The next guest chosen by the auction, and whether that guest is the one already on the mic;
     * both are read by onGuestTimeCheck and startBidWinner.
     */
    BidWinner bidWinner = null;
    boolean isSameUser = false;
    private LiveBidView linkMicCallback = new LiveV2TimerCallback(this);

    @Override
    protected void onResume() {
        super.onResume();
        if (danmakuView != null) {
            danmakuView.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new IdleStatusChangeEvent(true));
        if (imManager != null) {
            imManager.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //房主退房时，如果pk框还在，且为自己开始的，则主动关闭
        if (pkLayout != null && pkLayout.getVisibility() == View.VISIBLE && !isArena && isStartedByMe) {
            // Leaves the match with argument 1, the same call the close-confirm dialog makes.
            pkPresenter.joinMalt(pkPresenter.getMatchId(), 1);
        }
        // Arena version of the cleanup above: the arena is left by its rule id instead of the
        // match id.
        if (pkLayout != null && pkLayout.getVisibility() == View.VISIBLE && isArena && isStartedByMe) {
            pkPresenter.joinArena(pkPresenter.getRule(), 1);
        }
        if (audioMicPresenter != null) {
            audioMicPresenter.detachView();
        }
        if (pkPresenter != null) {
            pkPresenter.detachView();
        }
        if (danmakuView != null) {
            danmakuView.hide();
        }
        if (handler != null) {
            // Removes any pending refreshRunnable so it cannot run after the activity is gone.
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        new StringBuilder("getCompressPath:").append(result.getImage().getCompressPath());
        presenter.showLocalPreview(videoContainer);
        File file = new File(result.getImage().getCompressPath());
        if (file.exists()) {
            presenter.uploadCover(result.getImage().getCompressPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2019 && resultCode == RESULT_OK) {
            List<Uri> list = data.getParcelableArrayListExtra("extra_result_selection");
            // A URI with no resolvable path is skipped, as is one whose file is missing, so only
            // readable picks reach cropping.
            for (int i = 0; i < list.size(); i++) {
                String photoPath = PhotoPickUtils.getPath(this, list.get(i));
                if (photoPath == null) {
                    continue;
                }
                File photoFile = new File(photoPath);
                if (photoFile.exists()) {
                    Uri uri = list.get(i);
                    PhotoPickUtils.startCrop(this, uri);
                }
            }
        }
        if (requestCode == 2020 && resultCode == RESULT_OK) {
            String path = PhotoPickUtils.getPath(this, PhotoPickUtils.cameraUri);
            if (path == null) {
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            compressImage(file, this::onFileSelected);
        }
    }

    private void onFileSelected(File file) {
        presenter.uploadCover(file.getPath());
    }

    @Override
    public final void showJsonResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            finish();
            return;
        }
        Intent mIntent = new Intent(this.getApplicationContext(), QavCloseActivity.class);
        mIntent.putExtra("duration", jsonObject.optLong("duration"));
        mIntent.putExtra("peopleNum", jsonObject.optInt("peopleNum"));
        mIntent.putExtra("income", jsonObject.optInt("income"));
        mIntent.putExtra("endTime", jsonObject.optLong("endTime"));
        startActivity(mIntent);
        rootLayout.postDelayed(this::finish, 200);
    }

    @Override
    public final void showError2(String file) {
        ImageLoader.load(LiveV2Activity.this, new File(file), ivLiveRoomCover);
        if (findViewById(R.id.ivForceAddCover) != null) {
            ImageLoader.load(LiveV2Activity.this, new File(file), findViewById(R.id.ivForceAddCover));
        }
        if (findViewById(R.id.ivHostimg) != null) {
            ImageLoader.load(LiveV2Activity.this, new File(file), findViewById(R.id.ivHostimg));
        }
    }

    @Override
    public final void showRoomInfo(LiveRoomInfo liveRoomInfo) {
        stubLivePrepare.setVisibility(View.GONE);
        showLiveContent(liveRoomInfo.getDayTopUser(), liveRoomInfo.getWeekTopUser());

        if (isArena) {
            postEventDelayed(new ArenaMatchEvent(1, "", ""));
        }
        presenter.loadAnchorRooms();
    }

    @Override
    public final void showGuardUsers(List<GuardUserListBean.GuardUserInfoListBean> list) {
        rvGuardians.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        GuardUserAdapter guardUserAdapter = new GuardUserAdapter(this, this, list, R.layout
                .item_live_userlevel);
        rvGuardians.setAdapter(guardUserAdapter);
    }

    @Override
    public final void updateLiveItem(ImLvbItem item, boolean isHuman) {
        if (isHuman) {
            userInLayout.setVisibility(View.VISIBLE);
            userInContent.setBackgroundResource(R.drawable.circle_chatroom_item_view);
            userInContent.setText(String.format(getString(R.string.user_in_msg),
                    item.getCustom_virtual_usernick()));
        } else {
            if (!TextUtils.isEmpty(item.getCustom_vehicle_desc())) {
                VehicleInfo.playVehicleAnimation(vehicleImage, vehicleLayout, vehicleTitle,
                        "【" + item.getGroup_custom_usernick() + "】" +
                                item.getCustom_vehicle_desc(),
                        item.getCustom_vehicle_id());
            } else {
                userInLayout.setVisibility(View.VISIBLE);
                userInContent.setBackgroundResource(R.drawable.circle_chatroom_item_view);
                userInContent.setText(String.format(getString(R.string.user_in_msg),
                        item.getGroup_custom_usernick()));
                if (item.getGroup_custom_uservip() == 1) {
                    userInVip.setVisibility(View.VISIBLE);
                } else {
                    userInVip.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void showLiveItem(ImLvbItem item) {
        messageList.add(item);
        if (messageList.size() > 100) {
            messageList.remove(3);
        }
        chatAdapter.notifyDataSetChanged();
        if (chatListView.getCount() > 1) {
            chatListView.setSelection(chatListView.getCount() - 1);
        }
    }

    @Override
    public final void removeLiveItem(ImLvbItem item) {
        if (item.getAction() == 1) {
            userInContent.setText(String.format(getString(R.string.set_manager), "" + item
                    .getGroup_custom_userid()));
        } else if (item.getAction() == 2) {
            userInContent.setText(String.format(getString(R.string.cancle_manager), "" + item
                    .getGroup_custom_userid()));
        }
    }


    @Override
    public final void showLiveItemAt(ImLvbItem item, int type) {
        new StringBuilder("当前线程是否是主线程 : ").append(Looper.myLooper() == Looper.getMainLooper());
        UserComparable userComparable = new UserComparable();
        if (type == 2) {//虚拟用户
            userComparable.setUserId(item.getCustom_virtual_userid());
            userComparable.setUserIcon(item.getCustom_virtual_headimg());
        } else {
            userComparable.setUserId(item.getGroup_custom_userid());
            userComparable.setUserIcon(item.getGroup_custom_headimg());
        }
        if (type == 1 || type == 2) {
            // 用户进房
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getUserId() == userComparable.getUserId()) {
                    return;
                }
            }
            // userList gets the newcomer at the front while addData appends to the adapter, so the
            // removals below look up the object rather than an index.
            userList.add(0, userComparable);
            userAdapter.addData(userComparable);
            userLevelRecycler.requestLayout();
            //界面最多保存前10个
            if (userList.size() > 10) {
                // The oldest entry is dropped from userList and the adapter once there are more than 10.
                UserComparable trimmed = userList.remove(userList.size() - 1);
                userAdapter.getData().remove(trimmed);
                userAdapter.notifyDataSetChanged();
            }
        } else {
            // Removing through the iterator keeps the loop valid while deleting, so every entry
            // with a matching id is removed.
            for (Iterator<UserComparable> iterator = userList.iterator(); iterator.hasNext(); ) {
                UserComparable userComparable2 = iterator.next();
                if (userComparable2.getUserId() == userComparable.getUserId()) {
                    userAdapter.getData().remove(userComparable2);
                    iterator.remove();
                    userAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final void showNotice(String nick, String toNick, String content) {
        if (danmakuView == null) {
            return;
        }
        // A hidden danmaku view is made visible and started on the first notice.
        if (danmakuView.getVisibility() == View.GONE) {
            danmakuView.setVisibility(View.VISIBLE);
            danmakuView.show();
        }
        SpannableStringBuilder span;
        if (!TextUtils.isEmpty(toNick)) {
            String noticeText = String.format(getString(R.string.msg_all_danmu), nick, toNick);
            span = new SpannableStringBuilder(noticeText + content);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), nick.length() + 1, nick.length() + 1 + toNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span = new SpannableStringBuilder(nick + " : " + content);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        IDanmakuItem item = new DanmakuItem(this, span, danmakuView.getWidth());
        item.setTextColor(getResources().getColor(R.color.white));
        item.setTextSize(16);
        danmakuView.addItem(item);
    }

    @Override
    public final void showViewerCount(int bigGiftIds) {
        GiftShareManager.showGiftIcon(bigGiftIds, giftAnimView, LiveV2Activity.this);
    }

    @Override
    public final void showMessage(String watchCount, String voteCount) {
        watcherView.setText(watchCount);
        diamondNumView.setText(voteCount);
    }

    @Override
    public final void showToast3(String text) {
        if (noticeView.getVisibility() != View.VISIBLE) {
            noticeView.setVisibility(View.VISIBLE);
        }
        noticeView.newText(text);
    }

    @Override
    public final void showArenaInfo(ArenaInfo arenaInfo) {
        isPkActive = true;
        isArena = true;

        isStartedByMe = arenaInfo.getStart_user() == 1;
        pkPresenter.setRule(String.valueOf(arenaInfo.getLvb_arena_id()));
        if (isStartedByMe) {
            pkPresenter.queryArena(String.valueOf(arenaInfo.getLvb_arena_id()));
        }

        // These opponent views exist only after showLiveContent, so each one is null-checked.
        if (nicknameView != null) {
            nicknameView.setText(arenaInfo.getIm_custom_nickfrom());
        }
        if (avatarView != null) {
            ImageLoader.loadAvatar(LiveV2Activity.this, arenaInfo.getIm_custom_imagefrom(), avatarView);
        }
        if (fansNumView != null) {
            fansNumView.setText(arenaInfo.getDiamond());
        }
        // Subscribers are told two seconds later, with type 2 and the opponent's image and nick.
        postEventDelayed(new ArenaMatchEvent(2, arenaInfo.getIm_custom_imagefrom(), arenaInfo.getIm_custom_nickfrom()));

        // 显示pk框
        // 隐藏连麦按钮 隐藏pk规则按钮 隐藏pk榜按钮
        findViewById(R.id.ivLinkMicButton).setVisibility(View.GONE);
        findViewById(R.id.tvPkRule).setVisibility(View.GONE);
        findViewById(R.id.tvPkRank).setVisibility(View.GONE);
        pkLayout.setVisibility(View.VISIBLE);
        pkView.updatePkText(AppStatus.getUserSession().getNick() + " ", " " + arenaInfo.getIm_custom_nickfrom());
        presenter.startArenaRelay(leftVideoContainer, rightVideoContainer, arenaInfo);
    }

    @Override
    public final void showLiveEnded() {
        if (isArena && !isStartedByMe) {
            String rule = pkPresenter.getRule();
            pkPresenter.startArenaCountdown(rule, AppStatus.getUserSession().getUserId());
        }
    }

    @Override
    public final void showLoading() {
        pkPresenter.queryMalt(pkPresenter.getMatchId());
    }

    @Override
    public final void showSystemMessage(String fromUserId, String nickName, String linkMicId) {
        if (linkMicManager != null && linkMicManager.isBidSubmitted()) {
            return;
        }
        pkPresenter.setMatchId(linkMicId);
        getSupportFragmentManager();
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list.size() > 0) {
            for (Fragment f : list) {
                if (f.getTag() == null) {
                    continue;
                }
                if (f.getTag().equals("pk-apply-dialog")) {
                    try {
                        getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                    } catch (Exception e) {
                    }
                }
            }
        }
        SendAcceptLinkMacroDialog sendAcceptLinkMacroDialog = SendAcceptLinkMacroDialog.newAcceptInstance(Integer.valueOf(fromUserId), nickName, linkMicId);
        sendAcceptLinkMacroDialog.show(getSupportFragmentManager(), "pk-apply-dialog");
    }

    @Override
    public final void hideLiveItem(ImLvbItem resultMessage) {
        if (liveMode == 3) {
            return;
        }
        anchorMicLayout.setVisibility(View.GONE);
        // 设置昵称 头像 钻石数量
        nicknameView.setText(resultMessage.getGroup_custom_anchornick());
        ImageLoader.loadAvatar(LiveV2Activity.this, resultMessage.getGroup_custom_anchorheadimg(), avatarView);
        fansNumView.setText(resultMessage.getAuthorToDiamond());
        // 连麦按钮改为取消
        ((TextView) findViewById(R.id.ivLinkMicButton)).setText(R.string.cancel);
        // 设置PK启动标志
        isPkActive = true;
        //显示pk框
        pkLayout.setVisibility(View.VISIBLE);
        // 清空pk框信息 重置进度条
        resetPkViews();

        pkView.updatePkText(AppStatus.getUserSession().getNick() + " ", " " + resultMessage.getGroup_custom_anchornick());

        presenter.startImRelay(leftVideoContainer, rightVideoContainer, resultMessage);
        // 启动倒计时
        String matchId = pkPresenter.getMatchId();
        pkPresenter.startMaltCountdown(matchId, AppStatus.getUserSession().getUserId());
    }

    @Override
    public final void addLiveItem(ImLvbItem item) {
        // 恢复主播麦位
        anchorMicLayout.setVisibility(View.VISIBLE);
        // 设置PK未激活状态
        isPkActive = false;
        // 关闭礼物面板
        if (giftPanel != null) {
            giftPanel.dismissGiftDialog();
        }
        // 隐藏pk框
        pkLayout.setVisibility(View.GONE);
        chronometer.stop();
        chronometer.setVisibility(View.GONE);
        presenter.resetLiveViews();
        pkPresenter.stopCountdown();
        // 重置进度条
        resetPkViews();
        if (item.getGroup_custom_type() == 12) {
            ((TextView) findViewById(R.id.ivLinkMicButton)).setText(R.string.link);
        }
        //显示结果
        ArenaResultDialog.newInstance(item, item.getGroup_custom_type() == 12 ? 1 : 2)
                .show(getSupportFragmentManager(), "pk-result-dialog");
    }

    @Override
    public final void showBidWinnerError() {
        ToastUtils.show(getString(R.string.pk_network_bad),
                Toast.LENGTH_SHORT);

        if (isArena) {
            pkPresenter.joinArena(pkPresenter.getRule(), 1);
        } else {
            pkPresenter.joinMalt(pkPresenter.getMatchId(), 1);
        }
    }

    private void resetPkViews() {
        // Sets both sides to a zero ratio and blanks names, contributions and avatars; loading an
        // empty URL is how avatars are blanked throughout this class.
        pkView.updateGiftRatio(0.0f, 0.0f);
        richNickLeft.setText("");
        ImageLoader.loadAvatar(LiveV2Activity.this, "", richLeftImage);
        richContributionLeft.setText("");
        richNickRight.setText("");
        ImageLoader.loadAvatar(LiveV2Activity.this, "", richRightImage);
        richContributionRight.setText("");
    }

    /**
     * Blanks the current-mic slot; called after a guest is ended in startBidWinner and when the
     * mic switch is turned off.
     */
    final void resetCurrentMic() {
        currentNickView.setText("");
        ImageLoader.loadAvatar(this, "", currentMicImage);
        currentDiamondLevelView.setVisibility(View.GONE);
        currentGoldLevelView.setVisibility(View.GONE);
        currentVipImage.setVisibility(View.GONE);
    }

    private void onHangupClicked(View view) {
        // The hang-up prompt appears only while a guest holds the mic, and its cancel button does
        // nothing.
        if (linkMicManager.getWinner() != null) {
            new NotifyDialog()
                    .showWithListeners(getString(
                            R.string.warning), getString(R.string.sure_to_hangup),
                            getString(R.string.cancel),  getString(R.string.string_confirm),
                            getSupportFragmentManager(), LiveV2Activity::onIgnoredDialog,
                            this::onHangupConfirmed);
        }
    }

    private static void onIgnoredDialog(DialogInterface dialog, int which) {
    }

    private void onHangupConfirmed(DialogInterface dialog, int which) {
        // 通知连麦用户结束本次连麦
        String userId = String.valueOf(linkMicManager.getWinner().getUserId());
        presenter.sendC2CMessage(userId, 15, new JSONObject());
        linkMicManager.endLiveBid(linkMicManager.getWinner().getGuestLiveId(), 2);
    }

    private void onMicClicked(View view) {
        // Toggles bidding. When bids are open, it closes them only if nobody is on the mic and
        // otherwise shows a toast; when bids are closed, it opens them.
        if (linkMicManager.isBidSubmitted()) {
            if (linkMicManager.getWinner() == null) {
                linkMicManager.sendBidStatus(false);
            } else {
                ToastUtils.show(getString(R.string.current_mic_is_not_empty), Toast.LENGTH_SHORT);
            }
        } else {
            linkMicManager.sendBidStatus(true);
        }
    }

    private void onDayLeaderClicked(LiveRoomContribution mDayTopUser, View view) {
        // Tapping oneself does nothing. Other users open a profile, and the last flag tells the
        // dialog whether this is an audio room.
        int userId = mDayTopUser.getUserId();
        if (userId == AppStatus.getUserSession().getUserId()) {
            return;
        }
        userInfoDialog = new UserInfoDialog();
        userInfoDialog.showUserInfo(
                getSupportFragmentManager(), this, mDayTopUser.getUserId(),
                Boolean.TRUE, AppStatus.getUserSession().getUserId(), "",
                liveMode == 11
        );
    }

    private void onWeekLeaderClicked(LiveRoomContribution mWeekTopUser, View view) {
        // Same flow as the daily leader, for the weekly top user.
        int userId = mWeekTopUser.getUserId();
        if (userId == AppStatus.getUserSession().getUserId()) {
            return;
        }
        userInfoDialog = new UserInfoDialog();
        userInfoDialog.showUserInfo(
                getSupportFragmentManager(), this, mWeekTopUser.getUserId(),
                Boolean.TRUE, AppStatus.getUserSession().getUserId(), "",
                liveMode == 11
        );
    }

    private void onManagerListClicked(View view) {
        SetManagerDialog setManagerDialog = new SetManagerDialog();
        // The manager list gets type 1 for the audio room and 0 otherwise, based on the
        // presenter's stored live type rather than liveMode.
        int type = presenter.getLiveType() == 11 ? 1 : 0;
        setManagerDialog.showDialog(this, getSupportFragmentManager(), "SetManagerDialog",
                type, true,
                AppStatus.getUserSession().getUserId());
    }

    private void onContributionRankClicked(View view) {
        // The rank dialog is keyed by the host's own id, with 1 for the audio room and 0
        // otherwise.
        LiveRoomContributionRankDialog liveRoomContributionRankDialog = LiveRoomContributionRankDialog
                .newInstance(AppStatus.getUserSession().getUserId(), liveMode == 11 ? 1 : 0);
        liveRoomContributionRankDialog.show(getSupportFragmentManager(), "LiveRoomContributionRankDialog");
    }

    private void onPkRuleClicked(View view) {
        pkPresenter.loadPkVersion();
    }

    private void onPkRankClicked(View view) {
        startActivity(new Intent(this.getApplicationContext(), PkRankActivity.class));
    }

    private void onLinkMicClicked(View view) {
        // The same button cancels a running PK, is refused with a toast while bidding is open, and
        // otherwise loads PK info to start one.
        if (isPkActive) {
            pkPresenter.joinMalt(pkPresenter.getMatchId(), 1);
        } else {
            if (linkMicManager.isBidSubmitted()) {
                ToastUtils.show("开启上麦后不能进行连麦PK", Toast.LENGTH_SHORT);
            } else {
                pkPresenter.loadPkInfo();
            }
        }
    }

    private void onAudioPositionChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The seat's rank is rewritten as adapter position + 1 before any action, so the first
        // grid cell is rank 1.
        AudioPosition position2 = (AudioPosition) audioPositionAdapter.getData().get(position);
        position2.setRank(position + 1);
        switch (view.getId()) {
            // Status 1 calls setPosition with action 1, and status 2 calls operatePosition with
            // action 2 as this host; other statuses do nothing.
            case R.id.btOption:
                if (position2.getStatus() == 1) {
                    audioMicPresenter.setPosition(1, position2.getRank(), position2.getUserId());
                    return;
                }
                if (position2.getStatus() == 2) {
                    AudioRoomPresenter roomPresenter = audioMicPresenter;
                    roomPresenter.operatePosition(2, AppStatus.getUserSession().getUserId(), position2.getUserId(),
                            position2.getRank());
                }
                break;
            case R.id.btRefuse:
                // Refusing always calls setPosition with action 2 for the tapped seat, whatever
                // its status.
                audioMicPresenter.setPosition(2, position2.getRank(), position2.getUserId());
                return;
            case R.id.ivGift: {
                // Gifting oneself is ignored. The gift presenter is built on first use and opened
                // with type 8 and the audio room's id.
                int userId = position2.getUserId();
                if (userId != AppStatus.getUserSession().getUserId()) {
                    if (giftPanel == null) {
                        giftPanel = new GiftPresenter(giftPanelCallback, this);
                    }
                    giftPanel.showGiftDialog(findViewById(R.id.content), position2.getUserId(),
                            getSupportFragmentManager(), 8, audioMicPresenter.getRoomId());
                    return;
                }
                break;
            }
            case R.id.ivMute: {
                // The action follows the seat's forbid flag: 3 when it is set, 1 when it is not.
                position2.isIsforbid();
                AudioRoomPresenter roomPresenter = audioMicPresenter;
                int action = position2.isIsforbid() ? 3 : 1;
                roomPresenter.operatePosition(action, AppStatus.getUserSession().getUserId(), position2
                        .getUserId(), position2.getRank());
                return;
            }
            default:
                break;
        }
    }

    private void onUserItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 点击头像小图标
        UserComparable userComparable = (UserComparable) (userAdapter.getData().get(position));

        //进入成员详情页
        int userId = userComparable.getUserId();
        if (userId == AppStatus.getUserSession().getUserId()) {
            ToastUtils.show(getString(R.string.cant_set_yourself), Toast.LENGTH_SHORT);
            return;
        }
        if (userInfoDialog == null) {
            userInfoDialog = new UserInfoDialog();
        }
        userInfoDialog.showUserInfo(
                getSupportFragmentManager(), this, userComparable.getUserId(),
                Boolean.TRUE, AppStatus.getUserSession().getUserId(), "",
                liveMode == 11
        );
    }

    private void onChatItemClick(AdapterView adapterView, View view, int position, long itemId) {
        // Lines with user id 0 are ignored, and self taps show a toast. The group id comes from
        // the room info when it is loaded, else from the groupId field; with neither, no dialog
        // opens.
        ImLvbItem item = this.messageList.get(position);
        if (item.getGroup_custom_userid() == 0) {
            return;
        }
        int userId = item.getGroup_custom_userid();
        if (userId == AppStatus.getUserSession().getUserId()) {
            // 不能点击自己
            ToastUtils.show(getString(R.string.cant_set_yourself), Toast.LENGTH_SHORT);
            return;
        }

        if (userInfoDialog == null) {
            userInfoDialog = new UserInfoDialog();
        }
        boolean isHost = liveMode == 11;
        String groupId;
        if (presenter.getRoomInfo() != null) {
            groupId = presenter.getRoomInfo().getGroupId();
        } else {
            groupId = this.groupId;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        userInfoDialog.showUserInfo(
                getSupportFragmentManager(), this, item
                        .getGroup_custom_userid(),
                Boolean.TRUE, AppStatus.getUserSession().getUserId(),
                groupId, isHost
        );
    }

    private void onForceCoverClicked(View view) {
        showMorePopup();
    }

    private void onForceNextClicked(View view) {
        // Does nothing until a cover exists. Then the topic is saved under key_qav_title for
        // showLivePrepare to read back, and the prepare panel replaces the stub.
        if (presenter.loadCoverPath()) {
            PreferenceUtils.put(LiveV2Activity.this, "key_qav_title",
                    ((EditText)findViewById(R.id.etForceQavTitle)).getText().toString());
            stubForceUploadCover.setVisibility(View.GONE);
            showLivePrepare();
        }
    }

    private void showMorePopup() {
        // The first call only constructs the popup; later calls show the existing one.
        if (morePopup == null) {
            morePopup = new ConfirmPopup(this, this::onMorePopupClicked, rootLayout);
        } else {
            morePopup.show();
        }
    }

    private void onMorePopupClicked(View view2) {
        // btn_tip opens the image picker and btn_sure the photo capture, and their results return
        // through onActivityResult or takeSuccess. The popup is dismissed for any view id.
        switch (view2.getId()) {
            case R.id.btn_tip:
                PhotoPickUtils.openImagePicker(this, 1);
                break;
            case R.id.btn_sure:
                PhotoPickUtils.pickPhoto(this, getTakePhoto(), 2, 1, true, true, true, false, 2, 800, 800);
                break;
        }
        morePopup.dismiss();
    }

    private boolean onRootTouch(View view, MotionEvent event) {
        // Any touch on the root shows the beauty panel except in the audio room; returning false
        // leaves the event to the normal handlers.
        if (presenter.getLiveType() != 11) {
            beautyControllerContainer.setVisibility(View.VISIBLE);
        }
        return false;
    }

    private void onAudioAnimInflated(ViewStub viewStub, View view) {
        // This tag is what onAudioTypeClicked checks to reuse the inflated stub instead of
        // inflating again.
        stubAudioAnim.setTag("inflated");
    }

    private void stopAudioAnim() {
        // The avatar view exists only after the audio stub is inflated, which is also when
        // waveHelper is created, so waveHelper is set whenever cancel runs here. Loading an empty
        // path clears the background GIF.
        stubAudioAnim.setVisibility(View.GONE);
        if (findViewById(R.id.ivAnimAvatar) != null) {
            findViewById(R.id.ivAnimAvatar).clearAnimation();
            ImageLoader.load(LiveV2Activity.this, "", findViewById(R.id.ivAudioGif));
            waveHelper.cancel();
        }
    }

    @OnClick({
            R.id.llGuardian,
            R.id.setCamera,
            R.id.setFilterMakeup,
            R.id.setFilterTop,
            R.id.ivClose,
            R.id.flIMMessage,
            R.id.ivCars
    })
    public void onViewClicked(View view) {
        // Click handler bound through Butter Knife for the top-level buttons listed above.
        switch (view.getId()) {
            case R.id.flIMMessage:
                // Clearing isImShown lets the reply in onConversationsLoaded open the conversation
                // popup.
                isImShown = false;
                imManager.loadConversations();
                break;
            case R.id.setCamera:
                presenter.switchCamera();
                break;
            case R.id.setFilterMakeup:
                presenter.toggleBeauty(faceunityMakeup, faceunityControl);
                break;
            case R.id.setFilterTop:
                break;
            case R.id.llGuardian:
                Intent intent1 = new Intent(LiveV2Activity.this, GuardListActivity.class);
                startActivity(intent1.putExtra("anchorId", AppStatus.getUserSession().getUserId()));
                break;
            case R.id.ivCars:
                Intent intent = new Intent(LiveV2Activity.this, GuardActivity.class);
                startActivity(intent.putExtra("anchorId", AppStatus.getUserSession().getUserId()));
                break;
            case R.id.ivClose:
                // During a PK, closing asks first, and confirming leaves the PK without quitting
                // the room. The audio room closes through its own presenter; other modes ask the
                // live presenter to quit.
                if (isPkActive) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(R.string.warning);
                    alertDialog.setMessage(R.string.quit_cancel_link);
                    alertDialog.setPositiveButton(R.string.string_confirm,
                            this::onQuitConfirmed);
                    alertDialog.setNegativeButton(R.string.cancel,
                            LiveV2Activity::onQuitCancelled);
                    alertDialog.create().show();
                    return;
                }
                if (liveMode == 11) {
                    audioMicPresenter.closeRoom();
                    return;
                }
                presenter.requestQuit(true);
                break;
        }
    }

    private static void onQuitCancelled(DialogInterface dialog, int which) {
    }

    private void onQuitConfirmed(DialogInterface dialog, int which) {
        // Leaves the arena by its rule or the match by its id; the room itself stays open.
        if (isArena) {
            pkPresenter.joinArena(pkPresenter.getRule(), 1);
        } else {
            pkPresenter.joinMalt(pkPresenter.getMatchId(), 1);
        }
    }

    @Override
    public final FragmentManager getViewFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public final void enableLiveItem(ImLvbItem item) {
        // 下一个麦位就位
        nextNickView.setText(item.getGroup_custom_usernick());
        ImageLoader.loadAvatar(LiveV2Activity.this, item.getGroup_custom_userheadimg(), nextMicImage);
        // 如果未开启上麦倒计时,那么就要设置待连麦用户
        if (!nextTimer.isRunning()) {
            // 如果已经确定好了待连麦用户,那么就不需要在设置的了
            if (linkMicManager.getPendingWinner() != null) {
                return;
            }
            BidWinner bidWinner = new BidWinner();
            bidWinner.setNick(item.getGroup_custom_usernick());
            bidWinner.setUserId(item.getGroup_custom_userid());
            bidWinner.setHeadImg(item.getGroup_custom_userheadimg());
            linkMicManager.setPendingWinner(bidWinner);
            // 按竞拍时间开始倒计时
            nextTimer.setBase(presenter.getRoomInfo().getAuctionTime() * 1000 +
                    SystemClock.elapsedRealtime());
            nextTimer.start();
            nextTimer.setOnTimeFinishLisenter(this::onAuctionTimerEnd);
        }
    }

    private void onAuctionTimerEnd() {
        linkMicManager.requestBidWinner();
    }

    @Override
    public final void focusLiveItem(ImLvbItem item) {
        if (item.getGuestLiveSwitch() == 1) {
            if (item.getAuctionStatus() == 1) {
                // 上麦开关开启时只清空下麦位
                clearNextMic();
            }
        } else {
            // 上麦开关关闭,清空当前麦位和下麦位
            clearNextMic();

            // Listeners are cleared before the stops, as greetLiveItem also does before restarting
            // currentTimer, so neither timer calls back into bid handling after this.
            currentTimer.setOnTimeFinishLisenter(null);
            nextTimer.setOnTimeFinishLisenter(null);
            currentTimer.stop();
            nextTimer.stop();
            resetCurrentMic();
        }
    }

    @Override
    public final void greetLiveItem(ImLvbItem item) {
        new StringBuilder("当前上麦：").append(item.getGroup_custom_usernick()).append("-").append(item
                .getGuestLiveId());
        // 当前麦位倒计时之前,先将下麦位清空
        clearNextMic();
        // 当前麦位就位
        if (item.getIsAuth() == 1) {
            currentGoldLevelView.setVisibility(View.GONE);
            currentDiamondLevelView.setVisibility(View.VISIBLE);
            LevelBadge.setDiamondLevel(item.getDiamondLevel(), currentDiamondLevelView);
        } else {
            currentGoldLevelView.setVisibility(View.VISIBLE);
            currentDiamondLevelView.setVisibility(View.GONE);
            LevelBadge.setWealthLevel(item.getGoldLevel(), currentGoldLevelView);
        }
        currentVipImage.setVisibility(item.getGroup_custom_uservip() == 1 ? View.VISIBLE : View.GONE);
        // 设定当前连麦用户
        linkMicManager.setWinnerInfo(item.getGroup_custom_usernick(),
                item.getGroup_custom_userid(), item.getGroup_custom_headimg(),
                item.getGuestLiveId());
        presenter.setRoomListener(linkMicManager);
        currentNickView.setText(item.getGroup_custom_usernick());
        ImageLoader.loadAvatar(LiveV2Activity.this, item.getGroup_custom_headimg(), currentMicImage);
        safeTimeCoverView.setVisibility(View.VISIBLE);
        // 启动保护时间倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountdownTextTimer(this, item.getProtectDuration() * 1000,
                1000);
        countDownTimer.start();
        currentMicImage.setEnabled(false);
        // 启动倒计时
        new StringBuilder("当前麦序倒计时开始:").append(item.getDuration());
        // currentTimer runs for duration seconds and nextTimer for ten seconds less, so the next
        // winner is requested before the slot ends: with duration 60, nextTimer fires at 50 s and
        // currentTimer at 60 s.
        currentTimer.setOnTimeFinishLisenter(null);
        currentTimer.stop();
        currentTimer.setBase(item.getDuration() * 1000 + SystemClock.elapsedRealtime
                ());
        currentTimer.start();
        currentTimer.setOnTimeFinishLisenter(this::onGuestTimeCheck);
        nextTimer.setBase((item.getDuration() - 10) * 1000 +
                SystemClock.elapsedRealtime());
        nextTimer.start();
        nextTimer.setOnTimeFinishLisenter(this::onGuestTimerEnd);
    }

    private void onGuestTimeCheck() {
        // Runs when the slot ends. A chosen next winner with no auction settling takes over
        // through startBidWinner; while the auction is settling nothing happens; with no next
        // winner, the current guest's bid is ended with argument 1.
        if (!linkMicManager.isBidPending() && bidWinner != null) {
            startBidWinner();
        } else if (linkMicManager.isBidPending()) {// 结算竞拍ing
            return;
        } else if (!linkMicManager.isBidPending() && bidWinner == null && linkMicManager
                .getWinner() != null) {
            linkMicManager.endLiveBid(linkMicManager.getWinner().getGuestLiveId(), 1);
        }
    }

    private void onGuestTimerEnd() {
        linkMicManager.requestBidWinner();
    }

    private void clearNextMic() {
        // Clearing the pending winner lets enableLiveItem choose a new next guest and start a
        // fresh auction countdown.
        linkMicManager.setPendingWinner(null);
        nextNickView.setText("");
        ImageLoader.loadAvatar(this, "", nextMicImage);
    }

    @Subscribe
    public void onMaltEvent(MaltEvent maltEvent) {
        new StringBuilder("onMaltEvent:").append(maltEvent.getMaltId());
        pkPresenter.setMatchId(maltEvent.getMaltId());
    }

    final void startBidWinner() {
        // Copies the chosen winner into an ImLvbItem, with the head image used for both the user
        // and anchor image fields. A different user already on the mic is ended and the slot
        // cleared first, while the same user keeps the link. An arena message of type 22 then
        // announces the new guest.
        ImLvbItem item = new ImLvbItem();
        item.setGuestLiveId(bidWinner.getGuestLiveId());
        item.setGroup_custom_userid(bidWinner.getUserId());
        item.setGroup_custom_usernick(bidWinner.getNick());
        item.setGroup_custom_headimg(bidWinner.getHeadImg());
        item.setGroup_custom_anchorheadimg(bidWinner.getHeadImg());
        item.setPrice(bidWinner.getPrice());
        item.setProtectDuration(bidWinner.getProtectDuration());
        item.setDuration(bidWinner.getDuration());
        item.setWaitTime(bidWinner.getWaitTime());
        item.setGroup_custom_user_gold_level(bidWinner.getGoldLevel());
        item.setGroup_custom_user_diamond_level(bidWinner.getDiamondLevel());
        item.setGroup_custom_userauthor(bidWinner.getIsAuth());
        item.setGroup_custom_uservip(bidWinner.getIsVip());
        // 首先先结束当前的连麦对象
        if (linkMicManager.getWinner() != null) {
            if (!isSameUser) {
                linkMicManager.endLiveBid(linkMicManager.getWinner().getGuestLiveId(), 1);
                resetCurrentMic();
                // 如果当前下麦位是空,那么就不需要执行接收新连麦对象的操作
                if (bidWinner == null) {
                    return;
                }
            } else {
                new StringBuilder("同一用户，不需要挂断:").append(item.getGroup_custom_usernick());
            }
        }
        // 开启新连麦
        presenter.sendArenaMessage(22, item);
    }

    @Override
    public void onConversationsLoaded(List<TIMConversation> list) {
        boolean canPopup = false;
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUnreadMessageNum() > 0) {
                    canPopup = true;
                    break;
                } else {
                    continue;
                }
            }

        }
        if (canPopup) {
            findViewById(R.id.tvMsgUnRead).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvMsgUnRead).setVisibility(View.GONE);
        }

        if (list == null || list.size() == 0) {
            return;
        }
        if (chatPopup == null) {
            chatPopup = new ConversationPopup(this, beautyControllerContainer);
            for (TIMConversation conversation : list) {
                chatPopup.addConversation(new ImConversation(conversation));
            }
        }
        // While isImShown is still true from onAudioRoomClicked, a load only refreshes the badge
        // and the popup stays closed.
        if (isImShown) {
            return;
        }
        chatPopup.show();
    }

    @Override
    public void onNewMessageReceived(TIMMessage timMessage) {
        if (chatPopup == null) {
            return;
        }
        if (AppStatus.getUserSession().getImNoDisturb() == 1) {
            return;
        }
        if (timMessage == null) {
            return;
        }
        ImConversation imConversation = new ImConversation(timMessage.getConversation());
        for (ImConversation conversation : chatPopup.getConversations()) {
            if (imConversation.equals(conversation)) {
                conversation.setLastMessage(timMessage);
                chatPopup.updateConversation(conversation);
                return;
            }
        }
        imConversation.setLastMessage(timMessage);
        chatPopup.addConversation(imConversation);
        Collections.sort(chatPopup.getConversations());
    }
}
