/*
 * Runs the app's tabbed home screen and ties it to location, IM, HTTP and store services. In
 * initView, when both DeepLinkState flags are on, it builds the tabs, opens any pending deep link,
 * starts location, IM, check-in and config requests and store helpers; when either flag is off, it
 * clears the session and hands off to StartActivity. Incoming IM batches pass through
 * onNewMessages, which posts qualifying C2C messages as OneVOneMessage events to
 * receiveOneVOneMessage. That method opens a call screen, defers the call until onResume, or
 * passes it to a CallRequestHandler. onNewMessageReceived keeps the conversations list current and
 * feeds the unread badge on the message tab, and onDestroy releases what initView created.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alivc.live.pusher.LogUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bingoshow.msapp.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.session.ShareSessionCache;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.entityBus.DeepLinkEvent;
import com.lordenia.liveabroad.dialog.IdleCallDialog;
import com.lordenia.liveabroad.entityBus.AutoCallEvent;
import com.lordenia.liveabroad.entityBus.FateMatchEvent;
import com.lordenia.liveabroad.entityBus.FateMatchGroupEvent;
import com.lordenia.liveabroad.entityBus.IdleStatusChangeEvent;
import com.lordenia.liveabroad.entityBus.MatchFreezeEvent;
import com.lordenia.liveabroad.entityBus.OneVOneMessage;
import com.lordenia.liveabroad.entityBus.PushEvent;
import com.lordenia.liveabroad.entityBus.ServiceReplyEvent;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.fragment.MainDongTaiFragment;
import com.lordenia.liveabroad.fragment.MainFirstFragment;
import com.lordenia.liveabroad.fragment.MainLiveFragment;
import com.lordenia.liveabroad.fragment.MainMessageFragment;
import com.lordenia.liveabroad.fragment.MainPengFragment;
import com.lordenia.liveabroad.fragment.MainPersonFragment;
import com.lordenia.liveabroad.fragment.TabFragmentHost;
import com.lordenia.liveabroad.googlepay.GooglePayHelper;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;
import com.lordenia.liveabroad.liveimsdk.ForegroundTracker;
import com.lordenia.liveabroad.liveimsdk.ImConversation;
import com.lordenia.liveabroad.liveimsdk.ImCustomMessage;
import com.lordenia.liveabroad.liveimsdk.ImLiveManager;
import com.lordenia.liveabroad.liveimsdk.ImMessageInterceptor;
import com.lordenia.liveabroad.liveimsdk.ImMessageListener;
import com.lordenia.liveabroad.liveimsdk.LiveImMessage;
import com.lordenia.liveabroad.common2.FateMatchManager;
import com.lordenia.liveabroad.common2.IdleCallManager;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.presenter.call.CallRequestHandler;
import com.lordenia.liveabroad.utils.CallNotificationUtils;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PackageUtils;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.statusbar.StatusBarLightUtils;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the location listener, the HTTP callback, both IM listeners and the
 * a_2/b_2 implementor, so `this` is passed to each of those services below.
 */
public class MainActivity extends BaseActivity
        implements BDLocationListener, OkGoCallback, ImMessageListener,
        com.samsung.android.sdk.iap.lib.b.a_2, com.samsung.android.sdk.iap.lib.b.b_2, TIMMessageListener {
    /**
     * Time in ms of the last back press that showed the quit toast. Starting at 0 makes the first
     * press always show the toast, since now minus 0 is far above 2000.
     */
    private long lastBackPressTime = 0L;
    /**
     * Holds the result of StatusBarLightUtils.setLightMode from setupStatusBar, so other code can
     * tell whether dark status-bar text is in use.
     */
    public boolean lightStatusBar = false;

    /**
     * At most one timer runs: fateMatchEvent cancels the old one before making a new one, and
     * onDestroy cancels whatever is left.
     */
    private CountDownTimer matchCountDownTimer;
    /**
     * Created only in the main branch of initView; IdleStatusChangeEvent later reschedules or
     * cancels it.
     */
    private IdleCallManager autoCallManager;
    TabFragmentHost tabHost;

    /**
     * Replaced as a whole by onConversationsLoaded. onNewMessageReceived moves the conversation of
     * each new message to the tail, so the most recently active one is last.
     */
    private List<ImConversation> conversations = new LinkedList();

    private LocationClient locationClient = null;
    /**
     * Both stay at -1.0 until onReceiveLocation accepts a fix.
     */
    private double latitude = -1.0D;
    private double longitude = -1.0D;

    /**
     * Built in initView's main branch with this activity as both context and default callback. It
     * stays null in the redirect branch, hence the check in onDestroy.
     */
    private ApiClient httpClient;

    /**
     * Set only for the tab button at messageTabIndex while initTabs inflates the buttons, so it is
     * the badge on the message tab.
     */
    TextView unreadNumsView;
    /**
     * Every use in this class checks it for null first, so events and messages are ignored while
     * it is unset.
     */
    FateMatchManager matchFragment;
    TextView timerView;
    /**
     * tabFragmentClasses, tabTitles and tabIcons are parallel arrays: index i of each describes
     * the same tab, and the title also serves as the tab's tag.
     */
    private Class[] tabFragmentClasses;
    private String[] tabTitles;
    private int[] tabIcons;
    /**
     * These indexes point into the tab arrays: 2/1/0 in the four-tab layout and 3/2/1 in the
     * five-tab layout.
     */
    int messageTabIndex;
    private int dynamicTabIndex;
    private int homeTabIndex;
    /**
     * Exists only in the five-tab layout; onResume restarts it and onPause stops it, so it does
     * not run while the screen is hidden.
     */
    private AnimationDrawable tabIconAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen setup is done in the overridden initView and setupStatusBar hooks, not here.
        super.onCreate(savedInstanceState);
    }

    /**
     * Intents without data give a null Uri, which is skipped here so FileSizeUtils.handleDeepLink
     * never gets null.
     */
    private void openDeepLink(Uri uri) {
        if (uri != null) {
            FileSizeUtils.handleDeepLink(this, uri);
        }
    }

    /**
     * Being sticky, a DeepLinkEvent posted before registerEventBus still reaches this method once
     * the activity registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handlerStickyDeepLinkEvent(DeepLinkEvent event) {
        // The Handler is made on the main thread (ThreadMode.MAIN), so the link is opened on the
        // main thread 2000 ms later.
        new Handler().postDelayed(() -> MainActivity.this.handleDeepLinkEvent(event), 2000);
        // The sticky copy is removed at once, before the delayed handling runs, so a later
        // registration does not receive the same link again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void handleDeepLinkEvent(DeepLinkEvent deepLinkEvent) {
        FileSizeUtils.handleDeepLink(this, deepLinkEvent.getUri());
    }

    @Override
    protected final void setupStatusBar() {
        //设置app的状态栏
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, null);

        //返回一个指定窗口是否使用浅色方式状态栏绘制文字的模式
        lightStatusBar = StatusBarLightUtils.setLightMode(getWindow());
    }


    /**
     * 初始化View的方法
     */
    @Override
    protected final void initView() {
        super.initView();
        // Both flags must be true to build the main screen; otherwise the else branch sends the
        // user to StartActivity.
        if (DeepLinkState.payEnabled && DeepLinkState.googlePayEnabled) {
            // A link stored by an earlier redirect wins over the launch intent. It is cleared
            // right after opening, so it is handled only once.
            if (DeepLinkState.deepLinkEvent != null) {
                openDeepLink(DeepLinkState.deepLinkEvent.getUri());
                DeepLinkState.deepLinkEvent = null;
            } else if (getIntent() != null) {
                openDeepLink(getIntent().getData());
            }
            // The layout must be set before initTabs, which looks up tvTimer, tabhost and splash
            // in it.
            setContentView(R.layout.activity_main);
            AppStatus.setMainActivity(this);
            httpClient = new ApiClient(this, this);
            registerEventBus();
            initTabs();
            // Cleared again in onDestroy so the IM SDK keeps no listener tied to a destroyed
            // activity.
            TIMManager.getInstance().getUserConfig().setUserStatusListener(new UserStatusListener(this));
            // splashImage is assigned inside initTabs, so this block depends on initTabs having
            // run just above. The preference defaults to true, so the splash shows until
            // "key_mian" is stored as false.
            if (!FileSizeUtils.isDynamicTabEnabled()) {
                if (PreferenceUtils.get(this, "key_mian", true)) {
                    ImageLoader.load(MainActivity.this, R.drawable.splash_main, splashImage);
                    splashImage.setVisibility(View.VISIBLE);
                }
            } else {
                splashImage.setVisibility(View.GONE);
            }


            // An empty URL skips the preload; any other value is fetched into Glide's source disk
            // cache ahead of use.
            String urlPath = AppStatus.getConfig().getImgBgSplashUrl();
            if (!"".equals(urlPath)) {
                Glide.with((Context) this).load(urlPath).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
            }
            // The first idle call is scheduled at startup; later IdleStatusChangeEvents turn
            // scheduling on or off.
            autoCallManager = new IdleCallManager(this);
            autoCallManager.scheduleCall();

            // The client is set up for one high-accuracy fix with address, description and POI
            // data. onReceiveLocation stops it after its callback, so there is no repeated
            // tracking.
            locationClient = new LocationClient(this.getApplicationContext());
            //声明LocationClient类
            locationClient.getVersion();
            locationClient.registerLocationListener(this);
            //注册监听函数
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //可选，设置定位模式，默认高精度
            if (AppStatus.logLevel == 2) {
                option.setCoorType("bd09ll");
            }
            //可选，设置返回经纬度坐标类型，默认gcj02，gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
            option.setScanSpan(0);
            //可选，设置发起定位请求的间隔，int类型，单位ms
            option.setIsNeedAddress(true);
            //可选，设置是否需要地址信息，默认不需要
            option.setIsNeedLocationDescribe(true);
            //可选，设置是否需要地址描述
            option.setOpenGps(true);
            //可选，设置是否使用GPS
            option.setIsNeedLocationPoiList(true);
            //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList()中获得
            option.setIgnoreKillProcess(false);
            //可选，默认true，定位SDK内部是一个Service，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

            locationClient.setLocOption(option);
            //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用

            locationClient.start();
            //启动定位
            imSdkManager = new ImLiveManager(this, 1);
            imSdkManager.loadConversations();
            // Routes IM batches to onNewMessages; onDestroy removes this listener.
            TIMManager.getInstance().addMessageListener(this);
            Intent intent = getIntent();
            // A push payload in the launch intent is handled only when it has at least one
            // non-blank character, so "   " is ignored.
            if ((intent != null) && (intent.hasExtra("pushData"))) {
                String pushData = getIntent().getStringExtra("pushData");
                if ((pushData != null) && (pushData.trim().length() > 0)) {
                    FileSizeUtils.handlePushData(this, pushData, true);
                }
            }


            AppStatus.getInstance();

            AppStatus.getConfig();
            // The Google pay helper is made only when the channel name contains "google" and both
            // the Play Store and Play services packages are installed; otherwise googlePayHelper
            // stays null, which onDestroy checks.
            if (ToastUtils.getChannel(AppStatus.getInstance())
                    .contains("google")) {

                if ((PackageUtils.isAppInstalled(this, "com.android.vending"))
                        && (PackageUtils.isAppInstalled(this, "com.google.android.gms"))) {
                    googlePayHelper = new GooglePayHelper(this,
                            new GooglePayEmptyListener(this));
                }
            }
            // Each startup request has its own callback object, so its reply does not go through
            // okGoSuccess below.
            httpClient.send(2015, null, true, new CheckInCallback(this));
            httpClient.send(1015, null, false, new MainConfigCallback(this));
            // On the Samsung channel the helper is obtained, configured, and asked with "all",
            // with this activity as the listener.
            if (FileSizeUtils.isSamsungChannel()) {
                iapHelper = IapHelper.a(this);
                iapHelper.a(com.samsung.android.sdk.iap.lib.helper.b_2.b);
                iapHelper.a("all", (com.samsung.android.sdk.iap.lib.b.b_2) this);
            }

            // Appending "" turns the numeric user id into the String that setUserIdentifier takes.
            Crashlytics.setUserIdentifier(AppStatus.getUserSession().getUserId() + "");
        } else {
            // In the redirect branch the session is cleared, and any link in the intent is kept in
            // DeepLinkState so the next MainActivity's initView opens it.
            AppStatus.getUserSession().clear();
            if (getIntent() != null && getIntent().getData() != null) {
                DeepLinkState.deepLinkEvent = new DeepLinkEvent(getIntent().getData());
            }
            Intent mainIntent = new Intent(this, StartActivity.class);
            // The activity finishes right after starting StartActivity, so none of the main-branch
            // resources exist, which is why onDestroy null-checks them.
            mainIntent.putExtra("key_home_action", 1);
            startActivity(mainIntent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fateMatchGroupEvent(FateMatchGroupEvent event) {
        // A join event calls joinMatchGroup, any other calls quitMatchGroup, and both do nothing
        // while matchFragment is null.
        if (event.isJoin()) {
            if (matchFragment != null) {
                matchFragment.joinMatchGroup();
            }
        } else if (matchFragment != null) {
            matchFragment.quitMatchGroup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fateMatchFreeze(MatchFreezeEvent event) {
        if (matchFragment != null) {
            // The cooldown starts from the moment the freeze event is handled, not from when it
            // was posted.
            matchFragment.startCooldown(System.currentTimeMillis());
        }
    }

    /** The idle call found an anchor: the call offer shows; hanging up tells the manager (refused). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoCallEvent(AutoCallEvent event) {
        IdleCallDialog dialog = IdleCallDialog.newInstance(event.getAnchor());
        // The callback only reports a refusal to the manager that raised the event.
        dialog.setCallback(() -> event.getManager().onRefused());
        dialog.show(getSupportFragmentManager(), "idleCall");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fateMatchEvent(FateMatchEvent event) {
        // Type 1 starts a fresh countdown of getSeconds() seconds ticking every second, e.g. 30
        // gives 30000 ms with ticks at 1000 ms. Type 2 hides timerView and stops it; other types
        // change nothing.
        if (event.getEventType() == 1) {
            if (matchCountDownTimer != null) {
                matchCountDownTimer.cancel();
            }
            matchCountDownTimer = new FateMatchCountDownTimer(this, event.getSeconds() * 1000, 1000L);
            matchCountDownTimer.start();
        }
        if (event.getEventType() == 2) {
            timerView.setVisibility(View.GONE);
            if (matchCountDownTimer != null) {
                matchCountDownTimer.cancel();
            }
        }
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread. The handler keeps the
     * manager in step: idle schedules a call, otherwise the timer is cancelled.
     */
    @Subscribe
    public void autoCallEvent(IdleStatusChangeEvent idleStatusChangeEvent) {
        if (idleStatusChangeEvent.isInIdle()) {
            autoCallManager.scheduleCall();
        } else {
            autoCallManager.cancelTimer();
        }
    }

    public final void findHomeFragment() {
        getSupportFragmentManager().findFragmentByTag(tabTitles[homeTabIndex]);
    }

    /**
     * The four-tab layout is used when versionVerify or isHideLive is 1; otherwise a five-tab
     * layout puts the live tab first. Index fields are set to match whichever layout is built.
     */
    private void initTabs() {
        timerView = findViewById(R.id.tvTimer);
        tabHost = findViewById(R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.contentPanel);
        if ((AppStatus.getConfig().getVersionVerify() == 1)
                || (AppStatus.getConfig().getIsHideLive() == 1)) {
            // In the four-tab layout, slot 1 holds either the Dynamic or the Peng fragment,
            // decided by FileSizeUtils.isDynamicTabEnabled.
            if (FileSizeUtils.isDynamicTabEnabled()) {
                tabFragmentClasses = new Class[]{MainFirstFragment.class,
                        MainDongTaiFragment.class, MainMessageFragment.class,
                        MainPersonFragment.class};
                tabTitles = new String[]{getString(R.string.main_tab_host),
                        getString(R.string.tab_dynamic),
                        getString(R.string.main_tab_message),
                        getString(R.string.main_tab_person)};
            } else {
                tabFragmentClasses = new Class[]{MainFirstFragment.class,
                        MainPengFragment.class, MainMessageFragment.class,
                        MainPersonFragment.class};
                tabTitles = new String[]{getString(R.string.main_tab_host),
                        getString(R.string.main_tab_peng),
                        getString(R.string.main_tab_message),
                        getString(R.string.main_tab_person)};
            }
            // Both four-tab variants use the same four icons; only the fragment and title of slot
            // 1 differ.
            tabIcons = new int[]{R.drawable.select_main_tab_dynamic,
                    R.drawable.select_main_tab_peng,
                    R.drawable.select_main_tab_message,
                    R.drawable.select_main_tab_person};
            messageTabIndex = 2;
            dynamicTabIndex = 1;
            homeTabIndex = 0;
            // The separate tab_icon view is hidden here, but in the five-tab layout it shows the
            // animated peng_icon.
            findViewById(R.id.tab_icon).setVisibility(View.GONE);
        } else {
            tabFragmentClasses = new Class[]{MainLiveFragment.class,
                    MainFirstFragment.class,
                    MainPengFragment.class,
                    MainMessageFragment.class,
                    MainPersonFragment.class};
            // In the five-tab layout the centre slot gets a plain shape drawable, and the animated
            // tab_icon view is shown separately.
            tabIcons = new int[]{R.drawable.select_main_tab_first,
                    R.drawable.select_main_tab_dynamic,
                    R.drawable.shape_rectangle_maintab_f8_wh68,
                    R.drawable.select_main_tab_message,
                    R.drawable.select_main_tab_person};
            tabTitles = new String[]{getString(R.string.main_tab_live),
                    getString(R.string.main_tab_host),
                    getString(R.string.main_tab_peng),
                    getString(R.string.main_tab_message),
                    getString(R.string.main_tab_person)};
            messageTabIndex = 3;
            dynamicTabIndex = 2;
            homeTabIndex = 1;
            findViewById(R.id.tab_icon).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.tab_icon)).setImageResource(R.drawable.peng_icon);
            // The cast requires peng_icon to load as an AnimationDrawable; any other drawable type
            // throws ClassCastException here.
            tabIconAnimation = ((AnimationDrawable) ((ImageView) findViewById(R.id.tab_icon)).getDrawable());
            tabIconAnimation.start();
        }
        // Each tab gets its own inflated button with icon and title, tagged with its title and
        // backed by the fragment class at the same index.
        for (int i = 0, l = tabFragmentClasses.length; i < l; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]);
            View button = LayoutInflater.from(this)
                    .inflate(R.layout.main_tab_button_normal, null);
            // Only the message tab's button keeps a reference, for the unread count written in
            // onNewMessageReceived.
            if (i == messageTabIndex) {
                unreadNumsView = button.findViewById(R.id.unread_nums);
            }
            TextView tabText = button.findViewById(R.id.tab_text);
            ImageView tabIcon = button.findViewById(R.id.tab_icon);
            tabIcon.setImageResource(tabIcons[i]);
            tabText.setText(tabTitles[i]);
            TabHost.TabSpec item = tabSpec.setIndicator(button);
            this.tabHost.addTab(item, tabFragmentClasses[i], null);
            this.tabHost.getTabWidget().setDividerDrawable(null);
        }
        // Setting a click listener on a tab's child view replaces the one TabWidget installed. On
        // these two tabs, switching happens only if the new listener does it. A Dynamic tab (in place
        // of the Peng tab) switches as the others do.
        this.tabHost
                .getTabWidget().getChildTabViewAt(messageTabIndex)
                .setOnClickListener(new TabSwitchClickListener(this));
        // The Peng entry listener is attached only when the fragment at dynamicTabIndex is
        // MainPengFragment, so a Dynamic tab there keeps its normal click handling.
        if (tabFragmentClasses[dynamicTabIndex] == MainPengFragment.class) this.tabHost
                .getTabWidget()
                .getChildTabViewAt(dynamicTabIndex)
                .setOnClickListener(new PengEntryClickListener(this));
        // Assigned here rather than in initView because initView reads splashImage right after
        // initTabs returns.
        splashImage = findViewById(R.id.splash);
        splashImage.setOnClickListener(new KeyDismissClickListener(this));
        // A homePage of 2 opens the home tab at startup; any other value leaves the TabHost on its
        // first tab, the live tab in the five-tab layout.
        if (AppStatus.getConfig().getHomePage() == 2) {
            tabHost.setCurrentTab(homeTabIndex);
        }
    }

    ImageView splashImage;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEvent event) {
        onPushReceived();
    }

    /**
     * A push event makes sure the chat SDK is initialised and the ShareSessionCache singleton
     * exists.
     */
    private static void onPushReceived() {
        AppStatus.initChatSdk();
        ShareSessionCache.getInstance();
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response,
                            int requestCode, Object obj) {
        // Only request code 8010 replies reaching this default callback are logged; other codes
        // sent with this activity as callback get no handling here.
        if (requestCode == 8010) {
            Log.e("后台自动订阅返回数据", data.toString());
        }
    }

    /**
     * Also called directly by onReceiveLocation with status -1 and code 2011. Code 8003 fails
     * silently; any other failure shows the server's message, or a generic service error when the
     * message is empty.
     */
    @Override
    public void okGoError(int status, String info, int requestCode) {
        if (requestCode == 8003) {
            return;
        }
        if (!TextUtils.isEmpty(info)) {
            ToastUtils.show(info, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onConversationsLoaded(List<TIMConversation> timConversations) {
        // The list is cleared before rebuilding, so it mirrors the loaded conversations in their
        // given order with nothing left from before.
        conversations.clear();
        for (TIMConversation conversation : timConversations) {
            conversations.add(new ImConversation(conversation));
        }

    }

    /**
     * Handles video-call requests forwarded from onNewMessages. Messages from the current user are
     * ignored, the "param" JSON is read, and only system_info_type 31 goes on to the call
     * handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOneVOneMessage(OneVOneMessage event) {
        LiveImMessage message = new LiveImMessage(event.getMessage());
        String descStr = LiveImMessage.getExt(event.getMessage());
        try {
            // The sender id is compared as a String, so the numeric user id is converted with
            // String.valueOf first.
            if (event.getMessage().getSender().equals(String.valueOf(AppStatus.getInstance()
                    .getUserSession().getUserId()))) {
                return;
            }
            String paramsStr = new JSONObject(descStr).optString("param");
            if (paramsStr == null) {
                return;
            }
            int subBusiness = new JSONObject(paramsStr).optInt("system_info_type");
            switch (subBusiness) {
                case 31: //请求视频聊天
                    // The same param string is parsed again with fastjson into a TRTCParam.
                    TRTCParam trtcParam = JSON
                            .parseObject(paramsStr, TRTCParam.class);
                    // The payer flag is flipped to this side's view: 1 becomes 0, and any other
                    // value becomes 1.
                    trtcParam.setTrtc_ispayer(trtcParam.getTrtc_ispayer() == 1 ? 0 : 1);
                    switch (trtcParam.getTrtc_action()) {
                        case 1000: //请求视频聊天
                            // A new call is taken only when no CallV2Activity is open and
                            // FileSizeUtils.isInCall reports false; otherwise the request goes to
                            // a CallRequestHandler instead.
                            if ((AppStatus
                                    .findActivity("CallV2Activity") == null)
                                    && (!FileSizeUtils.isInCall())) {
                                if (!ForegroundTracker.getInstance().isForeground()) {
                                    // While the app is in the background, the call is kept for
                                    // onResume, the device vibrates for one second and a
                                    // notification is shown instead of opening the call screen.
                                    hasPendingCall = true;
                                    pendingTrtcParam = trtcParam;
                                    //此处代表自己在APP之外
                                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(1000);
                                    CallNotificationUtils.getInstance();
                                    CallNotificationUtils
                                            .showNotification(this, 1, trtcParam.getNick_from(), getString(R.string.avchat_video_call_request), null);
                                    return;
                                }
                                CallV2Activity.launchCall(this, trtcParam.getUserid_from(), trtcParam.getUserid_from(),
                                        trtcParam.getTrtc_callType(), trtcParam);
                                return;
                            }
                            pendingCallRequest =
                                    new CallRequestHandler(String.valueOf(trtcParam.getUserid_from()));
                            pendingCallRequest.handleCallRequest(trtcParam);

                            return;
                        // Actions 1001 to 1003 drop any deferred call parameter, so a later
                        // onResume launches nothing for it; other actions do nothing.
                        case 1001:
                        case 1002:
                        case 1003:
                            pendingTrtcParam = null;

                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * hasPendingCall and pendingTrtcParam are set together when a call arrives in the background
     * and consumed together in onResume.
     */
    private boolean hasPendingCall = false;
    private TRTCParam pendingTrtcParam;
    private CallRequestHandler pendingCallRequest;
    private int pendingCount = 0;

    /**
     * Messages parsed into an ImMessageInterceptor may consume themselves; intercepted messages
     * change neither the conversation list nor the badge.
     */
    @Override
    public final void onNewMessageReceived(TIMMessage timMessage) {
        if (timMessage == null) {
            return;
        }
        ImCustomMessage customMessage = FileSizeUtils.parseCustomMessage(timMessage);
        if (customMessage instanceof ImMessageInterceptor) {
            LiveImMessage message = new LiveImMessage(timMessage);
            ImMessageInterceptor interceptor = (ImMessageInterceptor) customMessage;
            if (interceptor.intercept(message)) {
                return;
            }
        }
        ImConversation conversation = new ImConversation(timMessage.getConversation());
        // The conversation matching the new message, by equals, is removed so it can be added back
        // at the tail.
        Iterator unreadMessageCount = conversations.iterator();

        while (unreadMessageCount.hasNext()) {
            ImConversation iterator = (ImConversation) unreadMessageCount.next();
            if (conversation.equals(iterator)) {
                unreadMessageCount.remove();
                break;
            }
        }


        // The new ImConversation carries this message as its last message before it is added back.
        conversation.setLastMessage(timMessage);

        conversations.add(conversation);
        long unreadMessageCount1 = 0;
        // Unread counts of C2C conversations only are summed, e.g. two chats with 3 and 2 unread
        // give a badge of "5".
        for (ImConversation c : conversations) {
            if (c.getType() == TIMConversationType.C2C) {
                unreadMessageCount1 +=  c.getConversation().getUnreadMessageNum();
            }
        }

        // The badge is written only when the user is on another tab, the sum is above 0 and
        // versionVerify is 0. When any of these fails, the badge keeps whatever it already showed.
        if ((tabHost.getCurrentTab() != messageTabIndex)
                && (unreadMessageCount1 > 0L)) {
            if (AppStatus.getConfig().getVersionVerify() == 0) {
                unreadNumsView.setText(unreadMessageCount1 + "");
                unreadNumsView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key repeats from a held Back key skip this block and go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Two presses within 2000 ms log out of IM. For example, a press at 10000 ms shows the
            // toast, a press at 11500 ms (1500 apart) logs out, while one at 13000 ms (3000 apart)
            // just shows the toast again.
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
                Toast.makeText(this, getString(R.string.tip_keydown_quit), Toast.LENGTH_SHORT).show();
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                TIMManager.getInstance().logout(new MainRefreshCallback(this));
            }
            // Returning true consumes both the first and the second press, so the default back
            // behaviour does not run here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A deep link in an intent delivered to the running activity is opened like one in the
        // launch intent.
        if (intent != null) {
            openDeepLink(intent.getData());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any call notification shown while in the background is removed on return to the app.
        CallNotificationUtils.getInstance();
        CallNotificationUtils.cancelNotification(this);
        // The flag is cleared before launching, so a deferred call opens once. It does not open if
        // actions 1001 to 1003 already cleared the parameter.
        if (hasPendingCall) {
            if (pendingTrtcParam != null) {
                hasPendingCall = false;
                CallV2Activity.launchCall(this, pendingTrtcParam.getUserid_from(), pendingTrtcParam.getUserid_from(),
                        pendingTrtcParam.getTrtc_callType(), pendingTrtcParam);
            }
        }
        if (tabIconAnimation != null) {
            tabIconAnimation.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tabIconAnimation != null) {
            tabIconAnimation.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases managers and listeners taken in initView. Each one is null-checked
        // because the non-main branch there creates none of them.
        super.onDestroy();
        if (autoCallManager != null) {
            autoCallManager.release();
        }
        if (imSdkManager != null) {
            imSdkManager.release();
        }
        if (httpClient != null) {
            httpClient.release();
        }

        unregisterEventBus();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        if (matchCountDownTimer != null) {
            matchCountDownTimer.cancel();
        }

        // Removed without a null check because the TIMManager singleton is reachable whether or
        // not initView's main branch ran.
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().getUserConfig().setUserStatusListener(null);
        if (googlePayHelper != null) {
            googlePayHelper.release();
        }
    }

    private ImLiveManager imSdkManager;

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A result with location type 62, or a latitude whose text is "4.9E-324"
        // (Double.MIN_VALUE), is dropped and the client stopped without updating the fields.
        if ((bdLocation.getLocType() == 62) ||
                ("4.9E-324".equals("" + bdLocation.getLatitude()))) {
            locationClient.stop();
            return;
        }
        latitude = bdLocation.getLatitude();
        longitude = bdLocation.getLongitude();
        // Without a network the fix is still stored, but nothing is uploaded, and okGoError shows
        // the network error toast under code 2011.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 2011);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lon", longitude);
                jsonObject.put("lat", latitude);
                // Coordinates are sent under request code 2011 with this activity as callback, so
                // the reply goes to okGoSuccess and failures to okGoError.
                httpClient.send(2011, jsonObject, false, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2011);
            }
        }
        // The client is stopped on every path, so each start gives at most one fix.
        locationClient.stop();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> timMessages) {
        if ((timMessages == null) || (timMessages.size() == 0)) {
            return false;
        }
        // Every message of the batch is examined. The match manager sees each before the
        // null and type checks below. Every path returns false.
        for (TIMMessage c2CMessage : timMessages) {
        if (matchFragment != null) {
            matchFragment.onGroupMessage(c2CMessage);
        }
        if (c2CMessage == null) {
            continue;
        }
        // Any non-C2C message is skipped here, so the later checks only see C2C conversations.
        if (c2CMessage.getConversation().getType() != TIMConversationType.C2C) {
            continue;
        }
        if (c2CMessage.getConversation()
                .getType() == TIMConversationType.System) {
            continue;
        }
        // A C2C message whose only element is custom marks its conversation read and goes no
        // further.
        if ((c2CMessage.getConversation()
                .getType() == TIMConversationType.C2C)
                && (c2CMessage.getElementCount() == 1L)) {
            if (c2CMessage.getElement(0).getType() == TIMElemType.Custom) {
                c2CMessage.getConversation().setReadMessage(null, new MainImCallback(this));
                continue;
            }
        }

        // Messages from the peer whose id equals the config's user id post a ServiceReplyEvent
        // instead of going on to the call check.
        if (c2CMessage.getConversation().getPeer()
                .equals(String.valueOf(AppStatus.getConfig().getUserId()))) {
            EventBus.getDefault().post(new ServiceReplyEvent());
            continue;
        }

        // Only messages with system_info_type 31 are posted, and they reach receiveOneVOneMessage
        // on the main thread.
        if (isSystemInfoMessage(c2CMessage)) {
            EventBus.getDefault().post(new OneVOneMessage(c2CMessage));
        }
        }
        return false;
    }

    /**
     * Uses the same "param" to system_info_type parsing as receiveOneVOneMessage and returns true
     * only for 31. Parse errors are printed and give false.
     */
    private static boolean isSystemInfoMessage(TIMMessage timMessage) {
        LiveImMessage message = new LiveImMessage(timMessage);
        String descStr = LiveImMessage.getExt(timMessage);
        try {
            String paramsStr = new JSONObject(descStr).optString("param");
            if (paramsStr == null) {
                return false;
            }
            int subBusiness = new JSONObject(paramsStr).optInt("system_info_type");
            switch (subBusiness) {
                case 31: //请求视频聊天
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private GooglePayHelper googlePayHelper;
    private IapHelper iapHelper;
    /**
     * ownedCoinPurchases and purchasedProductIds are filled by b(...) and never cleared, so they
     * grow across calls. The ids are comma-joined, e.g. "p1" then "p1,p2".
     */
    private ArrayList<com.samsung.android.sdk.iap.lib.d.c_2> ownedCoinPurchases = new ArrayList();

    private String purchasedProductIds = "";

    /**
     * 获取我的库存列表结果监听
     */
    @Override
    public final void b(com.samsung.android.sdk.iap.lib.d.ErrorVo result,
                        ArrayList<com.samsung.android.sdk.iap.lib.d.c_2> ownedProducts) {
        // Work happens only when result is non-null and result.a() is 0; other results are ignored
        // without a log.
        if ((result != null) && (result.a() == 0)) {
            LogUtil.e("获取我的库存列表", "成功");
            if (ownedProducts != null) {
                if (ownedProducts.size() == 0) {
                    LogUtil.e("获取我的库存列表", "没有库存");
                } else {
                    for (int i = 0; i < ownedProducts.size(); i++) {
                        // Items whose b() is true are kept and their d() added to the id list; all
                        // others are reported at once below.
                        if (ownedProducts.get(i).b()) {
                            LogUtil.e("获取我的金币库存列表", ownedProducts.get(i).c());
                            ownedCoinPurchases.add(ownedProducts.get(i));
                            if (purchasedProductIds.length() == 0) {
                                purchasedProductIds = ownedProducts.get(i).d();
                            } else {
                                purchasedProductIds = purchasedProductIds
                                        + "," + ownedProducts.get(i).d();
                            }
                        } else {
                            LogUtil.e("获取我的VIP库存列表", ownedProducts.get(i).c());
                            com.samsung.android.sdk.iap.lib.d.c_2 ownedProduct = ownedProducts.get(i);
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("purchaseID", ownedProduct.d());
                                jsonObject.put("purchaseState", 0);
                                jsonObject.put("coinType", 2);
                                // The price is a() times 100, cut to an int, e.g. 2.5 becomes 250.
                                jsonObject.put(
                                        "price",
                                        (int) (ownedProduct.a()
                                                .doubleValue() * 100.0D));
                                jsonObject
                                        .put("orderNo", ownedProduct.e());
                                httpClient.send(8010, jsonObject,
                                        false, (Object) this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // When at least one id was collected, a(...) is called with the comma-joined
                    // ids and this activity as listener.
                    if (purchasedProductIds.length() > 0) {
                        iapHelper.a(purchasedProductIds, (com.samsung.android.sdk.iap.lib.b.a_2) this);
                    }
                }
            } else {
                LogUtil.e("获取我的库存列表", "_ownedList=null");
            }
        }
    }

    @Override
    public final void a(com.samsung.android.sdk.iap.lib.d.ErrorVo result,
                        ArrayList<com.samsung.android.sdk.iap.lib.d.b_2> consumePurchasedItems) {
        if (result != null) {
            if (result.a() == 0) {
                // Entries are paired with ownedCoinPurchases by position, so entry i reports the
                // purchase stored at index i. Each is sent under code 8010 with purchaseState 0
                // and coinType 2.
                for (int i = 0; i < consumePurchasedItems.size(); i++) {
                    LogUtil.e(
                            "--------------消耗成功订单",
                            consumePurchasedItems.size()
                                    + "消费成功+"
                                    + ("PurchaseId       : "
                                    + consumePurchasedItems.get(i).a()
                                    + "\n"
                                    + "StatusString     : "
                                    + consumePurchasedItems.get(i).b()
                                    + "\n"
                                    + "StatusCode       : "
                                    + consumePurchasedItems.get(i).c()));
                    com.samsung.android.sdk.iap.lib.d.c_2 ownedProduct = ownedCoinPurchases.get(i);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("purchaseID", ownedProduct.d());
                        jsonObject.put("purchaseState", 0);
                        jsonObject.put("coinType", 2);
                        jsonObject.put(
                                "price",
                                (int) (ownedProduct.a()
                                        .doubleValue() * 100.0D));
                        jsonObject.put("orderNo", ownedProduct.e());
                        httpClient.send(8010, jsonObject, false, (Object) this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A non-zero result only logs result.e(); nothing is reported to the server.
                LogUtil.e("--------------onConsumePurchasedItems",
                        result.e());
            }
        } else {
            LogUtil.e("--------------onConsumePurchasedItems",
                    "_errorVO is null");
        }
    }

    /**
     * 退出应用，忽略其中的异常
     */
    static void exitApp(MainActivity activity) {
        // Any exception from AppStatus.exitApp is swallowed, so callers never see a failure from
        // the exit.
        try {
            AppStatus.exitApp((Context) activity);
        } catch (Exception e) {
        }
    }
}
