/*
 * Application class that, only in the app's main process, records itself as the static instance
 * and starts the third-party SDKs, the area database load and the OkGo HTTP client. It then acts
 * as a static front for the preference and config singletons and for the shared ActivityStack.
 * Secondary processes return from onCreate before any of this, so getInstance stays null there,
 * and anything that builds ConfigStore through it must not run in those processes. Activities
 * enter and leave the stack through registerActivity and unregisterActivity, and the find, top and
 * finish helpers read that same stack.
 */
package com.lordenia.liveabroad.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.alivc.player.AliVcMediaPlayer;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common2.ActivityStack;
import com.lordenia.liveabroad.common2.ConfigStore;
import com.lordenia.liveabroad.common2.UserPreferences;
import com.lordenia.liveabroad.db.AreaDbManager;
import com.lordenia.liveabroad.faceunity.BeautyRenderer;
import com.lordenia.liveabroad.liveimsdk.ImSdkInit;
import com.lordenia.liveabroad.session.ShareSessionCache;
import com.lordenia.liveabroad.session.ShareSessionHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.mob.MobSDK;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.util.List;
import java.util.logging.Level;

@SuppressLint("NewApi")
public class AppStatus extends MultiDexApplication {

    public static String appName = "WxdlMyShow";// 应用名称
    public static int pageLimit = 14;// 分页大小
    public static int logLevel = 2;
    public static boolean debug = true;
    /**
     * Set by StartActivity after the 1000 reply: true when the anti-fraud SDK was created (config
     * switch 1). ApiClient then adds its device id to the login commands.
     */
    public static boolean smAntiFraudEnabled;
    /**
     * Assigned once in onCreate of the main process. ConfigStore's constructor reads preferences
     * through it, so config must not be touched before that assignment.
     */
    private static AppStatus instance;
    /**
     * The MainActivity last created; set by MainActivity itself.
     */
    private static Activity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // 只在主进程中初始化，其它进程直接返回
        String packageName = getApplicationContext().getPackageName();
        // The current process name is found by matching this pid in the running-process list. If
        // the list is null or has no match, processName stays null and initialisation goes on as
        // for the main process.
        int myPid = android.os.Process.myPid();
        String processName = null;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ( (ActivityManager) getSystemService( ACTIVITY_SERVICE ) )
                .getRunningAppProcesses();
        if ( runningAppProcesses != null ) {
            for ( ActivityManager.RunningAppProcessInfo info : runningAppProcesses ) {
                if ( info.pid == myPid ) {
                    processName = info.processName;
                    break;
                }
            }
        }
        // The main process is named after the package. A process named the package plus ":push"
        // fails endsWith and returns here with nothing initialised.
        if (!TextUtils.isEmpty(processName) && !processName.endsWith(packageName)) {
            return ;
        }
        // Set before the SDK setup below, so ConfigStore and other callers of getInstance can
        // already resolve the context.
        instance = this;

        // Both session singletons are created eagerly here on the main thread, before anything
        // else uses them.
        ShareSessionHolder.getInstance();
        ShareSessionCache.getInstance();

        //twitter
        Twitter.initialize( new TwitterConfig.Builder( this )
                .logger( new com.twitter.sdk.android.core.DefaultLogger( Log.DEBUG ) )
                .twitterAuthConfig( new TwitterAuthConfig( this.getString( R.string.CONSUMER_KEY ), this.getString( R.string.CONSUMER_SECRET ) ) )
                .debug( true )
                .build() );

        MobSDK.init( this );

        AreaDbManager.getInstance().initAsync();

        //初始化即时通信
        ImSdkInit.init( this );

        AliVcMediaPlayer.init( getApplicationContext() );

        // 初始化屏幕适配方案
        com.zhy.autolayout.config.AutoLayoutConifg.getInstance().useDeviceSize();

        //OkGo
        OkGo.init(this);

        try {
            // Every request waits at most 8000 ms to connect, read and write, bypasses the cache
            // and is tried once with no retry. A failure here is only printed, and startup
            // continues to BeautyRenderer.
            OkGo.getInstance()
                .debug("OkGo", Level.WARNING, true)
                .setConnectTimeout(8000)  //全局的连接超时时间
                .setReadTimeOut(8000)     //全局的读取超时时间
                .setWriteTimeOut(8000)    //全局的写入超时时间
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setRetryCount(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        BeautyRenderer.init(this);
    }

    /**
     * 用户配置
     */
    public static UserPreferences getUserSession() {
        return UserPreferences.getInstance();
    }

    public static ConfigStore getConfig() {
        return ConfigStore.getInstance();
    }

    /**
     * 初始化聊天
     */
    public static void initChatSdk() {
        ShareSessionCache.getInstance();
    }

    public static void initImSdk() {
        ShareSessionCache.getInstance();
    }

    public static AppStatus getInstance() {
        return instance;
    }

    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    /**
     * Compares simple class names, not instances. Any two activities of the same class match, and
     * so do classes with the same simple name in different packages. A null argument or an empty
     * stack gives false.
     */
    public static boolean isTopActivity(Activity activity) {
        Activity mActivity = ActivityStack.getInstance().getTopActivity();
        if ( mActivity == null || activity == null ) {
            return false;
        } else {
            return ActivityStack.getInstance().getTopActivity()
                    .getClass().getSimpleName()
                    .equals( activity.getClass().getSimpleName() );
        }
    }

    /**
     * 添加Activity至堆栈
     */
    public static synchronized void registerActivity(Activity activity) {
        // The lock is on AppStatus.class and covers only calls made through this method and
        // unregisterActivity, not direct calls to ActivityStack.
        ActivityStack.getInstance().push( activity );
    }

    /**
     * 移除Activity
     */
    public static synchronized void unregisterActivity(Activity activity) {
        // ActivityStack.remove also finishes the activity, so unregistering closes it as well.
        ActivityStack.getInstance().remove( activity );
    }

    /**
     * 根据名称查找Activity
     */
    public static Activity findActivity(String name) {
        return ActivityStack.getInstance().findActivity( name );
    }

    public static Activity getTopActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }

    /**
     * 移除其它Activity
     *
     * @param activity 保留的页面(activity)
     */
    public static void finishOtherActivities(Activity activity) {
        ActivityStack.getInstance().finishOthers( activity );
    }

    /**
     * 移除全部Activity
     */
    public static void finishAllActivities() {
        ActivityStack.getInstance().finishAll();
    }

    public static void exitApp(final Context context) {
        // Creating the instance allocates the shared stack, which finishAll reads directly.
        // System.exit then ends the process, and any exception on the way is dropped silently.
        ActivityStack.getInstance();
        try {
            finishAllActivities();
            System.exit( 0 );
        } catch (Exception e) {
        }
    }
}
