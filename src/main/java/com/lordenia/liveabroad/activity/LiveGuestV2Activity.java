/*
 * Runs a live-room screen for a viewer, in one of two setups chosen from the launching intent. If
 * an "idList" of chat items is present, each item becomes a page in a vertical ViewPager2 and the
 * viewer can swipe between video rooms. Otherwise one entry from "audioRooms" is shown on a single
 * page with swiping turned off, and liveMode is 11. LiveRoomPresenter loads the room and sends
 * events back through the LiveRoomView callbacks, which write to roomDataList at currentIndex and
 * rebind that page with notifyItemChanged. The guest-mic bidding panel and the PK panel come from
 * ViewStubs inflated on demand; BidPresenter keeps the current winner and the pending winner that
 * two countdown timers hand over between. initData must run before any callback, because the
 * callbacks rely on the presenters, adapters and roomDataList it creates.
 */
package com.lordenia.liveabroad.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.adapter.ChatListAdapter;
import com.lordenia.liveabroad.adapter.RecyclerLiveUserLevelAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.CountDownChronometer;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftSuccessView;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.common.view.MarqueeTextView;
import com.lordenia.liveabroad.common.view.PkView;
import com.lordenia.liveabroad.common.view.WaveHelper;
import com.lordenia.liveabroad.common.view.WaveView;
import com.lordenia.liveabroad.common2.GiftShareManager;
import com.lordenia.liveabroad.common2.LevelBadge;
import com.lordenia.liveabroad.common2.VehicleInfo;
import com.lordenia.liveabroad.mvp.view.AudioRoomCallback;
import com.lordenia.liveabroad.mvp.view.GiftCallback;
import com.lordenia.liveabroad.mvp.view.PkCallback;
import com.lordenia.liveabroad.dialog.GuestLiveBidDialog;
import com.lordenia.liveabroad.dialog.GuestLiveInviteDialog;
import com.lordenia.liveabroad.dialog.InputTextDialog;
import com.lordenia.liveabroad.dialog.LiveRoomContributionRankDialog;
import com.lordenia.liveabroad.dialog.SetManagerDialog;
import com.lordenia.liveabroad.dialog.UserInfoDialog;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.entity.AudioRoomHost;
import com.lordenia.liveabroad.entity.BidWinner;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.entity.DanmuBean;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.entity.GuardUserListBean;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.LiveRoomData;
import com.lordenia.liveabroad.entity.LiveRoomInfo;
import com.lordenia.liveabroad.entity.UserComparable;
import com.lordenia.liveabroad.entityBus.GuardianEvent;
import com.lordenia.liveabroad.live.BidPresenter;
import com.lordenia.liveabroad.live.LiveBidView;
import com.lordenia.liveabroad.live.LiveRoomControllerAdapter;
import com.lordenia.liveabroad.live.LiveRoomPresenter;
import com.lordenia.liveabroad.live.LiveRoomView;
import com.lordenia.liveabroad.presenter.AudioRoomPresenter;
import com.lordenia.liveabroad.presenter.GiftPresenter;
import com.lordenia.liveabroad.presenter.PkPresenter;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.permission.PermissionRationale;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.opendanmaku.DanmakuView;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Guest Live streaming room activity (variant 2).
 * Implements guest/host toggle mode, PK battle, and gift system.
 * Handles multi-room swipe navigation, audio rooms, and guest sequence management.
 */
public class LiveGuestV2Activity extends BaseMvpActivity<LiveRoomPresenter> implements SendGiftSuccessView, LiveRoomView<LiveRoomPresenter> {


    boolean firstLoad = true;
    @BindView(R.id.recyclerViewUserLevelTop)
    RecyclerView currentUserBottomRecyclerView;//底部用户列表
    /**
     * Backing list of the chat adapter. showItem caps it at 100 entries and keeps its first three.
     */
    private List<ImLvbItem> chatMessages = new ArrayList<>();//用来显示的消息
    /**
     * showRoomInfo replaces this with the server's list. showItemAt then adds new users at the
     * front, drops the last entry beyond 10, and removes users by id.
     */
    ArrayList<UserComparable> userList = new ArrayList<>();//用来接收直播间用户
    /**
     * Posts refreshRunnable 300 ms after room info arrives. onDestroy removes any pending post.
     */
    Handler handler = new Handler();
    ChatListAdapter chatAdapter;//聊天室ListView的适配器
    RecyclerLiveUserLevelAdapter userLevelAdapter;//底部用户列表适配器
    private UserInfoDialog userInfoDialog;//资料卡
    @BindView(R.id.chronometer)
    CountDownChronometer chronometer;//普通直播和连麦的秒表倒计时
    @BindView(R.id.chatroom_listview)
    ListView currentChatListView;//当前的聊天室
    @BindView(R.id.userInContent)
    TextView currentUserInContent;//当前用户进入直播间提示
    @BindView(R.id.userInLay)
    AutoLinearLayout currentuserInLay;//进入直播间布局
    @BindView(R.id.userInVip)
    ImageView currentUserInVip;//当前用户VIP标记

    //竞价区元素
    LinearLayout bottomUserLayout;//底部固定用户列表布局
    ImageView currentMic;//当前麦序用户头像
    private ImageView currentVipImage;
    TextView currentNick;//当前麦序用户昵称
    CountDownChronometer currentTimer;//当前麦序倒计时时间
    private TextView currentGoldLevel;
    private TextView currentDiamondLevel;
    private ImageView nextMicImage;
    private TextView nextNick;//下一个麦序用户昵称
    CountDownChronometer nextTimer;//下一个麦序用户倒计时
    TextView nextTimerOrRush;//下一个页面的抢麦显示和钻石价格的显示

    /**
     * Index into the intent's room list. loadCurrentRoom reads it again after a delay, so it keeps
     * naming the room the screen was opened on.
     */
    int initialPosition;//当前用户的下标用来设置初始房间的位置
    /**
     * Diamond price for the next mic slot. It is set from room info and from bid and switch
     * messages, and read when the bid dialog opens and when a bid is submitted.
     */
    private String nextPrice;//下一个竞价的底价
    GuestLiveInviteDialog inviteDialog;//分享参加后的弹窗

    /**
     * Page index that every per-room update writes to. In audio mode it is fixed at 0.
     */
    int currentIndex;//当前position
    @BindView(R.id.vpLiveRoom)//纵向
            ViewPager2 vpLiveRoom;
    @BindView(R.id.videoContainer)//视频容器
            FrameLayout videoContainer;
    LiveRoomControllerAdapter roomAdapter;
    @BindView(R.id.ivGiftAnimView)
    ImageView ivGiftAnimView;//礼物统计
    @BindView(R.id.danmakuView)
    DanmakuView mDanmakuView;//弹幕
    private WaveHelper waveHelper;
    @BindView(R.id.stubAudioAnim)
    ViewStub stubAudioAnim;//纯语音直播间
    ArrayList<ChatListItem> chatList;
    private ArrayList<AudioRoom> audioRooms;
    private SendGiftView sendGiftView;
    /**
     * 11 marks an audio room and changes the manager dialog flag, the contribution rank type, the
     * profile dialog flag and the exit path. 3 is set for link type 2 and switches PK gift buttons
     * to gift type 7. onPkEnd puts 3 back to 0.
     */
    int liveMode;
    AudioRoom currentAudioRoom;
    private InputTextDialog danmuInputDialog;
    @BindView(R.id.iv_get_manager_list)
    ImageView ivGetManagerList;//管理员列表
    /**
     * One LiveRoomData per page. In video mode it is built from chatList. In audio mode it holds a
     * single entry wrapping an AudioRoomHost.
     */
    List<LiveRoomData> roomDataList;
    GiftPresenter giftPresenter;//礼物
    AudioRoomPresenter audioRoomPresenter;//纯语音
    private PkPresenter pkPresenter;
    BidPresenter guestLivePresenter;//竞价
    //所有ViewStub视图
    @BindView(R.id.stubGuestLive)
    ViewStub stubGuestLive;//抢麦
    @BindView(R.id.stubPkView)
    ViewStub stubPkView;//PK
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;//根布局

    LinearLayout pkLayout;//PK布局
    private PkView pkView;
    private FrameLayout leftVideoContainer;//左侧视频容器
    private FrameLayout rightVideoContainer;//右侧视频容器
    private ImageView giftLeftImage;//左侧送礼
    private ImageView giftRightImage;//右侧送礼
    private ImageView pkAvatar;
    private TextView pkNickname;
    private TextView pkFansNum;
    private ImageView richLeftAvatar;
    private TextView richLeftNick;
    private TextView richLeftContribution;
    private ImageView richRightAvatar;
    private TextView richRightNick;
    private TextView richRightContribution;
    @BindView(R.id.vehicalLayout)
    LinearLayout vehicalLayout;//礼物飘屏的总布局
    @BindView(R.id.vehicalTitle)
    TextView vehicalTitle;//礼物飘屏的文本布局
    @BindView(R.id.vehicalImage)
    ImageView vehicalImage;//礼物飘屏背景图片


    @BindView(R.id.rvAudioRoom)
    RecyclerView rvAudioRoom;//纯语音麦序
    AudioPositionAdapter audioPositionAdapter;//纯语音麦序适配器

    /**
     * Each listener is built with this activity, so presenter results and timer events come back
     * into its methods and fields.
     */
    private Runnable refreshRunnable = new LiveGuestBottomRefreshTask(this);
    private AudioRoomCallback audioRoomListener = new LiveGuestAudioRoomListener(this);
    private PkCallback pkListener = new LiveGuestPkListener(this);
    private LiveBidView guestLiveListener = new LiveGuestTimerListener(this);
    private GiftCallback giftListener = new LiveGuestGiftListener(this);

    @Override
    protected final int getBackgroundColor() {
        return getResources().getColor(R.color.black);
    }

    @Override
    protected final int getLayoutId() {
        // Sets keep-screen-on on the window as a side effect of supplying the layout, so the
        // display stays on while the room plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_live_guest_v2;
    }


    @Override
    protected final void initData() {
        presenter = new LiveRoomPresenter(this, this);
        giftPresenter = new GiftPresenter(giftListener, this);
        pkPresenter = new PkPresenter(pkListener, this);
        guestLivePresenter = new BidPresenter(guestLiveListener, this);
        //是否是直播间
        Bundle extras = getIntent().getExtras();
        // A null list here is what selects the audio-room path below.
        chatList = (ArrayList<ChatListItem>) getIntent().getSerializableExtra("idList");
        if (extras != null) {
            // Defaults to 0 when the intent carries no "position".
            initialPosition = extras.getInt("position", 0);
            currentIndex = initialPosition;
        }
        // Each room starts with its summary only. Its LiveRoomInfo is filled in later by
        // showRoomInfo for whichever page is current.
        if (chatList != null) {//视频直播
            roomDataList = new ArrayList<>();
            for (int i = 0; i < chatList.size(); i++) {
                roomDataList.add(new LiveRoomData(chatList.get(i), null));
            }
        } else {//语音直播
            audioRooms = (ArrayList<AudioRoom>) extras.getSerializable("audioRooms");
        }

        //直播间视频适配器
        if (roomDataList != null) {
            presenter.setRemoteContainer(videoContainer);//设置videoContainer
            vpLiveRoom.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
            roomAdapter = new LiveRoomControllerAdapter(roomDataList, currentIndex);
            // ViewPager2's first child is its internal RecyclerView. The adapter is bound to it so
            // it can look up views inside a page by position, as showToast2 does for the notice
            // view.
            RecyclerView recyclerView = (RecyclerView) vpLiveRoom.getChildAt(0);
            vpLiveRoom.setAdapter(roomAdapter);
            roomAdapter.bindToRecyclerView(recyclerView);//适配ViewPage的体验问题
            // Keeps one neighbouring page built on each side, so a swipe shows an already-laid-out
            // page.
            vpLiveRoom.setOffscreenPageLimit(1);
            // Jumps to the tapped room without animating through the pages before it.
            vpLiveRoom.setCurrentItem(initialPosition, false);
            vpLiveRoom.registerOnPageChangeCallback(new LiveGuestPageChangeCallback(this));
            // Loading waits 200 ms after the pager setup, and uses the anchor of the room at
            // initialPosition.
            vpLiveRoom.postDelayed(() -> loadCurrentRoom(), 200);
            initBottomUserList();//底部用户列表
            initChatList();//聊天室列表
            initRoomClickListener();//item中控件的点击事件
        } else {//这里是语音直播部分,不实现滑动切换,所以直接写死中间代码
            audioRoomPresenter = new AudioRoomPresenter(audioRoomListener, this);
            // The tapped audio room. Its anchor id and record id are used for the room request,
            // the manager dialog and leaving the room.
            currentAudioRoom = audioRooms.get(initialPosition);//获取被点击的item
            presenter.setAnchorId(currentAudioRoom.getAnchorId());//设置直播间的id
            vpLiveRoom.setVisibility(View.VISIBLE);
            liveMode = 11;//音频模式
            vpLiveRoom.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
            roomDataList = new ArrayList<>();
            // Placeholder page for the audio room. showNotice later updates its AudioRoomHost
            // counts.
            LiveRoomData roomData = new LiveRoomData(new AudioRoomHost());
            roomDataList.add(roomData);
            currentIndex = 0;
            roomAdapter = new LiveRoomControllerAdapter(roomDataList, currentIndex);
            RecyclerView recyclerView = (RecyclerView) vpLiveRoom.getChildAt(0);
            vpLiveRoom.setAdapter(roomAdapter);
            roomAdapter.bindToRecyclerView(recyclerView);
            vpLiveRoom.setCurrentItem(initialPosition);
            // Only one page exists here, so vertical swiping is disabled.
            vpLiveRoom.setUserInputEnabled(false);//禁止滑动
            //获取直播间信息
            audioRoomPresenter.requestRoomInfo(currentAudioRoom.getRecordId(), currentAudioRoom.getAnchorId());
            initBottomUserList();//底部用户列表
            initChatList();//聊天室列表
            initRoomClickListener();//item中控件的点击事件
        }


    }

    private void loadCurrentRoom() {
        // Sets the anchor id first, because the notice request and the later room calls are made
        // for that anchor.
        presenter.setAnchorId(roomDataList.get(initialPosition).getSummary().getUserId());
        presenter.requestNotice();//首先调用一次
    }

    /**
     * 点击事件
     **/
    @OnClick(R.id.iv_get_manager_list)//管理员成员
    public void onViewClicked() {
        SetManagerDialog managerDialog = new SetManagerDialog();
        // Passes 1 for an audio room and 0 for a video room, along with the current anchor id.
        managerDialog.showDialog(LiveGuestV2Activity.this, getSupportFragmentManager(), "SetManagerDialog", liveMode == 11 ? 1 : 0, true, getAnchorUserId());
    }

    //获取主持人的用户id
    private int getAnchorUserId() {
        // In audio mode the id comes from the tapped AudioRoom. For video it comes from the
        // summary of the page at currentIndex, so after a swipe it follows the visible room.
        int anchorUserId;
        if (liveMode == 11) {
            anchorUserId = currentAudioRoom.getAnchorId();
        } else {
            anchorUserId = roomDataList.get(currentIndex).getSummary().getUserId();
        }
        return anchorUserId;
    }

    /**
     * 底部用户列表
     **/
    private void initBottomUserList() {
        //初始化固定底部可能存在的用户列表
        bottomUserLayout = findViewById(R.id.llBottomUserLayout);
        //设置rv的布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        currentUserBottomRecyclerView.setLayoutManager(manager);
        currentUserBottomRecyclerView.addItemDecoration(new SpaceDecoration(5));
        //设置rv的适配器
        userLevelAdapter = new RecyclerLiveUserLevelAdapter(this);
        currentUserBottomRecyclerView.setAdapter(userLevelAdapter);
        //设置适配器的监听事件
        userLevelAdapter.setListener((view, position) -> {
            // Tapping your own entry only shows a toast, so no profile dialog opens for yourself.
            if (position.getUserId() == (AppStatus.getInstance().getUserSession().getUserId())) {
                String s = getString(R.string.cant_set_yourself);
                ToastUtils.show(s, Toast.LENGTH_SHORT);
                return;
            }
            // One UserInfoDialog is created lazily and reused for later taps.
            if (userInfoDialog == null) {
                userInfoDialog = new UserInfoDialog();
            }
            boolean gameOpen = liveMode == 11;
            userInfoDialog.showUserInfo(getSupportFragmentManager(), LiveGuestV2Activity.this, position.getUserId(), Boolean.FALSE, getAnchorUserId(), "", gameOpen);
        });
    }

    /**
     * 初始化聊天室的ListView
     **/
    private void initChatList() {
        chatAdapter = new ChatListAdapter(this, chatMessages, AppStatus.getInstance().getUserSession().getUserId(), true);
        currentChatListView.setAdapter(chatAdapter);
        currentChatListView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes chatMessages directly, because the adapter was built on that
            // same list.
            ImLvbItem imLvbItem = this.chatMessages.get(position);
            int userId = imLvbItem.getGroup_custom_userid();
            // An entry whose user id is 0 belongs to no user, so tapping it does nothing.
            if (imLvbItem.getGroup_custom_userid() == 0)//防止点击名单时进入当前直播间
                return;
            if (userId == (AppStatus.getInstance().getUserSession().getUserId()))//不能设置自己的资料
            {
                String s = this.getString(R.string.cant_set_yourself);
                ToastUtils.show(s, Toast.LENGTH_SHORT);
                return;
            }
            if (this.userInfoDialog == null)
                this.userInfoDialog = new UserInfoDialog();
            //判断是否为音频模式
            boolean IS_GAME = this.liveMode == 11;
            // The group id comes from room info for video rooms and from the anchor host for audio
            // rooms. With no group id, no dialog opens.
            String groupId = this.liveMode != 11 ? presenter.getRoomInfo().getGroupId() : presenter.getAnchorHost().getGroupId();
            if (TextUtils.isEmpty(groupId))
                return;
            userInfoDialog.showUserInfo(getSupportFragmentManager(), LiveGuestV2Activity.this, imLvbItem.getGroup_custom_userid(), Boolean.FALSE, this.getAnchorUserId(), groupId, IS_GAME);
        });
    }

    //通知刷新守护列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuardianEventRefresh(GuardianEvent event) {
        // Runs on the main thread and reloads the contribution ranking whenever a GuardianEvent is
        // posted.
        presenter.requestRankList();//回调刷新贡献榜
    }

    //初始化直播间的点击事件
    private void initRoomClickListener() {
        roomAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ivMessage://弹幕
                    // The first tap asks the presenter for danmu data, and showDanmu then builds
                    // and shows the dialog. Later taps reopen the dialog that was kept.
                    if (danmuInputDialog == null) {
                        presenter.requestDanmu();
                    } else {
                        danmuInputDialog.show();
                    }
                    break;
                case R.id.ivGift://礼物
                    // The gift tap first requests the guard list from the presenter.
                    presenter.requestGuardList();
                    break;
                case R.id.ivClose://关闭直播间
                    //如果处于语音直播
                    if (LiveGuestV2Activity.this.liveMode == 11) {
                        // Leaving an audio room reports the user's own mic position, found by user
                        // id, together with the room's anchor id and record id. The return skips
                        // the break.
                        LiveGuestV2Activity.this.audioRoomPresenter.exitAudioRoom(audioPositionAdapter.getPositionByUserId(AppStatus.getInstance().getUserSession().getUserId()), currentAudioRoom.getAnchorId(), currentAudioRoom.getRecordId());
                        return;
                    } else {
                        // Video rooms leave through link action 2, the same call onBackPressed
                        // makes.
                        presenter.sendLinkAction(2, true);
                    }
                    break;
                case R.id.ivCars://领取或者购买坐骑
                    // Opens GuardActivity for the anchor of the room that is showing.
                    startActivity(new Intent(LiveGuestV2Activity.this, GuardActivity.class).putExtra("anchorId", getAnchorUserId()));

                    break;
                case R.id.tvContributionRank://查看直播贡献榜
                    // The ranking dialog type is 0 for video and 1 for audio.
                    int type = 0;
                    if (LiveGuestV2Activity.this.liveMode == 11)
                        type = 1;
                    LiveRoomContributionRankDialog.newInstance(getAnchorUserId(), type).show(LiveGuestV2Activity.this.getSupportFragmentManager(), "LiveRoomContributionRankDialog");
                    break;
                case R.id.day_leader://第一个头像事件
                    // Taps on your own day-top avatar are ignored.
                    if (presenter.getDayTopUser().getUserId() == AppStatus.getInstance().getUserSession().getUserId())//不能设置自己的资料
                    {
                        return;
                    }
                    // Unlike the lazily shared dialog above, this branch replaces userInfoDialog
                    // with a new one each time.
                    userInfoDialog = new UserInfoDialog();
                    userInfoDialog.showUserInfo(getSupportFragmentManager(), LiveGuestV2Activity.this, presenter.getDayTopUser().getUserId(), Boolean.FALSE, getAnchorUserId(), "", LiveGuestV2Activity.this.liveMode == 11);
                    break;
                case R.id.week_leader://第二个头像事件
                    // Same self check and dialog flow as the day leader, for the week-top user.
                    if (presenter.getWeekTopUser().getUserId() == AppStatus.getInstance().getUserSession().getUserId())//不能设置自己的资料
                    {
                        return;
                    }
                    userInfoDialog = new UserInfoDialog();
                    userInfoDialog.showUserInfo(getSupportFragmentManager(), LiveGuestV2Activity.this, presenter.getWeekTopUser().getUserId(), Boolean.FALSE, getAnchorUserId(), "", LiveGuestV2Activity.this.liveMode == 11);
                    break;
                case R.id.btFollow://关注
                    // The follow action is handled by the presenter request.
                    presenter.requestWatchAction();
                    //关注操作
                    break;
                case R.id.llGuardian://守护列表
                    // Opens the guardian list for the current anchor.
                    startActivity(new Intent(LiveGuestV2Activity.this, GuardListActivity.class).putExtra("anchorId", getAnchorUserId()));
                    break;
            }
        });

    }

    /**
     * 显示堆积在竞价中的ui元素
     **/
    private void inflateGuestLiveViews() {
        // ViewStub.inflate throws once the stub has been inflated. The catch then only makes it
        // visible again: setting visibility on an inflated stub is forwarded to its inflated
        // layout. On that path the lookups are skipped and the fields keep the views from the
        // first call.
        try {
            stubGuestLive.inflate();
            currentMic = findViewById(R.id.ivCurrentMic);
            currentNick = findViewById(R.id.tvCurrentNick);
            currentTimer = findViewById(R.id.tvCurrentTimer);
            currentDiamondLevel = findViewById(R.id.tvCurrentDiamondLevel);
            currentGoldLevel = findViewById(R.id.tvCurrentGoldLevel);
            currentVipImage = findViewById(R.id.ivCurrentVip);
            nextMicImage = findViewById(R.id.ivNextMic);
            nextNick = findViewById(R.id.tvNextNick);
            nextTimerOrRush = findViewById(R.id.tvNextTimerOrRush);
            nextTimer = findViewById(R.id.tvNextTimer);
            //点击事件
            nextTimerOrRush.setOnClickListener(this::onGuestLiveClick);
        } catch (Exception ignore) {
            if (stubGuestLive.getVisibility() != View.VISIBLE)
                stubGuestLive.setVisibility(View.VISIBLE);
        }
    }

    private void onGuestLiveClick(View view1) {
        //判断是否有权限
        if (!AndPermission.hasPermissions(this, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                    .rationale(new PermissionRationale())
                    .onGranted(this::onPermissionGranted)
                    .onDenied(this::onPermissionDenied)
                    .start();
            return;
        }
        //去竞价抢麦
        GuestLiveBidDialog guestLiveBidDialog =
                GuestLiveBidDialog.newInstance(guestLivePresenter.getPendingWinner(), nextPrice);
        guestLiveBidDialog.show(getSupportFragmentManager(), "guestLiveBidDialog");
        guestLiveBidDialog.setBidListener(() -> onBidConfirmed(guestLiveBidDialog));
    }

    private void onPermissionGranted(List<String> strings) {
        // Same dialog as a normal click, opened once permission is granted.
        GuestLiveBidDialog guestLiveBidDialog =
                GuestLiveBidDialog.newInstance(guestLivePresenter.getPendingWinner(), nextPrice);
        guestLiveBidDialog.show(getSupportFragmentManager(), "guestLiveBidDialog");
        guestLiveBidDialog.setBidListener(() -> onBidAccepted(guestLiveBidDialog));
    }

    private void onBidConfirmed(GuestLiveBidDialog dialog) {
        // nextPrice is read when the bid is confirmed, so a price change received while the dialog
        // was open is the one submitted. The bid targets the room host's user id.
        guestLivePresenter.submitBid(presenter.getRoomInfo().mHostInfo.getUserId(), nextPrice);
        dialog.dismiss();
    }

    protected void onPermissionDenied(List<String> strings) {
        // Denial only shows a toast. The bid dialog is not opened.
        String tip = getString(R.string.permission_audio);
        ToastUtils.show(tip, Toast.LENGTH_SHORT);
    }

    private void onBidAccepted(GuestLiveBidDialog dialog) {
        // Same submission as onBidConfirmed, for the dialog opened after permission was granted.
        guestLivePresenter.submitBid(presenter.getRoomInfo().mHostInfo.getUserId(), nextPrice);
        dialog.dismiss();
    }

    /**
     * 判空并隐藏ViewStub价格附近的视图
     **/
    final void resetGuestLiveViews() {
        // If the guest stub was never inflated, the timer and user fields are null and the
        // resulting exception is swallowed, so this can be called in any state.
        try {
            stubGuestLive.setVisibility(View.GONE);
            resetCurrentUserInfo();
            resetNextUserInfo();

            // The finish listener is removed before each timer stops, so no finish callback stays
            // attached. Setting the base to now leaves no remaining time.
            currentTimer.setOnTimeFinishLisenter(null);
            currentTimer.stop();
            currentTimer.setBase(SystemClock.elapsedRealtime());
            nextTimer.setOnTimeFinishLisenter(null);
            nextTimer.stop();
            nextTimer.setBase(SystemClock.elapsedRealtime());
        } catch (Exception ignore) {
        }
    }

    /**
     * 显示堆积在PK前的ui元素
     **/
    private void inflatePkViews() {
        // Unlike the guest stub, the view lookups below sit outside the try. They run on every
        // call and re-fetch the references from the inflated PK layout.
        try {
            stubPkView.inflate();
        } catch (Exception ignore) {
            stubPkView.setVisibility(View.VISIBLE);
        }
        pkLayout = findViewById(R.id.pkLayout);
        leftVideoContainer = findViewById(R.id.leftVideoviewContainer);
        rightVideoContainer = findViewById(R.id.rightVideoviewContainer);
        pkView = findViewById(R.id.pkView);
        giftLeftImage = findViewById(R.id.ivGiftLeft);
        giftRightImage = findViewById(R.id.ivGiftRight);
        pkAvatar = findViewById(R.id.ivAvatar);
        pkNickname = findViewById(R.id.tvNickname);
        pkFansNum = findViewById(R.id.tvFansNum);
        richLeftAvatar = findViewById(R.id.ivRichLeft);
        richRightAvatar = findViewById(R.id.ivRichRight);
        richLeftNick = findViewById(R.id.tvRichNickLeft);
        richRightNick = findViewById(R.id.tvRichNickRight);
        richLeftContribution = findViewById(R.id.tvRichContributionLeft);
        richRightContribution = findViewById(R.id.tvRichContributionRight);
        // The left button gifts the room host. The right button gifts the PK opponent.
        giftLeftImage.setOnClickListener(this::onLeftGiftClick);
        giftRightImage.setOnClickListener(this::onRightGiftClick);

    }

    private void onLeftGiftClick(View view1) {
        int type;
        // PK gifts use type 7 while liveMode is 3, which is set for link type 2, and type 6
        // otherwise.
        if (liveMode == 3) {
            type = 7;
        } else {
            type = 6;
        }
        giftPresenter.showGiftDialogDefault(findViewById(R.id.rootLayout), presenter.getRoomInfo().mHostInfo.getUserId(), getSupportFragmentManager(), type);
    }

    private void onRightGiftClick(View view1) {
        int type;
        if (liveMode == 3) {
            type = 7;
        } else {
            type = 6;
        }
        // pkPresenter.getVersion() returns the id stored by setVersion in showRoomInfo or
        // showWinnerItem, which is the opponent anchor's user id.
        giftPresenter.showGiftDialogDefault(findViewById(R.id.rootLayout), pkPresenter.getVersion(), getSupportFragmentManager(), type);
    }


    /**
     * 远端视频准备完毕后刷新当前房间
     **/
    @Override
    public final void setLoading(boolean show) {
        //从当前的adapter中根据位置,设置该recyclerView 的显隐
        roomAdapter.updatePosition(currentIndex, show);
        roomAdapter.notifyItemChanged(currentIndex);
    }

    //房间ok
    @Override
    public final void showRoomInfo(LiveRoomInfo liveRoomInfo) {
        // Replaces the bottom-list user array with the server's list, so earlier showItemAt
        // changes are dropped.
        userList = liveRoomInfo.userList;
        roomDataList.get(currentIndex).setLiveRoomInfo(liveRoomInfo);
        roomAdapter.notifyItemChanged(currentIndex);

        // The bottom user list refresh is posted 300 ms later through refreshRunnable.
        handler.postDelayed(refreshRunnable, 300);
        //请求贡献榜单
        presenter.requestRankList();
        // A link anchor means a PK is under way. That branch sets up split video and returns, so
        // the guest-mic and voice-animation sections are skipped.
        if (liveRoomInfo.getLinkAnchor() != null){
            //处于连麦中
            inflatePkViews();
            if (liveRoomInfo.getLinkAnchor().getType() == 2) {
                // Link type 2 sets mode 3, which makes the PK gift buttons use gift type 7.
                // onPkEnd sets the mode back.
                liveMode = 3;
            }
            if (sendGiftView != null)
                sendGiftView.ChangeType(liveRoomInfo.getLinkAnchor().getType() == 1 ? 6 : 7);
            pkLayout.setVisibility(View.VISIBLE);
            resetPkInfo();
            // Host and opponent nicknames are padded with a space on their inner sides before they
            // go to the PK bar.
            pkView.updatePkText(liveRoomInfo.mHostInfo.getNick() + " ", " " + liveRoomInfo.getLinkAnchor().getNickTo());
            ImageLoader.loadAvatar(this, liveRoomInfo.getLinkAnchor().getHeadImgTo(), pkAvatar);
            pkNickname.setText(liveRoomInfo.getLinkAnchor().getNickTo());
            // Stored so the right-side gift button sends to this opponent.
            pkPresenter.setVersion(liveRoomInfo.getLinkAnchor().getUserIdTo());
            presenter.showPkVideos(leftVideoContainer, rightVideoContainer, liveRoomInfo.getLinkAnchor().getUserIdTo());
            return;
        } else {
            // A guest switch of 1 means guest mic bidding is on for this room, so the bidding
            // panel is shown.
            if (liveRoomInfo.getGuestLiveSwitch() == 1) {
                //检查ViewStub里的布局是否inflat过了
                inflateGuestLiveViews();
                // The rush/price button is visible only when auction status is 1.
                if (liveRoomInfo.getAuctionStatus() != 1) {//显示“抢麦钻石数量抢麦”
                    nextTimerOrRush.setVisibility(View.GONE);
                } else {
                    nextTimerOrRush.setVisibility(View.VISIBLE);
                }
                // A current mic user is only shown when there is one and it is not the viewer.
                if (liveRoomInfo.getCurrentUser() != null && liveRoomInfo.getCurrentUser().getUserId() != AppStatus.getInstance().getUserSession().getUserId()) {//该用户可连麦
                    guestLivePresenter.setWinnerInfo(liveRoomInfo.getCurrentUser().getNick(), liveRoomInfo.getCurrentUser().getUserId(), liveRoomInfo.getCurrentUser().getHeadimg(), "");
                    currentNick.setText(liveRoomInfo.getCurrentUser().getNick());
                    ImageLoader.loadAvatar(this, liveRoomInfo.getCurrentUser().getHeadimg(), currentMic);
                    // Routes chat events to the bid presenter while someone holds the mic.
                    presenter.setChatListener(guestLivePresenter);//添加连麦处理器
                    if (liveRoomInfo.getLivingRemainTime() > 0) {
                        // The countdown base is a point in the future. For example, 45 s remaining
                        // gives a base of now + 45000 ms.
                        currentTimer.setBase(
                                liveRoomInfo.getLivingRemainTime() * 1000 + SystemClock.elapsedRealtime());
                        currentTimer.start();

                        currentTimer.setOnTimeFinishLisenter(() -> {
                            // When the current slot's time runs out, onNextUserTurn decides
                            // whether the slot passes to a new user.
                            onNextUserTurn(liveRoomInfo);
                        });
                        //直播不足10秒不处理下一麦序时间
                        if (liveRoomInfo.getLivingRemainTime() > 10) {
                            nextTimer.setBase(
                                    (liveRoomInfo.getLivingRemainTime() - 10) * 1000 + SystemClock.elapsedRealtime()
                            );
                            nextTimer.start();
                            nextTimer.setOnTimeFinishLisenter(LiveGuestV2Activity::onGuestLiveTimeout);
                        }
                    }
                } else {
                    //当前身份为非连麦用户
                    resetCurrentUserInfo();
                }
                //更新下一个抢麦用户信息
                if (liveRoomInfo.getBidUser() != null) {
                    // A bidder already queued for the next slot becomes the pending winner, which
                    // the bid dialog shows.
                    BidWinner winner = new BidWinner();
                    winner.setUserId(liveRoomInfo.getBidUser().getUserId());
                    winner.setHeadImg(liveRoomInfo.getBidUser().getHeadimg());
                    winner.setNick(liveRoomInfo.getBidUser().getNick());
                    guestLivePresenter.setPendingWinner(winner);
                    nextNick.setText(liveRoomInfo.getBidUser().getNick());
                    ImageLoader.loadAvatar(this, liveRoomInfo.getBidUser().getHeadimg(), nextMicImage);
                } else {
                    //当前没有用户
                    nextNick.setText("");
                    // Loading an empty URL clears the next-slot avatar.
                    ImageLoader.loadAvatar(this, "", nextMicImage);

                }
                //记录下一个麦序的钻石价格
                nextPrice = liveRoomInfo.getNextPrice();
            }
        }
        // A chat item of type 2 is a voice-only room, which gets the animated audio backdrop in
        // place of video.
        if (chatList.get(currentIndex).getType() == 2) {//语音房间
            try {
                stubAudioAnim.inflate();
            } catch (Exception ignore) {
                stubAudioAnim.setVisibility(View.VISIBLE);
            }
            //主播头像
            ImageLoader.loadAvatar(this, AppStatus.getInstance().getUserSession().getHeadImage(), this.findViewById(R.id.ivAnimAvatar));
            //设置波纹动画视图
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.circle_anim);
            //头像波纹
            this.findViewById(R.id.ivAnimAvatar).setAnimation(loadAnimation);
            this.findViewById(R.id.ivAnimAvatar).startAnimation(loadAnimation);
            //昵称
            ((TextView) this.findViewById(R.id.tvAnimNickName)).setText(AppStatus.getInstance().getUserSession().getNick());
            //频率
            if (waveHelper == null) {
                waveHelper = new WaveHelper(findViewById(R.id.waveView));
            }
            waveHelper.start();
            //音频波纹
            ImageLoader.loadGif(this, R.drawable.gif_audio_live_bg, this.findViewById(R.id.ivAudioGif));
            findViewById(R.id.audio_anim_content).setBackgroundResource(R.drawable.audio_live_bg);
            // Marks the current page with the same flag setLoading sets. No notifyItemChanged is
            // called here.
            roomAdapter.updatePosition(currentIndex, true);
        } else {
            stubAudioAnim.setVisibility(View.GONE);
            // ivAnimAvatar exists only after the audio stub was inflated in the branch above,
            // which also created waveHelper, so cancel is reached only once it exists.
            if (this.findViewById(R.id.ivAnimAvatar) != null) {
                this.findViewById(R.id.ivAnimAvatar).clearAnimation();
                ImageLoader.load((Context) this, (Object) null, this.findViewById(R.id.ivAudioGif));
                waveHelper.cancel();
            }
        }
    }

    private void onNextUserTurn(LiveRoomInfo liveRoomInfo) {
        Boolean isSameCurNextUser = false;
        // If either the pending next user or the current winner is missing, the slot just empties
        // and bidding reopens. A viewer who held the mic is switched back through
        // switchToBroadcaster.
        if (guestLivePresenter.getPendingWinner() == null || guestLivePresenter.getWinner() == null) {
            resetCurrentUserInfo();
            guestLivePresenter.clearWinner();
            nextTimerOrRush.setVisibility(View.VISIBLE);
            if (liveRoomInfo.getCurrentUser().getUserId() == AppStatus.getInstance().getUserSession().getUserId()) {
                presenter.switchToBroadcaster();
            }
            return;
        }

        // Ids are compared as ints. When the same user won the next slot as well, the display and
        // role are left alone so they keep the mic.
        isSameCurNextUser = guestLivePresenter.getPendingWinner().getUserId() == guestLivePresenter.getWinner().getUserId();
        if (!isSameCurNextUser) {//不是同一个用户时,重置布局
            resetCurrentUserInfo();
            if (liveRoomInfo.getCurrentUser().getUserId() == AppStatus.getInstance().getUserSession().getUserId()) {
                // A new user takes the slot, so a viewer who held it has their client role
                // toggled.
                presenter.toggleClientRole();
            }
        }
    }

    /******************************************************************************************/
    /**
     * 显示守护用户列表
     **/
    @Override
    public final void showGuardUsers(List<GuardUserListBean.GuardUserInfoListBean> guardUserInfoList) {
        ((LiveRoomData) roomAdapter.getData().get(currentIndex)).setGuardians(guardUserInfoList);
        roomAdapter.notifyItemChanged(currentIndex);
    }

    /**
     * 展示 送礼气泡的结果
     **/
    @Override
    public final void showResult(final JSONObject result, final int giftType, final int type, final String skinUrl) {
        // A new SendGiftView is made for each result. The PK handlers switch the type of whichever
        // view is newest.
        sendGiftView = new SendGiftView(this, rootLayout, result, type, getSupportFragmentManager(), giftType, skinUrl, LiveGuestV2Activity.this, 0);
        sendGiftView.show();
    }

    @Override
    public final void setItemFlag(ImLvbItem item, boolean drift) {
        // A drift item shows the entry banner with the virtual user's nickname.
        if (drift) {//进入直播间不显示飘屏
            currentuserInLay.setVisibility(View.VISIBLE);
            currentUserInContent.setBackgroundResource(R.drawable.circle_chatroom_item_view);
            currentUserInContent.setText(String.format(getString(R.string.user_in_msg), item.getCustom_virtual_usernick()));
        } else {
            // A user with a vehicle description gets the vehicle animation, titled
            // "【nick】description". Anyone else gets the entry banner, with the VIP badge shown
            // when uservip is 1.
            if (!TextUtils.isEmpty(item.getCustom_vehicle_desc())) {//坐骑
                VehicleInfo.playVehicleAnimation(vehicalImage,
                        vehicalLayout,
                        vehicalTitle,
                        "【" + item.getGroup_custom_usernick() + "】" + item.getCustom_vehicle_desc(),
                        item.getCustom_vehicle_id()
                );//坐骑动画
            } else {
                currentuserInLay.setVisibility(View.VISIBLE);
                currentUserInContent.setBackgroundResource(R.drawable.circle_chatroom_item_view);
                String format = String.format(getString(R.string.user_in_msg), item.getGroup_custom_usernick());
                currentUserInContent.setText(format);
                //判断vip
                if (item.getGroup_custom_uservip() == 1) {
                    currentUserInVip.setVisibility(View.VISIBLE);
                } else {
                    currentUserInVip.setVisibility(View.GONE);
                }
            }
        }
    }

    //添加聊天信息
    @Override
    public final void showItem(ImLvbItem item) {
        chatMessages.add(item);
        // Removing index 3 keeps the first three entries for good. For example, the 101st message
        // makes the size 101, and dropping the entry at index 3 brings it back to 100.
        if (chatMessages.size() > 100) {
            chatMessages.remove(3);//保留前3个系统消息
        }
        chatAdapter.notifyDataSetChanged();
        if (currentChatListView.getCount() > 1) {
            // The scroll is delayed 100 ms so the list has taken in the new item, and it is
            // skipped when there are fewer than two rows.
            currentChatListView.postDelayed(this::scrollChatToBottom, 100);//滚动到底部
        }
    }

    private void scrollChatToBottom() {
        currentChatListView.setSelection(currentChatListView.getCount() - 1);//滚动到底部
    }

    //item的事件
    @Override
    public final void onItemClicked(ImLvbItem item) {
        // Action 1 reports that a user was made a manager and action 2 that one was removed. Other
        // actions change nothing.
        if (item.getAction() == 1) {//添加
            currentUserInContent.setText(String.format(getString(R.string.set_manager), "" + item.getGroup_custom_userid()));
        } else if (item.getAction() == 2) {//取消
            currentUserInContent.setText(String.format(getString(R.string.cancle_manager), "" + item.getGroup_custom_userid()));
        }
    }

    //滚动公告
    @Override
    public final void showToast2(String s) {
        // The lookup returns null when the current page's view is not bound, and then the notice
        // is dropped.
        MarqueeTextView noticeView = (MarqueeTextView) roomAdapter.getViewByPosition(currentIndex, R.id.noticeView);
        if (noticeView != null) {
            if (noticeView.getVisibility() != View.VISIBLE)
                noticeView.setVisibility(View.VISIBLE);
            noticeView.newText(s);
        }
    }

    @Override
    public final void showBidItem(ImLvbItem item) {
        // A positive time starts the room chronometer counting down that many seconds. Zero or
        // less stops and hides it.
        if (item.getTime() > 0) {
            chronometer.setVisibility(View.VISIBLE);
            chronometer.setBase(item.getTime() * 1000 + SystemClock.elapsedRealtime());
            chronometer.start();
        } else {
            chronometer.stop();
            chronometer.setVisibility(View.GONE);
        }
        //PK模式:
        pkFansNum.setText(item.getAuthorToDiamond());
        pkView.updateGiftRatio(item.getAuthorFromIncome(), item.getAuthorToIncome());
        //左侧人物信息
        if (item.getHasUserSendFrom() == 1) {
            ImageLoader.loadAvatar(this, item.getUserSendFromHeadImg(), richLeftAvatar);
            richLeftNick.setText(item.getUserSendFromNick());
            richLeftContribution.setText(String.format(getString(R.string.contribution_count), item.getUserSendGoldFrom()));
        } //右侧人物
        if (item.getHasUserSendTo() == 1) {
            ImageLoader.loadAvatar(this, item.getUserSendToHeadImg(), richRightAvatar);
            richRightNick.setText(item.getUserSendToNick());
            richRightContribution.setText(String.format(getString(R.string.contribution_count), item.getUserSendGoldTo()));
        }
    }

    @Override
    public final void showWinnerItem(ImLvbItem item) {
        // A PK winner message opens the PK panel. It closes any open gift view and gift dialog and
        // resets the gift view to type 6 before showing the opponent.
        inflatePkViews();         //显示PK视图
        //关闭礼物弹窗
        if (sendGiftView != null && sendGiftView.isShowing()) sendGiftView.dismiss();
        giftPresenter.dismissGiftDialog();
        //重置礼物
        if (sendGiftView != null)
            sendGiftView.ChangeType(6);

        pkLayout.setVisibility(View.VISIBLE);

        resetPkInfo();
        pkView.updatePkText(presenter.getRoomInfo().mHostInfo.getNick() + " ", " " + item.getGroup_custom_anchornick());
        ImageLoader.loadAvatar(this, item.getGroup_custom_anchorheadimg(), pkAvatar);
        pkNickname.setText(item.getGroup_custom_anchornick());
        // The opponent anchor id is stored for the right-side gift button and used for the split
        // video.
        pkPresenter.setVersion(item.getGroup_custom_anchorid());

        presenter.showPkVideos(leftVideoContainer, rightVideoContainer, item.getGroup_custom_anchorid());

    }

    @Override//隐藏PK后的结果,涉及到PK的所有视图
    public final void onPkEnd() {
        // Closes any gift UI and sets the gift view to type 5 before the PK views are hidden.
        if (sendGiftView != null && sendGiftView.isShowing()) sendGiftView.dismiss();
        giftPresenter.dismissGiftDialog();
        if (sendGiftView != null)
            sendGiftView.ChangeType(5);
        // Only the link-type-2 mode 3 is cleared. Audio mode 11 is left as it is.
        if (liveMode == 3) liveMode = 0;
        chronometer.stop();
        chronometer.setVisibility(View.GONE);
        // Hiding the stub after inflation hides the inflated PK layout as well.
        stubPkView.setVisibility(View.GONE);
        pkLayout.setVisibility(View.GONE);
        resetPkInfo();
        // Returns to the single remote video after the split PK view.
        presenter.showRemoteVideo();
    }

    //竞价成功消息
    @Override
    public final void showGiftItem(ImLvbItem item) {
        //用户是自己
        if (item.getGroup_custom_userid() == AppStatus.getInstance().getUserSession().getUserId()) {
            nextTimerOrRush.setVisibility(View.GONE);
        } else {
            String str = String.format("用户:%d 已竞价成功!", item.getGroup_custom_userid());
            nextTimerOrRush.setVisibility(View.VISIBLE);
        }
        //暂存下一个抢麦用户
        nextNick.setText(item.getGroup_custom_usernick());
        ImageLoader.loadAvatar(this, item.getGroup_custom_userheadimg(), nextMicImage);

        // The next bid price moves up to the value carried by this message.
        nextPrice = item.getNextPrice();
        //下一个的用户是自己
        if (guestLivePresenter.getPendingWinner() != null
                && guestLivePresenter.getPendingWinner().getUserId() == AppStatus.getInstance().getUserSession().getUserId()
                && guestLivePresenter.getPendingWinner().getUserId() != item.getGroup_custom_userid()) {
            ToastUtils.show(getString(R.string.bid_exceeded), Toast.LENGTH_SHORT);
        }
        BidWinner winner = new BidWinner();
        winner.setUserId(item.getGroup_custom_userid());
        winner.setNick(item.getGroup_custom_usernick());
        winner.setHeadImg(item.getGroup_custom_headimg());
        winner.setGoldLevel(item.getGroup_custom_user_gold_level());
        winner.setDiamondLevel(item.getGroup_custom_user_diamond_level());
        winner.setIsAuth(item.getIsAuth());
        winner.setPrice(item.getNextPrice());
        winner.setIsVip(item.getGroup_custom_uservip());

        // The new winner is posted on the EventBus before it becomes the pending winner here.
        EventBus.getDefault().post(winner);
        guestLivePresenter.setPendingWinner(winner);
        // The auction countdown starts only if the next timer is not already running, for the
        // room's auction time in seconds.
        if (!nextTimer.isRunning()) {
            nextTimer.setBase(presenter.getRoomInfo().getAuctionTime() * 1000 + SystemClock.elapsedRealtime());
            nextTimer.start();
            nextTimer.setOnTimeFinishLisenter(LiveGuestV2Activity::onAuctionTimeout);
        }
    }

    @Override
    public final void showLikeItem(final ImLvbItem item) {
        // A guest switch of 1 means bidding is open. Any other value closes bidding: timers are
        // cleared if the panel was inflated, and the viewer returns to broadcaster state.
        if (item.getGuestLiveSwitch() == 1) {
            //检查ViewStub里的布局是否inflat过了
            inflateGuestLiveViews();
            nextPrice = item.getNextPrice();
            // Auction status 2 hides the rush button and returns early, so the queued next user is
            // kept.
            if (item.getAuctionStatus() == 2) {
                nextTimerOrRush.setVisibility(View.GONE);
                return;
            } else {
                nextTimerOrRush.setVisibility(View.VISIBLE);
            }
            // Bidding reopens, so the queued next user is cleared and the button stays visible.
            resetNextUserInfo();  //抢麦绿灯,隐藏下一个的用户暂存信息,不重置显隐
        } else {
            stubGuestLive.setVisibility(View.GONE);
            // currentTimer is null when the guest stub was never inflated, and then only the stub
            // is hidden.
            if (currentTimer != null) {
                resetNextUserInfo();
                currentTimer.setOnTimeFinishLisenter(null);
                nextTimer.setOnTimeFinishLisenter(null);
                currentTimer.stop();
                nextTimer.stop();
                resetCurrentUserInfo();
            }
            presenter.switchToBroadcaster();
        }
    }

    @Override
    public final void showFollowItem(final ImLvbItem item1) {
        //目标用户
        resetNextUserInfo();
        // The guest-live id from the message is kept with the winner, unlike the empty value
        // showRoomInfo passes.
        guestLivePresenter.setWinnerInfo(item1.getGroup_custom_usernick(), item1.getGroup_custom_userid(), item1.getGroup_custom_headimg(), item1.getGuestLiveId());
        // Authenticated users show a diamond level badge, and others show a wealth level badge.
        if (item1.getIsAuth() == 1) {//认证用户显示钻石等级,否则显示财富等级
            currentGoldLevel.setVisibility(View.GONE);
            currentDiamondLevel.setVisibility(View.VISIBLE);
            LevelBadge.setDiamondLevel(item1.getDiamondLevel(), currentDiamondLevel);
        } else {
            currentGoldLevel.setVisibility(View.VISIBLE);
            currentDiamondLevel.setVisibility(View.GONE);
            LevelBadge.setWealthLevel(item1.getGoldLevel(), currentGoldLevel);
        }
        currentVipImage.setVisibility(item1.getGroup_custom_uservip() == 1 ? View.VISIBLE : View.GONE);
        presenter.setChatListener(guestLivePresenter);
        currentNick.setText(item1.getGroup_custom_usernick());
        ImageLoader.loadAvatar(this, item1.getGroup_custom_headimg(), currentMic);
        // The current slot counts down the message's duration in seconds from now.
        currentTimer.setBase(
                item1.getDuration() * 1000 + SystemClock.elapsedRealtime()
        );
        currentTimer.start();

        // Same handover rules as onNextUserTurn, keyed on the user named in this message and not
        // on room info.
        currentTimer.setOnTimeFinishLisenter(() -> {
            Boolean isSameCurNextUser = false;
            if (guestLivePresenter.getPendingWinner() == null || guestLivePresenter.getWinner() == null) {
                resetCurrentUserInfo();
                guestLivePresenter.clearWinner();
                nextTimerOrRush.setVisibility(View.VISIBLE);
                if (item1.getGroup_custom_userid() == AppStatus.getInstance().getUserSession().getUserId()) {
                    presenter.switchToBroadcaster();
                }
                return;
            }

            isSameCurNextUser = guestLivePresenter.getPendingWinner().getUserId() == guestLivePresenter.getWinner().getUserId();
            if (!isSameCurNextUser) {//不是同一个用户时,重置布局
                resetCurrentUserInfo();
                if (item1.getGroup_custom_userid() == AppStatus.getInstance().getUserSession().getUserId()) {
                    presenter.toggleClientRole();
                }
            }
        });
        // The next-slot timer is set to end 10 s before the current one, matching showRoomInfo.
        nextTimer.setBase(
                (item1.getDuration() - 10) * 1000 + SystemClock.elapsedRealtime()
        );
        nextTimer.start();
        nextTimer.setOnTimeFinishLisenter(LiveGuestV2Activity::onNextTimerTimeout);
    }

    private static void onNextTimerTimeout() {
    }

    final void resetCurrentUserInfo() {
        // Blanks the current-slot display without touching the timers or the presenter's winner.
        // It expects the guest views to be inflated.
        currentVipImage.setVisibility(View.GONE);
        currentDiamondLevel.setVisibility(View.GONE);
        currentGoldLevel.setVisibility(View.GONE);
        currentNick.setText("");
        ImageLoader.loadAvatar(getApplicationContext(), "", currentMic);
    }

    final void resetNextUserInfo() {
        // Clears the pending winner along with its display, so the bid dialog and later handovers
        // see no queued user.
        guestLivePresenter.setPendingWinner((BidWinner) null);
        nextNick.setText("");
        ImageLoader.loadAvatar(getApplicationContext(), "", nextMicImage);
    }

    @Override
    public final void showShareItem(ImLvbItem item) {
        // A share message for the user who already holds the slot resubmits with true when that
        // user is the viewer. Either way nothing else changes.
        if (guestLivePresenter.getWinner() != null && guestLivePresenter.getWinner().getUserId() == item.getGroup_custom_userid()) {
            if (AppStatus.getInstance().getUserSession().getUserId() == item.getGroup_custom_userid()) {
                //当前用户是自己时
                guestLivePresenter.submitGuestBid(presenter.getRoomInfo().mHostInfo.getUserId(), item, true);
            }
            return;
        }
        // Otherwise the held winner is cleared. The named user, if it is the viewer, gets an
        // invite dialog whose confirm submits with false. Anyone else sees the rush button hidden.
        guestLivePresenter.clearWinner();
        if (AppStatus.getInstance().getUserSession().getUserId() == item.getGroup_custom_userid()) {
            inviteDialog = GuestLiveInviteDialog.newInstance(
                    presenter.getRoomInfo().mHostInfo.getNick(),
                    presenter.getRoomInfo().mHostInfo.getHeadImg(),
                    item
            );
            inviteDialog.show(getSupportFragmentManager(), "GuestLiveInviteDialog");
            inviteDialog.setCallback((who, whoHead) -> {
                guestLivePresenter.submitGuestBid(presenter.getRoomInfo().mHostInfo.getUserId(), item, false);
            });
        } else {
            nextTimerOrRush.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showDanmu(final DanmuBean danmuBean) {
        // The bean is marked as an audio room before the dialog is built.
        if (liveMode == 11) {
            danmuBean.setAudioRoom(true);
        }
        // The dialog is built once, from the first bean it receives. Later calls only show it
        // again.
        if (danmuInputDialog == null) {
            danmuInputDialog = new InputTextDialog(this, R.style.InputDialog, danmuBean);
            danmuInputDialog.setListener((content1, id) -> {
                sendGuestMessage(content1, id);
            });

            final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
            final WindowManager.LayoutParams attributes = danmuInputDialog.getWindow().getAttributes();
            // Stretches the input dialog to the full display width, and adjust-resize keeps it
            // above the keyboard.
            attributes.width = defaultDisplay.getWidth();
            danmuInputDialog.getWindow().setAttributes(attributes);
            danmuInputDialog.setCancelable(true);
            danmuInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        danmuInputDialog.show();
    }

    private void resetPkInfo() {
        // Zeroes the gift ratio bar and blanks both top-sender slots. It is used when a PK opens
        // or ends.
        pkView.updateGiftRatio(0, 0);
        richLeftNick.setText("");
        ImageLoader.loadAvatar(this, "", richLeftAvatar);
        richLeftContribution.setText("");
        richRightNick.setText("");
        ImageLoader.loadAvatar(this, "", richRightAvatar);
        richRightContribution.setText("");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close the screen itself. It sends the same leave
        // request as the close button, and onExit finishes the activity.
        if (liveMode == 11) {
            this.audioRoomPresenter.exitAudioRoom(audioPositionAdapter.getPositionByUserId(AppStatus.getInstance().getUserSession().getUserId()), currentAudioRoom.getAnchorId(), currentAudioRoom.getRecordId());
        } else {
            presenter.sendLinkAction(2, true);
        }

    }

    @Override
    public final void showItemAt(ImLvbItem item, int type) {
        UserComparable used = new UserComparable();
        // Type 2 takes the virtual user's id and icon, and other types take the group user's.
        if (type == 2) {
            used.setUserId(item.getCustom_virtual_userid());
            used.setUserIcon(item.getCustom_virtual_headimg());
        } else {
            used.setUserId(item.getGroup_custom_userid());
            used.setUserIcon(item.getGroup_custom_headimg());
        }

        // Types 1 and 2 add a user not already present at the front of the list, and the list is
        // trimmed to 10. For example, an eleventh user drops the last entry.
        if (type == 2 || type == 1) {
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getUserId() == used.getUserId())
                    return;
            }
            userList.add(0, used);
            if (userList.size() > 10) {
                userList.remove(userList.size() - 1);
            }
        } else {
            // Any other type removes every entry with that id, using the iterator so removal
            // during the walk is allowed.
            Iterator<UserComparable> it = userList.iterator();
            while (it.hasNext()) {
                UserComparable user = it.next();
                if (user.getUserId() == used.getUserId()) {
                    it.remove();
                }
            }
            userLevelAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void showAlert(String nick, String nickTo, String content) {
        if (mDanmakuView == null) {
            return;
        }
        // A hidden danmaku view is made visible and started before the first item is added.
        if (mDanmakuView.getVisibility() == View.GONE) {
            mDanmakuView.setVisibility(View.VISIBLE);
            mDanmakuView.show();
        }
        SpannableStringBuilder maStringBuilder;

        if (!TextUtils.isEmpty(nickTo)) {  //全局消息
            maStringBuilder = new SpannableStringBuilder(String.format(this.getString(R.string.msg_all_danmu), nick, nickTo) + content);
            // The nick is coloured over characters 0 to nick.length().
            maStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.danmu_theme)), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span assumes nickTo starts one character after nick in the formatted
            // text. For example, "Amy" and "Bo" colour 0–3 and 4–6.
            maStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.danmu_theme)), nick.length() + 1, nick.length() + 1 + nickTo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // A plain message is shown as "nick : content", with only the nick coloured.
            maStringBuilder = new SpannableStringBuilder(nick + " : " + content);
            maStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.danmu_theme)), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        com.opendanmaku.IDanmakuItem danmakuItem;
        // The view's current width is passed as the item's starting point.
        danmakuItem = new com.opendanmaku.DanmakuItem(this, maStringBuilder, mDanmakuView.getWidth());
        danmakuItem.setTextColor(this.getResources().getColor(R.color.white));
        danmakuItem.setTextSize(16);
        mDanmakuView.addItem(danmakuItem);
    }


    @Override
    public final void showGiftEffect(int giftId) {
        // Shows the gift's icon animation in the gift view.
        GiftShareManager.showGiftIcon(giftId, ivGiftAnimView, this);
    }

    @Override
    public final void showNotice(String number, String s2) {
        // The counts arrive as strings. Integer.valueOf throws on anything that is not a number,
        // and the catch drops the whole update.
        try {
            if (liveMode != 11) {
                // For example, "1234" becomes 1234 viewers on the current video page. Audio rooms
                // write to the AudioRoomHost instead.
                roomDataList.get(currentIndex).getSummary().setPeopleNum(Integer.valueOf(number));
                roomDataList.get(currentIndex).getLiveRoomInfo().mHostInfo.setDiamondSum(Integer.valueOf(s2));
                roomAdapter.notifyItemChanged(currentIndex);
            } else {
                roomDataList.get(currentIndex).getAudioRoomHost().setPeopleNum(Integer.valueOf(number));
                roomDataList.get(currentIndex).getAudioRoomHost().setDiamond(Integer.valueOf(s2));
                roomAdapter.notifyItemChanged(currentIndex);
            }
        } catch (Exception e) {
            //数字解析失败时忽略
        }

    }

    @Override
    public final void hideProgress() {
        // Sets the watch flag of the current room to 1 and rebinds the page.
        roomDataList.get(currentIndex).getLiveRoomInfo().setIsWatch(1);
        roomAdapter.notifyItemChanged(currentIndex);
    }

    @Override
    public final FragmentManager getHostFragmentManager() {
        return this.getSupportFragmentManager();
    }

    @Override
    public final void onExit() {
        // Called by the presenters when leaving has finished, which is how Back and close end the
        // screen.
        finish();
    }

    @Override
    public void onsendGiftSuccess(GiftItem item, int count) {
        ToastUtils.show(getString(R.string.gift_send_success), Toast.LENGTH_SHORT);
    }


    private void sendGuestMessage(String s, int type1) {
        // Danmu text and its type go to the presenter's purchase request.
        presenter.requestPurchase(type1, s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the guest timers and removes their listeners. This is safe even if the stub was
        // never inflated.
        resetGuestLiveViews();
        if (inviteDialog != null) {
            // Clears the invite callback so a late confirm cannot submit a bid after the screen is
            // gone.
            inviteDialog.setCallback(null);
            inviteDialog = null;
        }
        // Removes the delayed bottom-list refresh so it cannot run after destruction.
        if (handler != null) handler.removeCallbacks(refreshRunnable);
        if (audioRoomPresenter != null) {
            audioRoomPresenter.detachView();
        }
        if (pkPresenter != null) {
            pkPresenter.detachView();
        }
        if (giftPresenter != null) {
            giftPresenter.detachView();
        }
    }

    //当前用户是否在语音麦位上
    boolean isSelfOnMic() {
        // Returns true when any mic position holds the signed-in user's id, and false when the
        // position adapter has not been set.
        if (audioPositionAdapter != null) {
            for (int i = 0; i < audioPositionAdapter.getData().size(); i++) {
                AudioPosition position = (AudioPosition) audioPositionAdapter.getData().get(i);
                if (AppStatus.getInstance().getUserSession().getUserId() == position.getUserId()) {
                    return true;
                }
            }
        }
        return false;
    }

    //是否为当前登录用户
    boolean isSelf(int userId) {
        // Compares against the signed-in session's user id.
        return userId == AppStatus.getInstance().getUserSession().getUserId();
    }

    private static void onAuctionTimeout() {

    }

    private static void onGuestLiveTimeout() {

    }

    /**
     * No title bar is shown: there is no title text and the title is hidden.
     */
    @Override
    protected final CharSequence getTitleText() {
        return null;
    }

    @Override
    protected final boolean isTitleVisible() {
        return false;
    }

    @Override
    protected final boolean isTranslucent() {
        return false;
    }

}
