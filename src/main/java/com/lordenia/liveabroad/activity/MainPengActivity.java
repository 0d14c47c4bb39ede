/*
 * Shows a vertical, page-by-page feed of recommended videos, all played through one shared AliVc
 * player drawn on a single SurfaceView, with controls to follow, gift, call or open the profile of
 * the user behind the current item. initView wires the player, the recycler with its paging layout
 * manager and adapter, and the chronometer, then sends the first recommendation request. Every
 * request made with this activity as callback reports back through okGoSuccess or okGoError, which
 * branch on the numeric request type given to apiClient.send. A call runs from a click, through
 * permission checks, to a 6004 request whose response either opens a price confirmation dialog or
 * starts CallV2Activity directly. Package-private static helpers at the end expose the player, the
 * cover image and the pause state to code outside the instance, and onDestroy releases the player,
 * timer, handler and network client.
 */
package com.lordenia.liveabroad.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.ChronometerView;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftSuccessView;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.dialog.FantasyNotifyDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.entity.PengItem;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.entityBus.FateMatchEvent;
import com.lordenia.liveabroad.entityBus.FateMatchMember;
import com.lordenia.liveabroad.entityBus.IdleStatusChangeEvent;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.layoutmanager.ViewPagerLayoutManager;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ActivityDialog;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.permission.AudioPermission;
import com.lordenia.liveabroad.utils.permission.CameraPermission;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements SendGiftSuccessView to hear about sent gifts, and OkGoCallback so every apiClient
 * request started with this activity as callback ends in okGoSuccess or okGoError.
 */
public class MainPengActivity extends BaseMvpActivity implements SendGiftSuccessView, OkGoCallback {

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_liveStatus)
    TextView tvLiveStatus;
    @BindView(R.id.tv_anchorNick)
    TextView tvAnchorNick;
    @BindView(R.id.follow)
    ImageView follow;
    @BindView(R.id.gift)
    ImageView gift;
    @BindView(R.id.invite)
    ImageView invite;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.vip_title)
    TextView vipTitle;
    @BindView(R.id.vip_tips)
    TextView vipTips;

    @BindView(R.id.buy_vip)
    Button buyVip;
    @BindView(R.id.rl_vip)
    AutoRelativeLayout rlVip;
    @BindView(R.id.bt_match)
    TextView btMatch;
    @BindView(R.id.chronometer)
    ChronometerView chronometer;

    /**
     * Not bound by ButterKnife: playFirstPage sets it to the cover image of the first recycler
     * child, and onPause and the play click check it for null before using it.
     */
    ImageView thumbView;
    @BindView(R.id.splash)
    RelativeLayout splash;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.rootView)
    AutoRelativeLayout rootView;

    @BindView(R.id.video_view)
    SurfaceView mVideoView;
    @BindView(R.id.tv_matchinfo)
    TextView tvMatchinfo;
    @BindView(R.id.loading)
    ImageView mLoadingView;
    @BindView(R.id.close)
    ImageView close;

    /**
     * True until the first recommendation response that carries a video; while true, requestPeng
     * shows the loading dialog and the lock branch skips posting its pause runnable.
     */
    private boolean isFirstLoad = true;
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_main_peng;
    }


    private ApiClient apiClient;    //网络请求
    private ViewPagerLayoutManager layoutManager;

    int pageIndex = 0;

    FantasyNotifyDialog fantasyDialog;

    /**
     * Set to 2 before each call request; startCallRequest maps 2 to request type 1 and any other
     * value to 2, and the raw value also goes into TRTCParam and CallV2Activity.startCall.
     */
    int callType;

    BaseRecyclerAdapter<PengItem> adapter;

    @Override
    public void finish() {
        super.finish();
        // Matches the enter animation set in onCreate: the screen slides out downward, and the
        // screen beneath it gets no animation.
        overridePendingTransition(0, R.anim.fly_from_bottom_out);
    }

    PengItem currentItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fly_from_bottom_in, 0);
    }

    @Override
    protected final CharSequence getTitleText() {
        return null;
    }

    @Override
    protected final boolean isAutoHideBar() {
        return false;
    }

    @Override
    protected final boolean isTitleVisible() {
        return false;
    }

    @Override
    protected final void initView() {

        // App mode 1 hides the match controls; the same check makes requestPeng send 10004 instead
        // of 6002 and skips the VIP lock and the call price dialog.
        if (AppStatus.getInstance().getConfig().getAppMode() == 1) {
            btMatch.setVisibility(View.GONE);
            tvMatchinfo.setVisibility(View.GONE);
        }

        //初始化播放器
        player = new AliVcMediaPlayer(AppStatus.getInstance());
        // Crops the video so it fills the surface instead of showing bars.
        player.setVideoScalingMode(
                MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        // onPrepared and onStopped have empty bodies, so playback start is only seen through the
        // frame info callback.
        player.setPreparedListener(() -> onPrepared());
        player.setFrameInfoListener(() -> onFrameInfo());
        player.setErrorListener((code, msg) -> onPlayerError(code, msg));
        player.setStoppedListener(() -> onStopped());
        player.setCompletedListener(() -> onCompleted());
        mVideoView.getHolder().addCallback(new PengSurfaceCallback(this));
        //初始化RecycleView
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);

        // The adapter starts with null data; each recommendation response adds at most one item
        // through addData.
        adapter = new PengItemAdapter(this, this, null, R.layout.fragment_peng_item);
        adapter.setOnItemClickListener((parent, itemView, position, data) -> onItemClick(parent, itemView, position, data));

        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        chronometer.setOnTickChangeListener((chronometer, seconds) -> onTick(chronometer, seconds));
        // onDestroy sets this page listener back to null, so the layout manager no longer holds
        // it.
        layoutManager.setPageListener(new PengPageChangeListener(this));

        // The splash overlay is shown while the stored flag reads true, with true as the fallback;
        // the splash click stores false.
        if(PreferenceUtils.get(this, "", true)){
            splashStep = 0;
            splash.setVisibility(View.VISIBLE);
        }

        // Must be built before requestPeng, which sends through it.
        apiClient = new ApiClient(this, this);
        requestPeng(true);

        btMatch.setOnClickListener(v -> onMatchClick(v));

    }

    /**
     * On a rendered frame the loading state is cleared and, 100 ms later, the cover is hidden so
     * the video shows through.
     */
    private void onFrameInfo() {
        hideLoadingState();
        thumbView.postDelayed(() -> hideThumbnailDelayed(), 100);
    }

    private void hideThumbnailDelayed() {
        thumbView.setVisibility(View.INVISIBLE);

    }

    /**
     * On a player error the loading state is cleared and the cover is shown again in place of the
     * video.
     */
    private void onPlayerError(int code, String msg) {
        StringBuilder Builder = new StringBuilder();
        Builder.append("error:").append(code).append("-").append(msg);
        hideLoadingState();
        thumbView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the current item's video looping by preparing the same URL again.
     */
    private void onCompleted() {
        //播放完成，重新play同一个播放源
        player.prepareAndPlay(currentItem.getUrl());
    }

    /**
     * The selected state of btMatch means matching is in progress; fateMatchEvent sets and clears
     * it. A click sends 6048 to start or 6049 to stop, each with its own callback object instead
     * of okGoSuccess.
     */
    private void onMatchClick(View v) {
        if (!btMatch.isSelected()) {//未处于匹配状态
            apiClient.send(6048, null, true
                    , new MainPengFateMatchCallback(this));
        } else { //处于匹配状态
            apiClient.send(6049, null, true
                    , new PengMatchCallback(this));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMember(FateMatchMember event) {
        onlineCount = event.getNum();
        if (!btMatch.isSelected())
            tvMatchinfo.setText(getOnlineText());
    }

    private int onlineCount;

    @SuppressLint("DefaultLocale")
    private String getOnlineText() {
        return String.format(getString(R.string.online_user), onlineCount);
    }

    /**
     * RecycleView Item点击回调
     */
    private void onItemClick(RecyclerView parent, View itemView, int position, Object data) {
        StringBuilder Builder = new StringBuilder();
        Builder.append("").append(position);
        PengItem item = (PengItem) adapter.getData().get(position);
        if (item.getIsOnline() == 1) {

            //调用视频通话接口
            callType = 2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO};
                this.checkPermissions(permissions);
            } else {
                checkCallPermissions();
            }
        }

    }
    /**
     * 计时器跳动回调
     */
    private void onTick(ChronometerView chronometer, long seconds) {
        // Nothing changes while the chronometer is counting; on a tick where it has stopped, the
        // VIP lock panel is hidden.
        if (chronometer.isCounting())
            return;
        if (rlVip != null)
            rlVip.setVisibility(View.GONE);
    }

    /**
     * Hides the play button and the loading image and stops its frame animation. The cast expects
     * an AnimationDrawable, and any exception here is caught and dropped.
     */
    private void hideLoadingState() {
        try {
            if (play != null && play.getVisibility() == View.VISIBLE)
                play.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            AnimationDrawable drawable = (AnimationDrawable) mLoadingView.getDrawable();
            if (drawable != null) {
                drawable.stop();
            }
        } catch (Exception err) {
        }
    }


    AliVcMediaPlayer player = null;
    /**
     * Becomes true when playback is held by onPause or by the VIP lock; the play click and
     * clearPaused set it back to false.
     */
    boolean paused = false;

    private static void ignoreDialogClick(DialogInterface dialog, int which) {

    }

    private static void onStopped() {

    }

    private static void onPrepared() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pausing shows the cover and the play button, and onResume does not restart playback, so the
     * user must tap play to continue.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            if (thumbView != null)
                thumbView.setVisibility(View.VISIBLE);
            if (player.isPlaying()) {
                player.pause();
            }
            paused = true;
            if (play != null)
                play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Listeners and pending work are detached before the player is torn down, so no callback
        // reaches the activity after destruction.
        if (layoutManager != null)
            layoutManager.setPageListener(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (chronometer != null) {
            chronometer.setOnTickChangeListener(null);
            chronometer.stop();
            chronometer = null;
        }

        // Releases the surface of the video view once the activity is gone.
        if (mVideoView != null && mVideoView.getHolder() != null && mVideoView.getHolder().getSurface() != null) {
            mVideoView.getHolder().getSurface().release();//释放对象
        }

        if (apiClient != null) {
            apiClient.release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // The frame listener is cleared between stop and destroy, and the field is nulled so later
        // null checks, as in resetPage, skip the player.
        if (player != null) {
            player.stop();
            player.setFrameInfoListener(null);
            player.destroy();
            player = null;
        }

    }

    /**
     * A local currentItem shadows the field; each case that needs it copies this.currentItem and
     * returns early when it is null.
     */
    @OnClick({R.id.close, R.id.ivAvatar, R.id.follow, R.id.gift, R.id.invite, R.id.buy_vip, R.id.splash, R.id.play})
    public void onViewClicked(View view) {

        PengItem currentItem;
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.gift:
                if (this.currentItem == null)
                    return;
                // A gift dialog is reused only when it was built for the same receiver; otherwise
                // a 3011 request fetches gift data and okGoSuccess builds a new one.
                if (giftDialog != null && giftDialog.getReceiverId() == this.currentItem.getUserId()) {
                    giftDialog.show();
                } else {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        // Offline checks report through okGoError with status -1, so the message
                        // is shown as a toast like a server error.
                        okGoError(-1, getString(R.string.net_error_tip), 3011);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        apiClient.send(3011, jsonObject, true, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 3011);
                    }
                }
                break;
            case R.id.follow:
                currentItem = this.currentItem;
                if (currentItem == null)
                    return;

                int targetUserId = currentItem.getUserId();

                if (!NetworkUtils.isNetworkAvailable(this)) {
                    okGoError(-1, getString(R.string.net_error_tip), 3000);
                    return;
                }
                try {
                    JSONObject param = new JSONObject();
                    param.put("watchAction", 1);
                    param.put("userIdTo", targetUserId);
                    apiClient.send(3000, param, true, this, targetUserId, 8000L);

                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), 3000);
                }
                break;

            case R.id.invite:
                currentItem = this.currentItem;
                if (currentItem == null)
                    return;

                //主播是否在线
                if (currentItem.getIsOnline() != 1) {
                    showToast(getString(R.string.anchor_not_online));
                    return;
                }

                // Called on the clicked view, findViewById returns that view itself;
                // InviteEnableRunnable turns it back on after 300 ms.
                view.findViewById(R.id.invite).setEnabled(false);
                handler.postDelayed(new InviteEnableRunnable(this, view), 300); //防止重复点击

                //调用视频通话接口
                callType = 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO};
                    this.checkPermissions(permissions);
                } else {
                    checkCallPermissions();
                }
                break;

            case R.id.buy_vip:
                ActivityDialog activityDialog = new ActivityDialog(this);
                activityDialog.showVip();
                break;
            case R.id.ivAvatar:
                currentItem = this.currentItem;
                if (currentItem == null)
                    return;

                int userId1 = currentItem.getUserId();
                // Tapping one's own avatar only shows a toast.
                if (userId1 == AppStatus.getInstance().getUserSession().getUserId()) {
                    ToastUtils.show(getString(R.string.do_own), Toast.LENGTH_SHORT);
                    return;
                }
                // A user with lvbStatus 1 opens a room through FileSizeUtils.startRoom with a
                // one-entry id list at position 0, instead of the profile screen.
                if (this.currentItem.getLvbStatus() == 1) {

                    ChatListItem item = new ChatListItem(this.currentItem.getUserId(), this.currentItem.getHeadImg());
                    ArrayList<ChatListItem> chatIdList = new ArrayList<>();
                    chatIdList.add(item);
                    Bundle newBundle = new Bundle();
                    newBundle.putInt("position", 0);
                    newBundle.putInt("page", 0);
                    newBundle.putInt("type", 0);
                    newBundle.putSerializable("idList", chatIdList);
                    FileSizeUtils.startRoom(this, newBundle);
                    return;
                }
                Intent intent = new Intent(this, PersonHomeActivity.class);
                // CLEAR_TOP reuses a profile screen that is already on the stack and removes those
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("id", this.currentItem.getUserId());
                startActivity(intent);

                break;
            case R.id.splash:
                splash.setVisibility(View.GONE);
                // Storing false keeps the splash from showing on later visits.
                PreferenceUtils.put(this, "", false);

                break;
            case R.id.play:
                play.setVisibility(View.GONE);
                // The cover is hidden 100 ms after resuming, and only if it is still visible.
                if (thumbView != null && thumbView.getVisibility() == View.VISIBLE) {
                    thumbView.postDelayed(() -> hideThumbnail(), 100);
                }
                paused = false;
                if (player != null)
                    player.resume();
                break;
            default:
                break;
        }
    }

    private void hideThumbnail() {
        thumbView.setVisibility(View.INVISIBLE);
    }

    /**
     * force or isFirstLoad decides whether the loading dialog shows. Both request types land in
     * the same okGoSuccess case, but JSON errors are always reported under type 6002.
     */
    private void requestPeng(boolean force) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6002);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", AppStatus.getInstance().getUserSession().getRecommendParam());
            boolean showDialog = isFirstLoad || force;
            if (AppStatus.getInstance().getConfig().getAppMode() == 1) {
                apiClient.send(10004, jsonObject, showDialog, this);
            } else {
                apiClient.send(6002, jsonObject, showDialog, this);

            }
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 6002);
        }

    }

    //获取音频与视频权限
    private void checkCallPermissions() {
        // Both checks must pass before the request; && skips the audio check when the camera check
        // fails.
        if (CameraPermission.check(this, true)
                && AudioPermission.check(this, true)) {
            startCallRequest();
        }
    }

    /**
     * Calls currentItem's user with source 1. Network and JSON failures both report as type 6004,
     * which okGoError can turn into a recharge prompt.
     */
    private void startCallRequest() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6004);
            return;
        }

        try {
            JSONObject param = new JSONObject();
            param.put("userIdTo", currentItem.getUserId());
            param.put("type", callType == 2 ? 1 : 2);
            param.put("source", 1);
            apiClient.send(6004, param, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 6004);
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response_raw, int type, Object tag) {

        // Types not listed here, such as the 6048 and 6049 match requests, have their own
        // callbacks and never reach this switch.
        switch (type) {
            case 10004:
            case 6002://推荐视频
            {
                // A response without a video object or a videoId adds nothing; a missing lockTime
                // reads as 0.
                JSONObject videoMode = response.optJSONObject("video");
                int lockTime = response.optInt("lockTime");//解锁时间
                if (videoMode != null && videoMode.has("videoId")) {
                    if (recycler.getVisibility() == View.GONE)
                        recycler.setVisibility(View.VISIBLE);
                    // Only the 6002 response carries onlineNum, so the count is not refreshed in
                    // app mode 1.
                    if (type == 6002) {
                        onlineCount = response.optInt("onlineNum");
                        if (!btMatch.isSelected())
                            tvMatchinfo.setText(getOnlineText());
                    }

                    PengItem data = new PengItem(videoMode);
                    adapter.addData(data);

                    // The lock applies only when lockTime is above 0, the user is not VIP and app
                    // mode is 0. For example, lockTime 30 shows the panel, starts the chronometer
                    // from 30 seconds, marks the video paused and shows play; onTick hides the
                    // panel once the count stops.
                    if (lockTime > 0 && AppStatus.getInstance().getUserSession().getIsVip() != 1 && AppStatus.getInstance().getConfig().getAppMode() == 0) {
                        rlVip.setVisibility(View.VISIBLE);
                        chronometer.setBaseSeconds(lockTime);

                        paused = true;
                        play.setVisibility(View.VISIBLE);
                        if (!isFirstLoad)
                            handler.postDelayed(new PengPauseRunnable(this), 500);
                    }

                    // Only the first response with a video posts MainPengRefreshTask after 500 ms;
                    // clearing the flag keeps later responses from posting it again.
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        handler.postDelayed(new MainPengRefreshTask(this), 500);
                    }
                }
                break;
            }

            case 3011: {
                // Built for currentItem's user and kept in giftDialog, so the next gift click for
                // the same user reuses it.
                giftDialog = new SendGiftView(this, findViewById(R.id.rootView), response, currentItem.getUserId(), getSupportFragmentManager(), 2, this, 0);
                giftDialog.show();
                break;
            }

            case 6004: {//发起通话成功

                // Missing fields fall back to 0, empty strings or, for isPayer, 1.
                int recordId = response.optInt("recordId", 0);
                String emqUserName = response.optString("emqUserName", "");
                String emqPassword = response.optString("emqPassword", "");
                int cost = response.optInt("price", 0);
                int isPayer = response.optInt("isPayer", 1);

                TRTCParam trtcParam = new TRTCParam();
                trtcParam.setUserid_from(currentItem.getUserId());
                trtcParam.setNick_from(currentItem.getUserNick());
                trtcParam.setHeadurl_from(currentItem.getHeadImg());
                trtcParam.setTrtc_cost((int) cost);
                trtcParam.setTrtc_ispayer(isPayer);
                trtcParam.setTrtc_callType(callType);

                trtcParam.setEmqUserName(emqUserName);
                trtcParam.setEmqPassword(emqPassword);
                trtcParam.setRecordId(recordId);

                // Unless isPayer is 2 or the app is in mode 1, the user must confirm the video
                // price first, and the join listener gets the prepared trtcParam. With isPayer
                // absent it reads as 1, so the dialog appears in mode 0.
                if (isPayer != 2 && AppStatus.getInstance().getConfig().getAppMode() != 1) {
                    NotifyDialog dialog = new NotifyDialog();
                    dialog.showWithListeners(getString(R.string.tip_title),
                            String.format(getString(R.string.confirm_video), currentItem.getVideoPrice()),
                            getString(R.string.cancel),
                            getString(R.string.ok),
                            getSupportFragmentManager(),
                            new MainPengDismissDialogListener(this),
                            new MainPengTrtcJoinListener(this, trtcParam));
                    return;
                }

                CallV2Activity.startCall(this, callType, trtcParam);

                break;
            }
            // A successful follow disables the button and marks the item as watched in memory.
            case 3000: {
                ToastUtils.show(getString(R.string.follow_success), Toast.LENGTH_SHORT);
                follow.setEnabled(false);
                currentItem.setIsWatch(1);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fateMatchEvent(FateMatchEvent fateMatchEvent) {
        if (fateMatchEvent.getEventType() == 3) {
            btMatch.setSelected(true);
            btMatch.setText(R.string.cancel_fate_match);
            tvMatchinfo.setText(String.format(getString(R.string.fate_matching_in_progress), fateMatchEvent.getSeconds()));
        }
        if (fateMatchEvent.getEventType() == 2) {
            btMatch.setSelected(false);
            btMatch.setText(R.string.rematch);
            EventBus.getDefault().post(new IdleStatusChangeEvent(true));
            tvMatchinfo.setText(getOnlineText());
        }
    }

    @Override
    public void okGoError(int networkStatus, String response_raw, int type) {
        if (!TextUtils.isEmpty(response_raw)) {
            //金币不足时提示充值
            if (networkStatus == -6000 && (type == 6004 || type == 6048)) {
                NotifyDialog dialog = new NotifyDialog();
                dialog.showWithListeners(getString(R.string.warning),
                        getString(R.string.gold_inadequate),
                        getString(R.string.cancel),
                        getString(R.string.recharge_peng),
                        getSupportFragmentManager(),
                        (di, which) -> ignoreDialogClick(di, which),
                        (di, which) -> onRechargeConfirmed(di, which));
                return;
            }
            ToastUtils.show(response_raw, Toast.LENGTH_SHORT);
        } else {
            //默认错误提示
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The recharge button opens the gold purchase dialog.
     */
    private void onRechargeConfirmed(DialogInterface dialog, int which) {
        ActivityDialog activityDialog = new ActivityDialog(this);
        activityDialog.showGold();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    if (rlVip.getVisibility() == View.VISIBLE) {
                        rlVip.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    CountDownTimer countDownTimer;
    private int splashStep;

    //申请权限的回调
    @Override
    protected final void onPermissionGranted() {
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO

        )) {
            startCallRequest();
        } else {
            showPermissionSettingDialog(this, Arrays.asList(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected final void onPermissionDenied(List<String> deniedPermissions) {
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO

        )) {
            startCallRequest();
        } else {
            showPermissionSettingDialog(this, Arrays.asList(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected final void onPermissionRetry() {
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO

        )) {
            startCallRequest();
        } else {
            showPermissionSettingDialog(this, Arrays.asList(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO));
        }
    }

    /**
     * Created with the activity, on the thread that builds it; onDestroy removes every pending
     * runnable and message.
     */
    private Handler handler = new Handler();
    private SendGiftView giftDialog;


    @Override
    public void onsendGiftSuccess(GiftItem giftItem, int num) {
        ToastUtils.show(getString(R.string.send_gift_success), Toast.LENGTH_SHORT);
    }

    // 外部回调使用：清除暂停状态
    static boolean clearPaused(MainPengActivity activity, boolean paused) {
        activity.paused = false;
        return false;
    }

    // 外部回调使用：刷新推荐列表
    static void refreshPeng(MainPengActivity activity, boolean force) {
        activity.requestPeng(false);
    }

    // 恢复指定位置的封面并停止播放
    static void resetPage(MainPengActivity activity, int position) {
        View childAt = activity.recycler.getChildAt(position);
        if (childAt != null) {
            ((ImageView) childAt.findViewById(R.id.img_thumb)).animate().alpha(1.0F).setDuration(200L).start();
            AliVcMediaPlayer player = activity.player;
            if (player != null) {
                player.stop();
            }
        }
    }

    // 显示第一页封面和加载动画并开始播放
    static void playFirstPage(MainPengActivity activity) {
        View childAt = activity.recycler.getChildAt(0);
        if (childAt != null) {
            activity.thumbView = (ImageView) childAt.findViewById(R.id.img_thumb);
            activity.thumbView.setVisibility(View.VISIBLE);
            activity.mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) activity.mLoadingView.getDrawable()).start();
            activity.player.prepareAndPlay(activity.currentItem.getUrl());
        }
    }
}
