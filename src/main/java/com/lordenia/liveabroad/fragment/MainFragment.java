/*
 * Runs one live room screen that works in one of two modes, chosen by its arguments: a list of
 * rooms with a position, or a record id, anchor id and token. When the view exists and the
 * fragment is visible, lazyLoad builds fresh presenters and either asks the audio room presenter
 * for the room or sends request 6016 through ApiClient. The 6016 reply fills the header, starts
 * playback through QavRoomManager and sends link action 1 as request 6017. Group messages then
 * arrive in onRoomCustomMsg, which updates the screen for each message type and appends any
 * message it does not consume to the chat list. Leaving sends action 2, and the activity closes
 * only when the finishing flag was set before that request went out.
 */
package com.lordenia.liveabroad.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivc.live.pusher.LogUtil;
import com.alivc.live.pusher.SurfaceStatus;
import com.bingoshow.msapp.R;
import com.google.gson.Gson;
import com.lordenia.liveabroad.activity.GuardActivity;
import com.lordenia.liveabroad.activity.GuardListActivity;
import com.lordenia.liveabroad.activity.WebViewActivity;
import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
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
import com.lordenia.liveabroad.dialog.InputTextDialog;
import com.lordenia.liveabroad.dialog.LiveRoomContributionRankDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.SetManagerDialog;
import com.lordenia.liveabroad.dialog.TextSendCallback;
import com.lordenia.liveabroad.dialog.UserInfoDialog;
import com.lordenia.liveabroad.entity.ArenaInfo;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.AudioRoomHost;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.entity.DanmuBean;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.entity.GuardUserListBean;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.ImPkResult;
import com.lordenia.liveabroad.entity.LinkableAnchor;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.entity.LiveRoomInfo;
import com.lordenia.liveabroad.entity.PkLiveData;
import com.lordenia.liveabroad.entity.UserComparable;
import com.lordenia.liveabroad.entityBus.FollowEvent;
import com.lordenia.liveabroad.entityBus.GuestHostActivityBackPressEvent;
import com.lordenia.liveabroad.common2.GiftShareManager;
import com.lordenia.liveabroad.common2.LevelBadge;
import com.lordenia.liveabroad.common2.VehicleInfo;
import com.lordenia.liveabroad.presenter.AudioRoomPresenter;
import com.lordenia.liveabroad.presenter.GiftPresenter;
import com.lordenia.liveabroad.presenter.LiveStatePresenter;
import com.lordenia.liveabroad.presenter.PkPresenter;
import com.lordenia.liveabroad.mvp.view.AudioRoomCallback;
import com.lordenia.liveabroad.mvp.view.GiftCallback;
import com.lordenia.liveabroad.mvp.view.GiftListener;
import com.lordenia.liveabroad.mvp.view.LiveStateCallback;
import com.lordenia.liveabroad.mvp.view.PkCallback;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.qav.player.PlayerEventListener;
import com.lordenia.liveabroad.qav.player.QavRoomManager;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.opendanmaku.DanmakuView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the presenter, network and player callback interfaces, so every asynchronous result
 * for this room returns to this one object. Most of its state is therefore shared between
 * lifecycle methods and callbacks.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, GiftCallback,
        PkCallback, GiftListener, AudioRoomCallback, LiveStateCallback, SendGiftSuccessView, OkGoCallback, PlayerEventListener {
    /**
     * Built by the first request-3011 reply and reused on later gift taps. Messages 9 and 12
     * switch its gift type while the link layout opens and closes.
     */
    private SendGiftView giftView;
    private LiveRoomInfo.hostInfo hostInfo;
    /**
     * Non-null only in list mode. onViewCreated and lazyLoad both branch on whether it is null.
     */
    private ArrayList<ChatListItem> roomList;
    private LinearLayout pkLayout;
    SurfaceView leftVideoView;
    SurfaceView rightVideoView;
    private PkView pkView;
    private ImageView pkIcon;
    private ImageView giftLeftView;
    private ImageView giftRightView;
    private TextView nicknameView;
    private TextView fansNumView;
    private CountDownChronometer chronometer;
    private ImageView richLeftAvatar;
    private ImageView richRightAvatar;
    private TextView richLeftNick;
    private TextView richRightNick;
    /**
     * Set together with pkLaliu by message 9 and cleared by message 12, so that onResume can
     * restart split playback while the link layout is showing.
     */
    String rtmpAddress;
    String pkLaliu;
    private TextView richLeftContribution;
    private TextView richRightContribution;
    private ImageView avatarView;
    private ListView chatListView;
    private ChatListAdapter chatAdapter;
    private ProgressBar loadingView;
    private RecyclerView audioRoomView;
    private AudioPositionAdapter audioPositionAdapter;
    /**
     * Stays 0 outside record mode. A non-zero value routes action 2 through the audio room
     * presenter instead of request 6017, and it makes onPlayerEvent ignore every event.
     */
    private int recordId;
    private String token;
    RecyclerView userLevelView;
    RecyclerLiveUserLevelAdapter userLevelAdapter;
    private RecyclerView guardListView;
    private BaseRecyclerAdapter<GuardUserListBean.GuardUserInfoListBean> guardAdapter;
    private LinearLayout userInLayout;
    private TextView userInContent;
    private ImageView userInVip;
    private PkPresenter pkPresenter;
    private GiftPresenter giftPresenter;
    private AudioRoomPresenter audioRoomPresenter;
    private LiveStatePresenter liveStatePresenter;
    /**
     * Null until onAudioRoomLoaded runs. While it is set, gifts use type 8 with its group id,
     * danmu are flagged as audio room danmu, and onPause and onResume pause and resume the audio.
     */
    private AudioRoomHost audioRoomHost;
    private WaveView waveView;
    private WaveHelper waveHelper;
    private TextView vehicleTitle;
    private ImageView vehicleImage;
    private LinearLayout vehicleLayout;
    /**
     * One-based seat index. The avatar click sets it when the user already sits in a seat, so i =
     * 4 gives 5.
     */
    private int micIndex;
    /**
     * Copied from the 6016 reply. On player event 2004, a value of 1 reveals the video; any other
     * value shows the animated audio layout.
     */
    private int roomType;
    private View rootView;
    ApiClient apiClient;
    QavRoomManager qavRoomManager;
    /**
     * Starts at 0, takes the second anchor's id when a link starts, and becomes -1 when message 12
     * ends the link. The 3011 reply treats any value above 0 as an active link.
     */
    private int linkUserId;
    private String coverUrl;
    /**
     * Index into roomList, read from the "position" argument in list mode only.
     */
    private int position;
    /**
     * Holds the last action the server acknowledged for request 6017, which okGoSuccess reads back
     * from the request item. exitRoom sends the release action only when this is 1, or always in
     * record mode, where the seat is released through the presenter. A non-record room whose
     * join action 1 never succeeded therefore sends nothing on exit.
     */
    private int linkState = 2;
    private ImageView coverView;
    private ImageView anchorAvatar;
    private TextView anchorNick;
    private TextView fansNum;
    private TextView membersNum;
    private TextView charmNum;
    private TextView hostIdView;
    private TextView followButton;
    private ImageView adver1;
    private ImageView adver2;
    SurfaceView fullScreenView;
    LiveRoomInfo roomInfo;
    private InputTextDialog inputDialog;
    /**
     * Starts at -1 and is replaced by the arguments in onViewCreated. onAudioRoomLoaded later
     * overwrites it with the audio host's user id, so follow, guard and danmu requests target that
     * host.
     */
    int anchorId = -1;
    /**
     * The same list backs chatAdapter, so adding to it and notifying the adapter is enough to show
     * a message.
     */
    private List<ImLvbItem> messages = new ArrayList<>();
    UserInfoDialog userInfoDialog = new UserInfoDialog();
    private boolean flagPending = false;
    /**
     * Recent viewers, newest first. updateViewers keeps its size at 10 or fewer, but the 6016
     * reply appends the server's list without trimming it.
     */
    ArrayList<UserComparable> userComparables = new ArrayList<>();
    private List<GuardUserListBean.GuardUserInfoListBean> guardUsers = new ArrayList<>();
    /**
     * Set to true only when leaving is requested by the finish button, a back press, a kick-out or
     * an arena end. The 6017 reply and error, the 6016 error and onRoomClosed close the activity
     * only while it is true. stopLoad and onDestroy clear it so that leaving a room there keeps
     * the activity open.
     */
    private boolean finishing = false;
    SurfaceStatus surfaceStatus = SurfaceStatus.UNINITED;
    private MainSurfaceCallback surfaceCallback;
    /**
     * True in record mode. Every user info dialog receives it.
     */
    boolean fromRecord = false;
    /**
     * Used only to post adRefreshRunnable after a room loads and to cancel it in exitRoom.
     */
    Handler handler = new Handler();
    private Runnable adRefreshRunnable = new MainAdRefreshRunnable(this);
    /**
     * Given to each InputTextDialog that the 6020 reply creates.
     */
    private TextSendCallback textSendCallback = new MainTextSendCallback(this);

    /**
     * Rebuilds all four presenters on each visible pass, then loads the room. Record mode takes
     * the audio room path only when no room list exists. The guard list is requested at the end on
     * every pass, whatever happened before it.
     */
    @Override
    public final void lazyLoad() {
        // Both flags must hold. onViewCreated sets viewCreated just before calling this method, so
        // the first visible pass loads here.
        if (!viewCreated || !visible) {
            return;
        }
        new StringBuilder("lazyLoad").append(position);
        new StringBuilder("懒加载:").append(position);
        // The old presenters are detached before new ones are created, so callbacks from a
        // previous pass are no longer tied to this view.
        if (pkPresenter != null) {
            pkPresenter.detachView();
        }
        if (giftPresenter != null) {
            giftPresenter.detachView();
        }
        if (audioRoomPresenter != null) {
            audioRoomPresenter.detachView();
        }
        if (liveStatePresenter != null) {
            liveStatePresenter.detachView();
        }
        pkPresenter = new PkPresenter(this, getActivity());
        giftPresenter = new GiftPresenter(this, getActivity());
        audioRoomPresenter = new AudioRoomPresenter(this, getActivity());
        liveStatePresenter = new LiveStatePresenter(this, getActivity());
        // With no network the flow jumps straight to the 6016 error path. That path shows a toast
        // and closes the activity only if finishing is set.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 6016);
        } else {
            // Record mode: the room comes from the audio room presenter, which reports back
            // through onAudioRoomLoaded rather than through the 6016 reply.
            if (recordId > 0 && roomList == null) {
                audioRoomPresenter.requestRoomInfo(recordId, anchorId);
            } else {
                // The player is reset before requesting the next room, so that a stream from an
                // earlier visible pass does not carry over.
                qavRoomManager.reset();
                try {
                    JSONObject data = new JSONObject();
                    data.put("anchorId", anchorId);
                    // Sends the notice version stored by an earlier 6016 reply, or 0 if none is
                    // stored. The reply overwrites the stored notices only when its version is
                    // above 0.
                    data.put("noticeVersion", PreferenceUtils.get(getActivity(), "key_qav_version", 0));
                    apiClient.send(6016, data, true, (Object) this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), 6016);
                }
            }
        }
        requestGuardList();
    }

    @Override
    protected final void stopLoad() {
        // Runs when the fragment leaves view. Only a view that exists and is now hidden is torn
        // down.
        new StringBuilder("lazyHide").append(position);
        new StringBuilder("懒加载隐藏:").append(position);
        if (viewCreated && !visible) {
            if (
                    qavRoomManager != null) {
                // Cleared before exitRoom so that the leave reply closes nothing; the user is only
                // moving to another room.
                finishing = false;
                exitRoom();
            }
            if (waveHelper != null) {
                waveHelper.cancel();
            }
            // The player is stopped after exitRoom, because exitRoom still sends a group message
            // through the manager.
            if (qavRoomManager != null) {
                qavRoomManager.stop();
            }
        }
    }

    /**
     * Releases the link or seat, tells the group the user left, detaches the player callbacks and
     * clears the viewer, chat and level lists. It needs roomInfo and the adapters to exist,
     * because it uses them without null checks.
     */
    private void exitRoom() {
        new StringBuilder("退出房间 ").append(position);
        // The cover goes back over the video so the last frame is hidden while the next room
        // loads.
        coverView.setVisibility(View.VISIBLE);
        // The link is released only when join action 1 was acknowledged. In record mode the seat
        // is always released.
        if (linkState == 1 || recordId != 0) {
            // In record mode, action 2 goes to the audio room presenter. Otherwise it is request
            // 6017.
            sendAudioAction(2);
        }
        // Group message action 7, sent with the user's vehicle data. In onRoomCustomMsg, type 7
        // removes a viewer from the list.
        sendVehicleMessage(7);
        // The room callback is replaced with a stub and the player listener is set to null, so
        // this fragment stops reacting to the old room.
        qavRoomManager.setQavCallback(new MainQavCallbackStub(this));
        qavRoomManager.setPlayerEventListener(null);
        if (handler != null) {
            handler.removeCallbacks(adRefreshRunnable);
        }
        userComparables.clear();
        chatAdapter.clear();
        userLevelAdapter.clearUsers();
    }

    /**
     * Builds a record mode fragment. It never puts a "list" argument, so onViewCreated takes the
     * record branch and reads these three values back with casts.
     */
    public static MainFragment newInstance(int recordId, int anchorId, String token) {
        Log.w("MainFragment", "Manifragment1");
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("recordId", recordId);
        bundle.putSerializable("anchorId", anchorId);
        bundle.putSerializable("token", token);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus is registered here and unregistered in onDestroy, so followEvent, onBackPress
        // and onRefresh(String) are active for that whole span.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        registerEventBus();
        return rootView;
    }

    /**
     * Reads the mode from the arguments, creates the player manager and ApiClient, wires every
     * view and listener, then sets viewCreated and calls lazyLoad.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        long time1 = System.currentTimeMillis();
        super.onViewCreated(view, savedInstanceState);
        // The mode is chosen by whether a "list" argument exists. Fragments created by newInstance
        // never carry one.
        roomList = (ArrayList<ChatListItem>) getArguments().getSerializable("list");
        qavRoomManager = new QavRoomManager(getActivity().getApplicationContext());
        if (roomList != null) {
            position = getArguments().getInt("position", 0);
            // The anchor id and cover come from the chosen list entry. The cover image is loaded
            // further down, before any stream plays.
            anchorId = roomList.get(position).getUserId();
            coverUrl = roomList.get(position).getImgUrl();
            qavRoomManager.setRoomList(roomList);
            fromRecord = false;
        } else {
            // Record mode reads the values newInstance stored as Serializable objects.
            recordId = (Integer) getArguments().getSerializable("recordId");
            anchorId = (Integer) getArguments().getSerializable("anchorId");
            token = (String) getArguments().getSerializable("token");
            fromRecord = true;
        }

        apiClient = new ApiClient(getActivity(), this);
        vehicleTitle = rootView.findViewById(R.id.vehicalTitle);
        vehicleImage = rootView.findViewById(R.id.vehicalImage);
        vehicleLayout = rootView.findViewById(R.id.vehicalLayout);
        managerListButton = rootView.findViewById(R.id.iv_get_manager_list);
        managerListButton.setOnClickListener(this);
        guardButton = rootView.findViewById(R.id.iv_guard);
        guardButton.setOnClickListener(this);
        guardListButton = rootView.findViewById(R.id.iv_guard_list);
        guardListButton.setOnClickListener(this);
        giftContentView = rootView.findViewById(R.id.ivGiftContent);
        rootView.findViewById(R.id.tvContributionRank).
                setOnClickListener(this::showContributionRank);
        pkLayout = rootView.findViewById(R.id.pkLayout);
        leftVideoView = rootView.findViewById(R.id.leftVideoview);
        rightVideoView = rootView.findViewById(R.id.rightVideoview);
        pkView = rootView.findViewById(R.id.pkView);
        pkIcon = rootView.findViewById(R.id.pkIcon);
        ImageLoader.load(getActivity(), R.drawable.ic_pk, pkIcon);
        giftLeftView = rootView.findViewById(R.id.ivGiftLeft);
        giftRightView = rootView.findViewById(R.id.ivGiftRight);
        ImageLoader.load(getActivity(), R.drawable.qav_gift, giftLeftView);
        ImageLoader.load(getActivity(), R.drawable.qav_gift, giftRightView);
        avatarView = rootView.findViewById(R.id.ivAvatar);
        nicknameView = rootView.findViewById(R.id.tvNickname);
        fansNumView = rootView.findViewById(R.id.tvFansNum);
        richLeftAvatar = rootView.findViewById(R.id.ivRichLeft);
        richRightAvatar = rootView.findViewById(R.id.ivRichRight);
        richLeftNick = rootView.findViewById(R.id.tvRichNickLeft);
        richRightNick = rootView.findViewById(R.id.tvRichNickRight);
        richLeftContribution = rootView.findViewById(R.id.tvRichContributionLeft);
        richRightContribution = rootView.findViewById(R.id.tvRichContributionRight);
        avatarView.setOnClickListener(this::showLinkAnchorInfo);
        giftLeftView.setOnClickListener(this::showHostGift);
        giftRightView.setOnClickListener(this::showLinkGift);
        noticeView = rootView.findViewById(R.id.noticeView);
        chronometer = rootView.findViewById(R.id.chronometer);
        audioRoomView = rootView.findViewById(R.id.rvAudioRoom);
        waveView = rootView.findViewById(R.id.waveView);
        // Seats are laid out four per row.
        audioRoomView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        audioPositionAdapter = new AudioPositionAdapter(false, new ArrayList<>());
        audioRoomView.setAdapter(audioPositionAdapter);
        // Handles taps on a seat's child views. Its position parameter is the seat's adapter index
        // and shadows the field of the same name.
        audioPositionAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            AudioPosition audioPosition = (AudioPosition) (audioPositionAdapter.getData()).get(position);
            if (audioPosition == null) {
                return;
            }
            switch (view1.getId()) {
                case R.id.ivGift:
                    // No gift dialog opens for the user's own seat. Type 8 and the group id
                    // require audioRoomHost, which onAudioRoomLoaded sets.
                    if (isSelf(audioPosition.getUserId())) {
                        break;
                    } else {
                        giftPresenter.showGiftDialog(rootView.findViewById(R.id.rootLayout), audioPosition.getUserId(), getFragmentManager(), 8, audioRoomHost.getGroupId());
                        break;
                    }
                case R.id.btOption:
                    // Both status 1 and status 2 release a seat only when the seat belongs to the
                    // current user.
                    if (audioPosition.getStatus() == 1) {
                        if (isSelf(audioPosition.getUserId())) {
                            audioRoomPresenter.releaseSeat(audioPosition.getRank(), recordId);
                        }
                    } else if (audioPosition.getStatus() == 2 && isSelf(audioPosition.getUserId())) {
                        audioRoomPresenter.releaseSeat(audioPosition.getRank(), recordId);
                    }
                    break;
                // An empty seat is requested only when the user does not already sit in another
                // seat. Taps on an occupied seat do nothing here.
                case R.id.ivAvatar:
                    if (audioPosition.isEmpty()) {
                        boolean grant = false;

                        if (audioPositionAdapter != null)
                            for (int i = 0; i < audioPositionAdapter.getData().size(); i++) {
                                AudioPosition position2 = (AudioPosition) audioPositionAdapter.getData().get(i);
                                if (AppStatus.getUserSession().getUserId() == position2.getUserId()) {
                                    micIndex = i + 1;
                                    grant = true;
                                    break;
                                }
                            }
                        if (!grant) {
                            audioRoomPresenter.takeSeat(position + 1, recordId);
                        }
                    }
                    break;
                // Taps on the mute icon do nothing.
                case R.id.ivMute:
                    break;
                default:
            }
        });
        anchorAvatar = rootView.findViewById(R.id.qav_icon);
        anchorAvatar.setOnClickListener(this::showAnchorInfo);
        anchorNick = rootView.findViewById(R.id.qav_name);
        fansNum = rootView.findViewById(R.id.fllowsNum);
        followButton = rootView.findViewById(R.id.follow);
        membersNum = rootView.findViewById(R.id.membersNum);
        charmNum = rootView.findViewById(R.id.meiliNum);
        hostIdView = rootView.findViewById(R.id.hostid);
        adver1 = rootView.findViewById(R.id.adver1);
        adver2 = rootView.findViewById(R.id.adver2);
        followButton.setOnClickListener(this);
        rootView.findViewById(R.id.finish).setOnClickListener(this);
        rootView.findViewById(R.id.msgBtn).setOnClickListener(this);
        rootView.findViewById(R.id.giftBtn).setOnClickListener(this);
        fullScreenView = (SurfaceView) rootView.findViewById(R.id.video_view_full_screen);
        danmakuView = (DanmakuView) rootView.findViewById(R.id.danmakuView);
        loadingView = rootView.findViewById(R.id.mLoadingView);
        coverView = rootView.findViewById(R.id.tumb);
        ImageLoader.load(getActivity(), coverUrl, coverView);
        coverView.setVisibility(View.VISIBLE);
        chatListView = rootView.findViewById(R.id.chatroom_listview);
        // The adapter receives anchorId as it stands at this point, before any reply can change
        // the field.
        chatAdapter = new ChatListAdapter(getActivity(), messages, anchorId, false);
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnItemClickListener(this);
        userLevelView = rootView.findViewById(R.id.recyclerViewUserLevelTop);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userLevelView.setLayoutManager(manager);
        // Adds 5 of spacing between the level avatars.
        userLevelView.addItemDecoration(new SpaceDecoration(5));
        userLevelAdapter = new RecyclerLiveUserLevelAdapter(getActivity());
        userLevelView.setAdapter(userLevelAdapter);
        userLevelAdapter.setListener(new MainUserClickListener(this));
        guardListView = rootView.findViewById(R.id.rlv_guard_list);
        guardListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Starts with no data. The request-6055 reply supplies up to three guards.
        guardAdapter = new MainGuardAdapter(this, getActivity(), null, R.layout.item_live_userlevel);
        guardAdapter.setOnItemClickListener(new MainGuardItemClickListener(this));
        guardListView.setAdapter(guardAdapter);
        userInLayout = rootView.findViewById(R.id.userInLay);
        userInContent = rootView.findViewById(R.id.userInContent);
        userInVip = rootView.findViewById(R.id.userInVip);
        // Set before lazyLoad, because lazyLoad returns early while this flag is false.
        viewCreated = true;
        lazyLoad();
        long time2 = System.currentTimeMillis();
        new StringBuilder("直播间初始化时间 : ").append(time2 - time1);
    }

    /**
     * Opens the contribution ranking only for a non-zero anchor id; the initial -1 still passes
     * this check.
     */
    private void showContributionRank(View view) {
        if (anchorId != 0) {
            LiveRoomContributionRankDialog.newInstance(anchorId, 0).show(getChildFragmentManager(), "LiveRoomContributionRankDialog");
        }
    }

    private static boolean isSelf(int userId) {
        return userId == AppStatus.getUserSession().getUserId();
    }

    /**
     * Opens the main anchor's profile. The anchor id is passed both as the user and as the room
     * anchor.
     */
    private void showAnchorInfo(View view) {
        userInfoDialog.showUserInfo(getFragmentManager(), getActivity(), anchorId, false, anchorId, "", fromRecord);
    }

    /**
     * Opens the profile of the linked anchor stored in linkUserId.
     */
    private void showLinkAnchorInfo(View view) {
        userInfoDialog.showUserInfo(getFragmentManager(), getActivity(), linkUserId, false, anchorId, "", fromRecord);
    }

    /**
     * A linkType of 1 gives gift type 6 and any other value gives 7, the same mapping the 3011
     * reply uses. Needs roomInfo from the 6016 reply.
     */
    private void showHostGift(View view) {
        int type = linkType == 1 ? 6 : 7;
        giftPresenter.showGiftDialogDefault(rootView.findViewById(R.id.rootLayout), roomInfo.mHostInfo.getUserId(), getFragmentManager(), type);
    }

    private void showLinkGift(View view) {
        int type = linkType == 1 ? 6 : 7;
        giftPresenter.showGiftDialogDefault(rootView.findViewById(R.id.rootLayout), linkUserId, getFragmentManager(), type);
    }

    /**
     * Despite its parameter name, rank is sent as the link action: 1 after the room loads and 2
     * when leaving. Record mode sends its leave through the audio room presenter, so no
     * request-6017 reply or error arrives for it.
     */
    private void sendAudioAction(int rank) {
        if (recordId != 0 && rank == 2) {
            // Finds the user's seat index by user id and passes it, with the anchor and record
            // ids, to the presenter's exit call.
            int indexOfUser = audioPositionAdapter.getPositionByUserId(AppStatus.getUserSession().getUserId());
            audioRoomPresenter.exitAudioRoom(indexOfUser, anchorId, recordId);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 6017);
        } else {
            try {
                JSONObject data = new JSONObject();
                // Uses the link anchor's type when the room has a linked anchor, otherwise 0.
                if (roomInfo != null && roomInfo.getLinkAnchor() != null) {
                    data.put("type", roomInfo.getLinkAnchor().getType());
                } else {
                    data.put("type", 0);
                }
                data.put("action", rank);
                data.put("anchorId", anchorId);
                // Passing rank as the request item lets okGoSuccess store the acknowledged action
                // in linkState.
                apiClient.send(6017, data, true, this, rank, 8000L);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 6017);
            }
        }
    }

    /**
     * Each ad with location 1 fills adver1, and location 2 fills adver2. A later ad at the same
     * location replaces the earlier one's image and listener, and any other location is ignored.
     * The listeners receive the ad's index in roomInfo.adList.
     */
    private void showAds() {
        for (int i = 0; i < roomInfo.adList.size(); i++) {
            if (roomInfo.adList.get(i).getLocation() == 1) {
                adver1.setVisibility(View.VISIBLE);
                ImageLoader.load(getActivity(), roomInfo.adList.get(i).getIcon(), adver1);
                adver1.setOnClickListener(new MainAdItemClickListener(this, i));
            } else if (roomInfo.adList.get(i).getLocation() == 2) {
                adver2.setVisibility(View.VISIBLE);
                ImageLoader.load(getActivity(), roomInfo.adList.get(i).getIcon(), adver2);
                adver2.setOnClickListener(new MainAdBannerClickListener(this, i));
            }
        }
    }

    /**
     * Builds a colored danmaku line and adds it to the scrolling view. With an anchor nick, the
     * text comes from a format string followed by the content. The spans assume the nick, one
     * character, then the anchor nick: userNick "Ann" (3 characters) and anchorNick "Bo" color 0
     * to 3 and 4 to 6.
     */
    private void showDanmu(String userNick, String anchorNick, String content) {
        SpannableStringBuilder spannableStringBuilder;
        if (!TextUtils.isEmpty(anchorNick)) {
            spannableStringBuilder = new SpannableStringBuilder(String.format(getString(R.string.msg_all_danmu), userNick, anchorNick) + content);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), 0, userNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), userNick.length() + 1, userNick.length() + 1 + anchorNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder = new SpannableStringBuilder(userNick + " : " + content);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), 0, userNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The item is created with the view's current width, so a view that has not been laid out
        // yet gives it a width of 0.
        com.opendanmaku.IDanmakuItem item = new com.opendanmaku.DanmakuItem(getActivity(), spannableStringBuilder, danmakuView.getWidth());
        item.setTextColor(getResources().getColor(R.color.white));
        item.setTextSize(16);
        danmakuView.addItem(item);
    }

    DanmuBean danmuBean;

    /**
     * Widens the input dialog to the full display width, lets it resize with the soft keyboard,
     * and shows it. The caller must have created inputDialog first.
     */
    private void showDanmuInput() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = inputDialog.getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        inputDialog.getWindow().setAttributes(layoutParams);
        inputDialog.setCancelable(true);
        inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputDialog.show();
    }

    /**
     * Keeps the recent-viewer list in step with enter and leave messages. Action 2 reads the
     * virtual user fields and any other action reads the group user fields. Actions 1 and 2 add
     * the user at the front unless the user is already listed; any other action removes the first
     * entry with a matching id.
     */
    private void updateViewers(ImLvbItem lvbItem, int action) {
        int i;
        UserComparable userComparable = new UserComparable();
        if (action == 2) {
            userComparable.setUserId(lvbItem.getCustom_virtual_userid());
            userComparable.setUserIcon(lvbItem.getCustom_virtual_headimg());
        } else {
            userComparable.setUserId(lvbItem.getGroup_custom_userid());
            userComparable.setUserIcon(lvbItem.getGroup_custom_headimg());
        }

        if (action == 1 || action == 2) {
            for (i = 0; i < userComparables.size(); i++) {
                if (userComparables.get(i).getUserId() == userComparable.getUserId()) {
                    return;
                }
            }
            // Example: 10 viewers plus a new id makes 11, and the oldest entry at the end is
            // removed, leaving 10. A duplicate returns earlier and keeps its existing place.
            userComparables.add(0, userComparable);
            if (userComparables.size() > 10) {
                userComparables.remove(userComparables.size() - 1);
            }
        } else {
            for (i = 0; i < userComparables.size(); i++) {
                if (userComparables.get(i).getUserId() == userComparable.getUserId()) {
                    userComparables.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Sends a group message with no text, carrying the user's guard and vehicle fields as extras.
     * A JSON error is swallowed, so the message still goes out with whatever fields were added
     * before the error.
     */
    public final void sendVehicleMessage(int action) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("custom_guardid", roomInfo.getGuardId());
            ext.put("custom_vehicle_image", roomInfo.getVehicleImage());
            ext.put("custom_vehicle_desc", roomInfo.getVehicleDesc());
            ext.put("custom_vehicle_id", roomInfo.getVehicleId());
        } catch (Exception e) {
        }

        qavRoomManager.sendMessage("", action, ext, new MainVehicleCallback(this));
    }

    private ImageView giftContentView;
    private ImageView managerListButton;
    private ImageView guardButton;
    private ImageView guardListButton;
    private MarqueeTextView noticeView;
    private DanmakuView danmakuView;
    private int linkType;

    /**
     * Dispatches the toolbar buttons. Follow, gift and message each send a request whose reply
     * finishes the job in okGoSuccess. The manager, guard and guard list buttons open their
     * screens directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                // Set before the leave request, so that its 6017 reply or error closes the
                // activity. In record mode no 6017 request is sent, so neither of those paths
                // runs.
                finishing = true;
                sendAudioAction(2);
                break;
            case R.id.follow: {
                int anchorId = this.anchorId;
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    okGoError(-1, getString(R.string.net_error_tip), 3000);
                } else {
                    try {
                        JSONObject data = new JSONObject();
                        // Request 3000 with watchAction 1 for this anchor. The reply hides the
                        // follow button.
                        data.put("watchAction", 1);
                        data.put("userIdTo", anchorId);
                        apiClient.send(3000, data, false, (Object) this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 3000);
                    }
                }
                break;
            }
            case R.id.giftBtn:
                // Once the gift panel has been built it is reused, and no 3011 request is sent
                // again.
                if (giftView != null) {
                    giftView.show();
                    break;
                }
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    okGoError(-1, getString(R.string.net_error_tip), 3011);
                } else {
                    try {
                        JSONObject data = new JSONObject();
                        apiClient.send(3011, data, false, (Object) this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 3011);
                    }
                }
                break;
            case R.id.msgBtn:
                // The first tap fetches danmu data with request 6020, and its reply builds and
                // shows the dialog. Later taps reuse the same dialog.
                if (inputDialog == null) {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        okGoError(-1, getString(R.string.net_error_tip), 6020);
                    } else {
                        try {
                            JSONObject data = new JSONObject();
                            apiClient.send(6020, data, false, (Object) this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            okGoError(-1, getString(R.string.data_error_tip), 6020);
                        }
                    }
                } else {
                    showDanmuInput();
                }
                break;
            case R.id.iv_get_manager_list:
                new SetManagerDialog()
                        .showDialog(getActivity(), getChildFragmentManager(), "SetManagerDialog",
                                0, false, this.anchorId);
                break;
            case R.id.iv_guard:
                startActivity(new Intent(getActivity(), GuardActivity.class)
                        .putExtra("anchorId", this.anchorId));
                break;
            case R.id.iv_guard_list:
                startActivity(new Intent(getActivity(), GuardListActivity.class)
                        .putExtra("anchorId", this.anchorId));
                break;
        }
    }

    /**
     * Routes each ApiClient reply by its request code. The 6016 reply is the main room load: it
     * fills the header and leaderboards, caches the notices, starts playback and sends link action
     * 1.
     */
    @Override
    public void okGoSuccess(JSONObject info, Call call, Response response, int requestCode, Object item) {
        switch (requestCode) {
            case 3000:
                ToastUtils.show(getString(R.string.follow_success), Toast.LENGTH_SHORT);
                followButton.setVisibility(View.GONE);
                if (liveStatePresenter != null) {
                    liveStatePresenter.setLoaded(true);
                }
                break;
            case 3011:
                int type;
                // Example: with a linked anchor and linkType 2 the panel uses type 7. Without a
                // link it uses 8 in an audio room and 5 otherwise.
                if (linkUserId > 0) {
                    type = linkType == 1 ? 6 : 7;
                } else {
                    type = audioRoomHost != null ? 8 : 5;
                }
                giftView = new SendGiftView(getActivity(), rootView, info, anchorId, getFragmentManager(),
                        type, audioRoomHost == null ? null : audioRoomHost.getGroupId(), this, 0);
                giftView.show();
                break;
            case 6020:
                // The dialog is built from this reply and flagged for audio rooms when
                // audioRoomHost is set. sendDanmu does nothing until this field exists.
                danmuBean = new DanmuBean(info);
                if (audioRoomHost != null) {
                    danmuBean.setAudioRoom(true);
                }
                inputDialog = new InputTextDialog(getActivity(), R.style.InputDialog, danmuBean);
                inputDialog.setListener(textSendCallback);
                showDanmuInput();
                break;
            case 7007:
                AppStatus.getInstance();
                // Updates the gold balance and the free danmu counts from the reply, then
                // refreshes the open dialog so that it shows the new numbers.
                AppStatus.getUserSession().setGold(info.optInt("userGold"));
                danmuBean.setFreeAllLvbNum(info.optInt("freeAllLvbNum"));
                danmuBean.setFreeOrdinaryNum(info.optInt("freeOrdinaryNum"));
                if (inputDialog != null) {
                    inputDialog.setDanmu(danmuBean);
                }
                ToastUtils.show(getString(R.string.send_danmu_succesee), Toast.LENGTH_SHORT);
                break;
            case 6016:
                // The leaderboard click handlers read roomInfo when clicked, so a later 6016 reply
                // changes which user they open.
                roomInfo = new LiveRoomInfo(info);
                if (roomInfo.getDayTopUser() != null) {
                    rootView.findViewById(R.id.day_leader).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.day_leader)
                            .setOnClickListener((v) -> showDayLeaderInfo(requestCode, v));
                    ImageLoader.load(getActivity(), roomInfo.getDayTopUser()
                            .getHeadImg(), rootView.findViewById(R.id.ivDayLeaderHead));
                    LevelBadge.setWealthLevel(roomInfo.getDayTopUser().getGoldLevel(),
                            rootView.findViewById(R.id.tvUserLevel));
                }

                if (roomInfo.getWeekTopUser() != null) {
                    rootView.findViewById(R.id.week_leader).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.week_leader)
                            .setOnClickListener((v) -> showWeekLeaderInfo(requestCode, v));
                    ImageLoader.load(getActivity(), roomInfo.getWeekTopUser()
                            .getHeadImg(), rootView.findViewById(R.id.ivWeekLeaderHead));
                    LevelBadge.setWealthLevel(roomInfo.getWeekTopUser().getGoldLevel(),
                            rootView.findViewById(R.id.tvWeekLeaderLevel));
                }

                roomType = roomInfo.getType();
                qavRoomManager.setPlayerEventListener(this);
                // Sent only after roomInfo is set, so the request can read the link anchor's type.
                sendAudioAction(1);

                // Notices are cached only when the version is above 0 and all three language texts
                // are non-empty. The stored version becomes noticeVersion on the next room
                // request.
                if (roomInfo.getVersion() > 0 && !TextUtils.isEmpty(roomInfo.getNotice_cn())
                        && !TextUtils.isEmpty(roomInfo.getNotice_en())
                        && !TextUtils.isEmpty(roomInfo.getNotice_ar())) {
                    PreferenceUtils.put(getActivity(), "key_qav_version", roomInfo.getVersion());
                    PreferenceUtils.put(getActivity(), "key_qav_notice_cn",
                            roomInfo.getNotice_cn());
                    PreferenceUtils.put(getActivity(), "key_qav_notice_en",
                            roomInfo.getNotice_en());
                    PreferenceUtils.put(getActivity(), "key_qav_notice_ar",
                            roomInfo.getNotice_ar());
                }

                hostInfo = roomInfo.mHostInfo;
                ImageLoader.load(getActivity(), hostInfo.getHeadImg(), anchorAvatar);
                anchorNick.setText(hostInfo.getNick());
                fansNum.setText(hostInfo.getFansNum() + "");
                membersNum.setText(roomInfo.getPeopleNum() + "");
                charmNum.setText(hostInfo.getDiamondSum() + "");
                hostIdView.setText("ID:" + hostInfo.getUserId());
                showAds();
                if (roomInfo.getIsWatch() == 1) {
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                }

                // Appends the server's viewer list without the 10-entry cap that updateViewers
                // applies.
                userComparables.addAll(roomInfo.userList);
                // adRefreshRunnable runs 300 ms later. exitRoom cancels it if it is still pending.
                handler.postDelayed(adRefreshRunnable, 300);
                if (liveStatePresenter != null) {
                    roomInfo.getIsWatch();
                    roomInfo.mHostInfo.getUserId();
                    roomInfo.mHostInfo.getNick();
                    roomInfo.mHostInfo.getHeadImg();
                    roomInfo.mHostInfo.getDiamondSum();
                }

                // A room that already has a linked anchor opens straight into the split layout,
                // playing into leftVideoView. Otherwise the full-screen surface is used.
                if (roomInfo.getHasOtherAnchor() == 1) {
                    linkUserId = roomInfo.getLinkAnchor().getUserIdTo();
                    linkType = roomInfo.getLinkAnchor().getType();
                    ImageLoader.load(getActivity(), roomInfo.getLinkAnchor().getHeadImgTo(), avatarView);
                    fansNumView.setText(roomInfo.getLinkAnchor().getDiamondTo());
                    nicknameView.setText(roomInfo.getLinkAnchor().getNickTo());
                    chronometer.setVisibility(View.VISIBLE);
                    pkLayout.setVisibility(View.VISIBLE);
                    fullScreenView.setVisibility(View.GONE);
                    pkView.updatePkText(roomInfo.mHostInfo.getNick() + " ", " " + roomInfo.getLinkAnchor().getNickTo());
                    qavRoomManager.startPlay(roomInfo.getRtmpDownstreamAddress(), roomInfo.getGroupId(), leftVideoView, new MainQavInitListenerAdded(this));
                } else {
                    qavRoomManager.startPlay(roomInfo.getRtmpDownstreamAddress(), roomInfo.getGroupId(), fullScreenView, new MainQavInitListener(this));
                }
                break;
            case 6017:
                // The item is the action sent in sendAudioAction. Only an acknowledged 2, together
                // with finishing, closes the activity here.
                this.linkState = (int) item;
                if (this.linkState == 2 && getActivity() != null) {
                    if (this.finishing) {
                        finishActivity();
                    }
                }
                break;
            case 6055:
                // Parses the guard page with Gson and replaces the adapter's data with it.
                GuardUserListBean guardUserListBean = new Gson().fromJson(info.toString(), GuardUserListBean.class);
                this.guardUsers = guardUserListBean.getGuardUserInfoList();
                guardAdapter.setData(guardUsers);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the day leader is the current user. Otherwise a new dialog is created for
     * each click.
     */
    private void showDayLeaderInfo(int requestCode, View v) {
        if (roomInfo.getDayTopUser().getUserId() != AppStatus.getUserSession().getUserId()) {
            userInfoDialog = new UserInfoDialog();
            userInfoDialog.showUserInfo(getFragmentManager(), getActivity(), roomInfo.getDayTopUser().getUserId(),
                    false, anchorId, "", fromRecord);
        }
    }

    private void showWeekLeaderInfo(int requestCode, View v) {
        if (roomInfo.getWeekTopUser().getUserId() != AppStatus.getUserSession().getUserId()) {
            userInfoDialog = new UserInfoDialog();
            userInfoDialog.showUserInfo(getFragmentManager(), getActivity(), roomInfo.getWeekTopUser().getUserId(),
                    false, anchorId, "", fromRecord);
        }
    }

    /**
     * Hides the follow button for a follow event about this anchor and shows it again for an
     * unfollow of this anchor. Events about any other user are ignored.
     */
    @Subscribe
    public void followEvent(FollowEvent event) {
        if (event.getUserId() != anchorId) {
            return;
        }
        if (event.isFollow()) {
            followButton.setVisibility(View.GONE);
            return;
        }
        followButton.setVisibility(View.VISIBLE);
    }

    /**
     * Treated the same as the finish button: finishing is set, then action 2 is sent.
     */
    @Subscribe
    public void onBackPress(GuestHostActivityBackPressEvent backPressEvent) {
        finishing = true;
        sendAudioAction(2);
    }

    /**
     * Checks for a null activity first, because network and message callbacks can arrive after the
     * fragment has detached.
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Wraps a notice as a type 2 message. A logLevel of 2 fills the Chinese text field and any
     * other level fills the English one. Type 2 has no case in onRoomCustomMsg, so the message
     * goes straight into the chat list.
     */
    private void showSystemText(String msg) {
        ImLvbItem item = new ImLvbItem();
        item.setGroup_custom_type(2);
        if (AppStatus.logLevel == 2) {
            item.setSystem_text(msg);
        } else {
            item.setSystem_text_en(msg);
        }

        onRoomCustomMsg(item, 2);
    }

    /**
     * Errors for 6017 never show a toast and still close the activity when finishing is set, so
     * leaving also works when the request fails or there is no network. Other codes show the
     * message, or a generic text when it is empty, and only 6016 then also checks finishing.
     */
    @Override
    public void okGoError(int errorNum, String msg, int requestCode) {
        if (requestCode == 6017) {
            if (getActivity() != null) {
                if (finishing) {
                    finishActivity();
                }
            }
            return;
        }

        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }

        if (requestCode != 6016) {
            return;
        }

        if (getActivity() != null) {
            if (finishing) {
                finishActivity();
            }
        }
    }

    /**
     * Handles one group message by its custom type. A type that sets filtered is consumed and kept
     * out of the chat list; types 1, 2 and unknown types are appended. The method stops early once
     * the fragment has no activity.
     */
    @Override
    public final void onRoomCustomMsg(ImLvbItem lvbItem, int action) {
        new StringBuilder("onRecvRoomCustomMsg type: ").append(action);

        if (getActivity() == null) {
            return;
        }

        boolean filtered = false;
        int type = lvbItem.getGroup_custom_type();

        switch (type) {
            case 1:
                // Gift messages show the gift icon and still go into the chat list.
                int giftId = lvbItem.getGift_custom_id();
                new StringBuilder("gift_if : ").append(giftId);
                GiftShareManager.showGiftIcon(giftId, giftContentView, getActivity());
                break;
            case 3:
                // Skipped when the message's country type is 2 and the user's country type is 1.
                if (lvbItem.getCountry_type() == 2) {
                    if (AppStatus.getUserSession().getCountryType() == 1) {
                        return;
                    }
                }
                // A bullet type 1 danmu is shown only in the room of the anchor it names, and
                // without an anchor nick. Other bullet types show the anchor nick.
                if (lvbItem.getBullet_screen_type() == 1 && lvbItem.getGroup_custom_anchorid() != anchorId) {
                    return;
                }
                if (lvbItem.getBullet_screen_type() == 1) {
                    showDanmu(lvbItem.getGroup_custom_usernick(), "", lvbItem.getBullet_screen_text());
                } else {
                    showDanmu(lvbItem.getGroup_custom_usernick(), lvbItem.getGroup_custom_anchornick(), lvbItem.getBullet_screen_text());
                }
                filtered = true;
                break;
            case 4:
                // Popups apply only to the user they name. Popup 2 is a kick-out and leaves the
                // room with finishing set; popups 1 and 3 show a one-button dialog in the current
                // language.
                if (lvbItem.getGroup_custom_userid() == AppStatus.getUserSession().getUserId()) {
                    int popupType = lvbItem.getPopup_type();
                    if (popupType == 2) {
                        ToastUtils.show(getString(R.string.kick_out_room), Toast.LENGTH_SHORT);
                        finishing = true;
                        sendAudioAction(2);
                    } else if (popupType == 1 || popupType == 3) {
                        new NotifyDialog().showWithPositiveListener(getString(R.string.warning),
                                AppStatus.logLevel == 2 ? lvbItem.getPopup_text() : lvbItem.getPopup_text_en(),
                                getString(R.string.ok),
                                false,
                                getFragmentManager(),
                                new MainNoopDialogListener(this));
                    }
                }
                // The message still appears in the chat list unless both system texts are empty.
                if (TextUtils.isEmpty(lvbItem.getSystem_text()) && TextUtils.isEmpty(lvbItem.getSystem_text_en())) {
                    filtered = true;
                }
                break;
            case 5:
                // Counts are replaced only by values above 0, so a 0 keeps the number already
                // shown.
                if (lvbItem.getCustom_msg_usercount() > 0) {
                    membersNum.setText(lvbItem.getCustom_msg_usercount() + "");
                }
                if (lvbItem.getCustom_msg_host_meili() > 0) {
                    charmNum.setText(lvbItem.getCustom_msg_host_meili() + "");
                }
                filtered = true;
                break;
            case 6:
                // A real user entering the room: the viewer is added, the entry banner is filled,
                // and a vehicle animation plays when a vehicle description is present.
                updateViewers(lvbItem, 1);
                userInLayout.setBackgroundResource(R.drawable.circle_chatroom_item_view);
                userInContent.setText(String.format(getString(R.string.user_in_msg), lvbItem.getGroup_custom_usernick()));
                if (!TextUtils.isEmpty(lvbItem.getCustom_vehicle_desc())) {
                    VehicleInfo.playVehicleAnimation(vehicleImage, vehicleLayout, vehicleTitle, "【" + lvbItem.getGroup_custom_usernick() + "】" + lvbItem.getCustom_vehicle_desc(),
                            lvbItem.getCustom_vehicle_id());
                }
                if (1 == lvbItem.getGroup_custom_uservip()) {
                    userInVip.setVisibility(View.VISIBLE);
                } else {
                    userInVip.setVisibility(View.GONE);
                }
                filtered = true;
                break;
            case 7:
                // Viewer left: the first matching id is removed from the recent-viewer list.
                updateViewers(lvbItem, -1);
                filtered = true;
                break;
            case 8:
                // A virtual user entering: updateViewers reads the virtual id and image fields for
                // action 2.
                updateViewers(lvbItem, 2);
                userInLayout.setBackgroundResource(R.drawable.circle_chatroom_item_view);
                userInContent.setText(String.format(getString(R.string.user_in_msg), lvbItem.getCustom_virtual_usernick()));
                filtered = true;
                break;
            case 9:
                // Link begins. Open gift UI is closed and switched to type 6, the layout changes
                // to split view, and both stream addresses are stored for onResume before split
                // playback starts.
                if (giftView != null && giftView.isShowing()) {
                    giftView.dismiss();
                }
                giftPresenter.dismissGiftDialog();
                linkType = 1;
                if (giftView != null) {
                    giftView.ChangeType(6);
                }
                linkUserId = lvbItem.getGroup_custom_anchorid();
                pkLayout.setVisibility(View.VISIBLE);
                fullScreenView.setVisibility(View.GONE);
                fullScreenView.setVisibility(View.GONE);
                resetTopGifts();
                pkView.updatePkText(roomInfo.mHostInfo.getNick() + " ", " " + lvbItem.getGroup_custom_anchornick());
                ImageLoader.load(getActivity(), lvbItem.getGroup_custom_anchorheadimg(), avatarView);
                nicknameView.setText(lvbItem.getGroup_custom_anchornick());
                pkPresenter.setVersion(lvbItem.getGroup_custom_anchorid());
                rtmpAddress = roomInfo.getRtmpDownstreamAddress();
                pkLaliu = lvbItem.getGroup_custom_laliu();
                qavRoomManager.playPk(leftVideoView, roomInfo.getRtmpDownstreamAddress(), rightVideoView, lvbItem.getGroup_custom_laliu());
                filtered = true;
                break;
            case 10:
                // Clears the seat at this one-based rank and removes its anchor from the
                // presenter.
                audioRoomPresenter.removeAnchor(lvbItem.getGroup_custom_anchorid());
                AudioRoomPresenter.resetSeat(audioPositionAdapter, lvbItem.getRank());
                filtered = true;
                break;
            case 11:
                // Type 1 accepts the seat and marks it with status 2. Any other type refuses: a
                // toast appears if the seat belonged to this user, then the seat is reset. Rank 3
                // refers to adapter index 2.
                if (lvbItem.getType() == 1) {
                    audioRoomPresenter.addAnchor(lvbItem.getGroup_custom_anchorid());
                    AudioRoomPresenter.updateSeat(audioPositionAdapter, lvbItem, 2);
                } else {
                    int seatUserId = audioPositionAdapter.getData().get(lvbItem.getRank() - 1).getUserId();
                    if (seatUserId == AppStatus.getUserSession().getUserId()) {
                        ToastUtils.show(getResources().getString(R.string.anchor_refuse_your_mic_apply), Toast.LENGTH_SHORT);
                    }
                    AudioRoomPresenter.resetSeat(audioPositionAdapter, lvbItem.getRank());
                }
                filtered = true;
                break;
            case 13:
                ToastUtils.show(getString(R.string.arena_finished), Toast.LENGTH_SHORT);
                finishing = true;
                sendAudioAction(2);
                // falls through to leave the pk layout as well
            case 12:
                // Link ends. The layout returns to full screen, the stored addresses and
                // contributor slots are cleared, and linkUserId becomes -1, so the next 3011 reply
                // uses type 5 or 8 again.
                rootView.findViewById(R.id.giftBtn).setVisibility(View.VISIBLE);
                if (giftView != null && giftView.isShowing()) {
                    giftView.dismiss();
                }
                giftPresenter.dismissGiftDialog();
                if (giftView != null) {
                    giftView.ChangeType(5);
                }
                rtmpAddress = "";
                pkLaliu = "";
                chronometer.stop();
                chronometer.setVisibility(View.GONE);
                linkUserId = -1;
                pkLayout.setVisibility(View.GONE);
                resetTopGifts();
                qavRoomManager.playRoom(fullScreenView, roomInfo.getRtmpDownstreamAddress(), leftVideoView, rightVideoView);
                filtered = true;
                break;
            case 14:
                // The room has ended, so the activity closes here whatever the value of finishing.
                ToastUtils.show(getString(R.string.multi_voice_room_end), Toast.LENGTH_SHORT);
                if (getActivity() != null) {
                    finishActivity();
                }
                filtered = true;
                break;
            case 15:
                // Seat moderation by action: 1 mutes the seat at the one-based rank, 2 empties it
                // and removes its anchor, and 3 unmutes it. Any other action changes nothing but
                // is still consumed.
                switch (lvbItem.getAction()) {
                    case 1:
                        audioPositionAdapter.getData().get(lvbItem.getRank() - 1).setIsforbid(true);
                        audioPositionAdapter.notifyItemChanged(lvbItem.getRank() - 1);
                        audioRoomPresenter.muteUser(lvbItem.getGroup_custom_userid());
                        break;
                    case 2:
                        audioRoomPresenter.removeAnchor(lvbItem.getGroup_custom_anchorid());
                        audioPositionAdapter.getData().get(lvbItem.getRank() - 1).remove();
                        audioPositionAdapter.notifyItemChanged(lvbItem.getRank() - 1);
                        break;
                    case 3:
                        audioPositionAdapter.getData().get(lvbItem.getRank() - 1).setIsforbid(false);
                        audioPositionAdapter.notifyItemChanged(lvbItem.getRank() - 1);
                        audioRoomPresenter.unmuteUser(lvbItem.getGroup_custom_userid());
                        break;
                }
                filtered = true;
                break;
            case 16:
                // Writes the message's user into its seat with status 1.
                AudioRoomPresenter.updateSeat(audioPositionAdapter, lvbItem, 1);
                filtered = true;
                break;
            case 17:
                // Starts the countdown with its base that many seconds ahead of now: a time of 90
                // puts the base 90000 ms after SystemClock.elapsedRealtime(). A time of 0 or less
                // stops and hides it.
                if (lvbItem.getTime() > 0) {
                    chronometer.setVisibility(View.VISIBLE);
                    chronometer.setBase((lvbItem.getTime() * 1000) + SystemClock.elapsedRealtime());
                    chronometer.start();
                } else {
                    chronometer.stop();
                    chronometer.setVisibility(View.GONE);
                }
                // Updates the second anchor's count, the income ratio, and each side's top sender,
                // but only for the sides that the message flags with 1.
                fansNumView.setText(lvbItem.getAuthorToDiamond());
                pkView.updateGiftRatio(lvbItem.getAuthorFromIncome(), lvbItem.getAuthorToIncome());
                if (lvbItem.getHasUserSendFrom() == 1) {
                    ImageLoader.load(getActivity(), lvbItem.getUserSendFromHeadImg(), richLeftAvatar);
                    richLeftNick.setText(lvbItem.getUserSendFromNick());
                    richLeftContribution.setText(String.format(getString(R.string.contribution_count), lvbItem.getUserSendGoldFrom()));
                }

                if (lvbItem.getHasUserSendTo() == 1) {
                    ImageLoader.load(getActivity(), lvbItem.getUserSendToHeadImg(), richRightAvatar);
                    richRightNick.setText(lvbItem.getUserSendToNick());
                    richRightContribution.setText(String.format(getString(R.string.contribution_count), lvbItem.getUserSendGoldTo()));
                }
                filtered = true;
                break;
            case 18:
                // Empty winner texts are consumed without changing the marquee.
                if (!TextUtils.isEmpty(lvbItem.getMalt_winner_text())) {
                    if (noticeView.getVisibility() != View.VISIBLE) {
                        noticeView.setVisibility(View.VISIBLE);
                    }
                    noticeView.newText(lvbItem.getMalt_winner_text());
                }
                filtered = true;
                break;
            case 19:
                // The message never reaches the chat list.
                if (lvbItem.getAction() == 1) {
                    userInContent.setText(String.format(getString(R.string.set_manager), lvbItem.getGroup_custom_userid() + ""));
                    filtered = true;
                } else if (lvbItem.getAction() == 2) {
                    userInContent.setText(String.format(getString(R.string.cancle_manager), lvbItem.getGroup_custom_userid() + ""));
                }
                filtered = true;
                break;
            default:
                break;
        }

        if (filtered) {
            return;
        }

        // Above 100 entries the item at index 3 is removed, so the first three messages stay in
        // place while the rest scroll: the 101st add drops the fourth-oldest.
        messages.add(lvbItem);
        if (messages.size() > 100) {
            messages.remove(3);
        }

        chatAdapter.notifyDataSetChanged();
        // Jumps to the newest row once the list holds more than one item.
        if (chatListView.getCount() > 1) {
            chatListView.setSelection(chatListView.getCount() - 1);
        }
    }

    /**
     * Clears both top-contributor slots and sets the income ratio to 0, 0. It runs whenever a link
     * starts or ends.
     */
    private void resetTopGifts() {
        pkView.updateGiftRatio(0, 0);
        richLeftNick.setText("");
        ImageLoader.load(getActivity(), "", richLeftAvatar);
        richLeftContribution.setText("");
        richRightNick.setText("");
        ImageLoader.load(getActivity(), "", richRightAvatar);
        richRightContribution.setText("");
    }

    /**
     * Reacts to player events only in list mode, while visible and attached. Event 2004 finishes
     * loading and shows either the video or the audio layout. Events -2301 and 2006 cover the
     * screen again, and any negative event also hides the loader and reports an error.
     */
    @Override
    public final void onPlayerEvent(int event, Bundle param) {
        if (recordId != 0) {
            return;
        }

        if (!visible) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (event == 2004) {
            // A roomType of 1 uncovers the video. Any other value keeps the cover and turns it
            // into an animated audio layout with the host's avatar, a wave and a GIF background.
            if (roomType == 1) {
                coverView.setVisibility(View.GONE);
                waveView.setVisibility(View.GONE);
            } else {
                coverView.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.flAnimAvatar).setVisibility(View.VISIBLE);
                if (hostInfo != null) {
                    ImageLoader.load(getActivity(), hostInfo.getHeadImg(), rootView.findViewById(R.id.ivAnimAvatar));
                    ((TextView) rootView.findViewById(R.id.tvAnimNickName)).setText(hostInfo.getNick());
                }
                Animation circle_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.circle_anim);
                rootView.findViewById(R.id.ivAnimAvatar).setAnimation(circle_anim);
                rootView.findViewById(R.id.ivAnimAvatar).startAnimation(circle_anim);
                waveView.setVisibility(View.VISIBLE);
                // Created once and reused, because stopLoad and onDestroy cancel the same helper.
                if (waveHelper == null) {
                    waveHelper = new WaveHelper(waveView);
                }
                fullScreenView.setVisibility(View.INVISIBLE);
                waveHelper.start();
                ImageLoader.loadGif(getActivity(), R.drawable.gif_audio_live_bg, coverView);
                rootView.findViewById(R.id.rootLayout).setBackgroundResource(R.drawable.audio_live_bg);
            }
            hideLoading();
        } else if (event != -2301 && event != 2006) {
            if (event == 2007) {
                loadingView.setVisibility(View.VISIBLE);
            } else if (event == 2104) {
                Toast.makeText(getActivity(), R.string.net_instable, Toast.LENGTH_LONG).show();
            }
        } else {
            coverView.setVisibility(View.VISIBLE);
            if (waveHelper != null) {
                waveHelper.cancel();
            }

        }

        if (event < 0) {
            hideLoading();
            // -2301 opens a dialog whose button does nothing; other negative events toast the
            // player's EVT_MSG text when a bundle is present.
            if (event == -2301) {
                new NotifyDialog().showWithPositiveListener(getString(R.string.tip_title),
                        getString(R.string.vedio_cant_connect),
                        getString(R.string.ok),
                        true,
                        getFragmentManager(),
                        (dialog, which) -> ignoreDialogClick(dialog, which));
            } else {
                if (param != null) {
                    Toast.makeText(getActivity(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Empty listener, so the dialog's button only dismisses it.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int button) {

    }


    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }


    @Override
    public final void showError(String msg) {
        ToastUtils.show(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Danmaku resumes only outside audio rooms, where onAudioRoomLoaded hides it.
        if (danmakuView != null && audioRoomHost == null) {
            danmakuView.show();
        }
        try {
            // Nothing happens here before the 6016 reply sets roomInfo. With the split layout
            // hidden, the surface callback is removed and then added again so it is registered
            // once; with it showing, split playback restarts if both stored addresses are
            // non-empty.
            if (qavRoomManager != null && roomInfo != null) {
                if (pkLayout.getVisibility() == View.GONE) {
                    if (surfaceCallback == null) {
                        surfaceCallback = new MainSurfaceCallback(this);
                    }
                    fullScreenView.getHolder().removeCallback(surfaceCallback);
                    fullScreenView.getHolder().addCallback(surfaceCallback);
                } else {
                    if (!TextUtils.isEmpty(rtmpAddress)) {
                        if (!TextUtils.isEmpty(pkLaliu)) {
                            qavRoomManager.playPk(leftVideoView, rtmpAddress, rightVideoView, pkLaliu);
                        }
                    }
                }
            }
            // Audio rooms resume their audio through the presenter. Any exception here is printed
            // and ignored.
            if (audioRoomHost != null && audioRoomPresenter != null) {
                audioRoomPresenter.resumeAudio();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses the player, and also the presenter's audio in audio rooms, with any exception
            // printed and ignored.
            if (qavRoomManager != null) {
                qavRoomManager.pause();
            }
            if (audioRoomHost != null && audioRoomPresenter != null) {
                audioRoomPresenter.pauseAudio();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Teardown order matters: exitRoom still sends a group message through qavRoomManager, so
        // it runs before release. finishing is cleared so that the leave reply does not try to
        // close the activity again.
        unregisterEventBus();
        if (waveHelper != null) {
            waveHelper.cancel();
        }
        if (visible && qavRoomManager != null) {
            finishing = false;
            exitRoom();
        }
        if (pkPresenter != null) {
            pkPresenter.detachView();
        }
        if (liveStatePresenter != null) {
            liveStatePresenter.detachView();
        }
        try {
            // Exceptions from releasing the player are discarded, so the presenters and ApiClient
            // are still released afterwards.
            if (qavRoomManager != null) {
                qavRoomManager.release();
            }
        } catch (Exception e) {
        }

        if (audioRoomPresenter != null) {
            audioRoomPresenter.detachView();
        }
        if (giftPresenter != null) {
            giftPresenter.detachView();
        }
        if (apiClient != null) {
            apiClient.release();
        }
        if (danmakuView != null) {
            danmakuView.hide();
        }
        new StringBuilder("onDestroy ; ").append(position);
        super.onDestroy();
    }


    /**
     * The row position indexes messages directly, because the adapter is built on that same list.
     * Entries with user id 0 are ignored, the user's own entries show a toast, and any other entry
     * opens that user's profile.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImLvbItem item = messages.get(position);
        if (item.getGroup_custom_userid() == 0) {
            return;
        }

        if (item.getGroup_custom_userid() == AppStatus.getUserSession().getUserId()) {
            ToastUtils.show(getString(R.string.cant_set_yourself), Toast.LENGTH_SHORT);
            return;
        }

        if (userInfoDialog == null) {
            userInfoDialog = new UserInfoDialog();
        }

        userInfoDialog.showUserInfo(getFragmentManager(), getActivity(), item.getGroup_custom_userid(), false, anchorId, "", fromRecord);
    }

    @Override
    public final void onGiftSent() {
        ToastUtils.show(getString(R.string.gift_send_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onsendGiftSuccess(GiftItem item, int sendUserId) {

    }

    @Override
    public final void onGiftLoaded() {
    }

    @Override
    public final void onGiftHidden() {
    }

    public final void onPkFailed(String error) {

    }

    public final void onPkMatched(String nickBeginMatch, String headImgBeginMatch, String diamondBeginMatch) {
    }

    public final void onPkEvent(int type, String user) {
    }

    public final void onArenaInfo(ArenaInfo info) {
    }

    public final void onPkResult(ImPkResult success) {
    }

    @Override
    public final void onPkData(PkLiveData data) {
    }

    @Override
    public final void onPkRule(String tip) {
    }

    @Override
    public final void onLiveStarted(String status, LiveRoomContribution leftContribution, LiveRoomContribution rightContribution) {
    }

    @Override
    public final void onLinkableAnchors(List<LinkableAnchor> anchors) {
    }

    @Override
    public final void onGiftError(String error) {
    }

    /**
     * micIndex is one-based: seat 1 is adapter index 0. The seat is filled with the current user's
     * image and id and given status 1.
     */
    @Override
    public final void onSeatTaken(int micIndex) {
        List<AudioPosition> audioPositionList = audioPositionAdapter.getData();
        audioPositionList.get(micIndex - 1).setHeadImg(AppStatus.getUserSession().getHeadImage());
        audioPositionList.get(micIndex - 1).setUserId(AppStatus.getUserSession().getUserId());
        audioPositionList.get(micIndex - 1).setStatus(1);
        audioPositionAdapter.notifyItemChanged(micIndex - 1);

    }

    /**
     * Record mode room load. Stores the host and shows the leaderboards, hides the danmaku, enters
     * audio with the token and channel, joins the group, shows any cached notice, fills the
     * header, and replaces the seat list.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public final void onAudioRoomLoaded(List<AudioPosition> audioPositionList, AudioRoomHost audioRoomHost) {
        fullScreenView.setVisibility(View.GONE);
        this.audioRoomHost = audioRoomHost;
        if (audioRoomHost.getDayTopUser() != null) {
            rootView.findViewById(R.id.day_leader).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.day_leader).setOnClickListener((v) -> showDayLeaderInfoFromRoom(v));
            ImageLoader.load(getActivity(), audioRoomHost.getDayTopUser()
                    .getHeadImg(), rootView.findViewById(R.id.ivDayLeaderHead));
            LevelBadge.setWealthLevel(audioRoomHost.getDayTopUser().getGoldLevel(), rootView.findViewById(R.id.tvUserLevel));
        }
        if (audioRoomHost.getWeekTopUser() != null) {
            rootView.findViewById(R.id.week_leader).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.week_leader).setOnClickListener((v) -> showWeekLeaderInfoFromRoom(v));
            ImageLoader.load(getActivity(), audioRoomHost.getWeekTopUser()
                    .getHeadImg(), rootView.findViewById(R.id.ivWeekLeaderHead));
            LevelBadge.setWealthLevel(audioRoomHost.getWeekTopUser().getGoldLevel(), rootView.findViewById(R.id.tvWeekLeaderLevel));
        }
        danmakuView.setVisibility(View.GONE);
        hideLoading();
        // Audio entry goes through the presenter with the token from the arguments, while the
        // group is joined separately through the manager.
        audioRoomPresenter.enterAudioRoom(token, false, audioRoomHost.getChannelId(), AppStatus.getUserSession().getUserId());
        qavRoomManager.setPlayerEventListener(this);
        qavRoomManager.joinGroup(audioRoomHost.getGroupId(), new MainQavInitCallback(this));

        String notice = "";
        // A logLevel of 2 picks the Chinese notice, 6 picks the Arabic one, and any other level
        // picks English. For 6, the English value is read first and then overwritten.
        if (AppStatus.logLevel == 2) {
            notice = PreferenceUtils.get(getActivity(), "key_qav_notice_cn", "");
        } else {
            notice = PreferenceUtils.get(getActivity(), "key_qav_notice_en", "");
        }

        if (AppStatus.logLevel == 6) {
            notice = PreferenceUtils.get(getActivity(), "key_qav_notice_ar", "");
        }

        if (!TextUtils.isEmpty(notice)) {
            showSystemText(notice);
        }

        anchorNick.setText(audioRoomHost.getNick());
        followButton.setVisibility(View.GONE);
        // From here on, anchorId is the audio host, so later requests and dialogs target that
        // host.
        anchorId = audioRoomHost.getUserId();
        fansNum.setText(String.valueOf(audioRoomHost.getFansNum()));
        membersNum.setText(String.valueOf(audioRoomHost.getPeopleNum()));
        charmNum.setText(String.valueOf(audioRoomHost.getDiamond()));
        hostIdView.setText(String.format("ID:%d", audioRoomHost.getUserId()));
        ImageLoader.load(getActivity(), audioRoomHost.getHeadImg(), anchorAvatar);
        audioRoomView.setVisibility(View.VISIBLE);
        // Seats replace whatever the adapter already holds.
        audioPositionAdapter.getData().clear();
        audioPositionAdapter.addData(audioPositionList);
        audioPositionAdapter.notifyDataSetChanged();
    }

    /**
     * Same as showDayLeaderInfo, but reads the leader from audioRoomHost.
     */
    private void showDayLeaderInfoFromRoom(View v) {
        if (audioRoomHost.getDayTopUser().getUserId() != AppStatus.getUserSession().getUserId()) {
            userInfoDialog = new UserInfoDialog();
            userInfoDialog.showUserInfo(getFragmentManager(), getActivity(), audioRoomHost.getDayTopUser().getUserId(),
                    false, anchorId, "", fromRecord);
        }
    }

    private void showWeekLeaderInfoFromRoom(View v) {
        if (audioRoomHost.getWeekTopUser().getUserId() != AppStatus.getUserSession().getUserId()) {
            userInfoDialog = new UserInfoDialog();
            userInfoDialog.showUserInfo(getFragmentManager(), getActivity(), audioRoomHost.getWeekTopUser().getUserId(),
                    false, anchorId, "", fromRecord);
        }
    }

    /**
     * Only the departure of the room's anchor matters. It leaves the audio room and closes the
     * activity regardless of finishing.
     */
    @Override
    public final void onUserLeft(int hostId) {
        if (anchorId == hostId) {
            audioRoomPresenter.leaveRoom();
            ToastUtils.show(getString(R.string.anchor_leave_audioroom), Toast.LENGTH_SHORT);
            if (getActivity() != null) {
                finishActivity();
            }
        }
    }

    /**
     * Closes the activity only for a leave the user asked for. When finishing is false the
     * activity stays open.
     */
    @Override
    public final void onRoomClosed() {
        if (getActivity() != null) {
            if (finishing) {
                finishActivity();
            }
        }
    }

    @Override
    public final void dismissLoading() {
    }

    /**
     * The seats change through the group messages, so the audio room replies need nothing here.
     */
    @Override
    public final void onRefresh() {
    }

    public final void onAdapterEmpty() {
    }

    /**
     * Requests the first page with 3 guards for the current anchor. The 6055 reply fills
     * guardAdapter.
     */
    private void requestGuardList() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 6012);
        } else {
            try {
                JSONObject data = new JSONObject();
                data.put("pageNum", 1);
                data.put("pageSize", 3);
                data.put("anchorId", anchorId);
                apiClient.send(6055, data, false, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 6055);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. Only the "getGuardList" string reloads the
     * guards; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(String refresh) {
        if ("getGuardList".equals(refresh)) {
            LogUtil.e("-----------", refresh);
            requestGuardList();
        }
    }

    /**
     * Ad type 1 opens the in-app WebViewActivity with the ad's url and title. Type 2 sends a VIEW
     * intent for the url. Any other type does nothing.
     */
    static void openAdvert(MainFragment fragment, LiveRoomInfo.advertItem item) {
        if (item.getType() == 1) {
            fragment.startActivity(new Intent(fragment.getActivity(), WebViewActivity.class)
                    .putExtra("surl", item.getUrl()).putExtra("stitle", item.getTitle()));
            return;
        }
        if (item.getType() == 2) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(item.getUrl()));
            fragment.startActivity(intent);
        }
    }

    /**
     * Sends a danmu as request 7007, and only after the 6020 reply has set danmuBean. Type 2
     * charges the ordinary price and any other type charges the all-room price. The reply updates
     * gold and the free counts.
     */
    static void sendDanmu(MainFragment fragment, String content, int type) {
        if (fragment.danmuBean != null) {
            if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                fragment.okGoError(-1, fragment.getString(R.string.net_error_tip), 7007);
                return;
            }
            try {
                JSONObject data = new JSONObject();
                data.put("type", type);
                data.put("gold", type == 2 ? fragment.danmuBean.getOrdinaryPrice() : fragment.danmuBean.getAllLvbPrice());
                data.put("content", content);
                data.put("anchorId", fragment.anchorId);
                fragment.apiClient.send(7007, data, true, (Object) fragment);
            } catch (Exception e) {
                e.printStackTrace();
                fragment.okGoError(-1, fragment.getString(R.string.data_error_tip), 7007);
            }
        }
    }
}
