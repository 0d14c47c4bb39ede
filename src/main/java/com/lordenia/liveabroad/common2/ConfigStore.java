/*
 * Singleton that persists the server config record to the private preference file "config_custom"
 * and reads it back key by key. Alongside it sit in-memory values for paging, dialing and eject
 * state. saveConfig is the only writer of these preference keys, and each typed getter reads one
 * key through getString or getInt, so before any save every string reads as "" and every int as 0.
 * The in-memory values, closeTime and pushTimes are lost when the process ends.
 */
package com.lordenia.liveabroad.common2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.ConfigCustom;
import com.lordenia.liveabroad.entity.PushTime;

import java.util.List;

/**
 * 全局变量
 * <p>
 * XML 保存
 */
public class ConfigStore {
    private static ConfigStore instance;

    private List<PushTime> pushTimes;
    private String appVersion = "1";
    private String signKey = "YOUR_SIGN_KEY";

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * The eject fields live only in memory and start at -1 until set.
     */
    private int defaultEject = -1;
    private int eject = -1;
    private int closeTime;// 关闭直播间时延
    private int dialCount = 0;// 呼叫次数
    /**
     * Paging defaults are 80 items per page, page 0 and at most 100 items; the setters below
     * change them.
     */
    private int pageSize = 80;// 每页数据大小
    private int jumpMode = 0;// 跳转方式
    private int pageIndex = 0;// 当前页
    private int maxCount = 100;// 最大数据大小
    private String tag = "";
    private long timeStamp = 0L;
    private int flag = 0;
    private String nothing = null;

    public static ConfigStore getInstance() {
        if ( instance == null ) {
            synchronized ( ConfigStore.class ) {
                if ( instance == null ) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * One Editor is made here and reused by every saveConfig call; puts collect in it until apply.
     */
    @SuppressLint("CommitPrefEdits")
    private ConfigStore() {
        // Depends on AppStatus.getInstance(), which is set only in the main process's onCreate;
        // building this earlier would dereference null.
        prefs = AppStatus.getInstance().getSharedPreferences( "config_custom", Context.MODE_PRIVATE );
        prefsEditor = prefs.edit();
    }

    /**
     * Several keys differ from the ConfigCustom getter names: encryptId goes under "id",
     * encryptKey under "value", socketCallurl under "emqUrl", imageUrl under "imgBgSplashUrl",
     * type under "jumpType" and url under "jumpUrl". A getter here must read the same key. A null
     * string makes putString act as a remove, so that getter then returns the "" default.
     */
    public final void saveConfig( ConfigCustom config ) {
        prefsEditor.putString( "id", config.getEncryptId() );
        prefsEditor.putString( "value", config.getEncryptKey() );
        prefsEditor.putString( "webUrl", config.getWebUrl() );
        prefsEditor.putString( "resUrl", config.getResUrl() );
        prefsEditor.putString( "emqUrl", config.getSocketCallurl() );
        prefsEditor.putInt( "versionVerify", config.getVersionVerify() );
        prefsEditor.putInt( "versionBuild", config.getVersionBuild() );
        prefsEditor.putInt( "facebook", config.getFacebook() );
        prefsEditor.putInt( "homePage", config.getHomePage() );
        prefsEditor.putInt( "chatShield", config.getChatShield() );
        prefsEditor.putInt( "payssionIsHide", config.getPayssionIsHide() );
        prefsEditor.putInt( "UserDetectionSwitch", config.getUserDetectionSwitch() );
        prefsEditor.putInt( "isHideLive", config.getIsHideLive() );
        prefsEditor.putString( "contactUs", config.getContactUs() );
        prefsEditor.putString( "telUs", config.getTelUs() );
        prefsEditor.putInt( "squarePage", config.getSquarePage() );
        prefsEditor.putInt( "lvbPage", config.getLvbPage() );
        prefsEditor.putInt( "appMode", config.getAppMode() );
        prefsEditor.putString( "arenaStart", config.getArenaStart() );
        prefsEditor.putString( "arenaEnd", config.getArenaEnd() );
        prefsEditor.putInt( "userId", config.getUserId() );
        prefsEditor.putString( "userNick", config.getUserNick() );
        prefsEditor.putString( "userHeadImg", config.getUserHeadImg() );
        prefsEditor.putInt( "visitor", config.getVisitor() );
        prefsEditor.putString( "imgBgSplashUrl", config.getImageUrl() );
        prefsEditor.putInt( "jumpType", config.getType() );
        prefsEditor.putString( "jumpUrl", config.getUrl() );
        prefsEditor.putInt( "videoLvbSdkAgoraSwitch", config.getVideoLvbSdkAgoraSwitch() );
        prefsEditor.putInt( "leisureEjectTime", config.getLeisureEjectTime() );
        prefsEditor.putInt( "refuseEjectTime", config.getRefuseEjectTime() );
        prefsEditor.putInt( "refuseEjectTimes", config.getRefuseEjectTimes() );

        // closeTime and pushTimes are kept only on this object, not in the file, so after a
        // restart they stay unset until the next save.
        this.closeTime = config.getCloseTime();
        this.pushTimes = config.getPushTimes();
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so the getters see the new values immediately.
        prefsEditor.apply();
    }

    /**
     * Stored in minutes: IdleCallManager multiplies this by 60 * 1000, so 5 becomes 300000 ms.
     * refuseEjectTime is read the same way, while refuseEjectTimes is a count compared against
     * refusals.
     */
    public final int getLeisureEjectTime() {
        return getInt( "leisureEjectTime" );
    }

    public final int getRefuseEjectTime() {
        return getInt( "refuseEjectTime" );
    }

    public final int getRefuseEjectTimes() {
        return getInt( "refuseEjectTimes" );
    }

    public final int getVideoLvbSdkAgoraSwitch() {
        return getInt( "videoLvbSdkAgoraSwitch" );
    }

    public final String getJumpUrl() {
        return getString( "jumpUrl" );
    }

    public final String getImgBgSplashUrl() {
        return getString( "imgBgSplashUrl" );
    }

    public final int getJumpType() {
        return getInt( "jumpType" );
    }

    public final int getVisitor() {
        return getInt( "visitor" );
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final String getSignKey() {
        return signKey;
    }

    public final String getId() {
        return getString( "id" );
    }

    public final int getUserDetectionSwitch() {
        return getInt( "UserDetectionSwitch" );
    }

    /**
     * Reads the key "value", which saveConfig fills from getEncryptKey.
     */
    public final String getEncryptKey() {
        return getString( "value" );
    }

    //强制版本验证
    public final int getVersionVerify() {
        return getInt( "versionVerify" );
    }

    public final int getVersionBuild() {
        return getInt( "versionBuild" );
    }

    //广场
    public final int getSquarePage() {
        return getInt( "squarePage" );
    }

    public final int getAppMode() {
        return getInt( "appMode" );
    }

    //视频
    public final int getLvbPage() {
        return getInt( "lvbPage" );
    }

    /**
     * Unlike the key-backed getters, eject and the plain setters below work on fields, not on the
     * preference file.
     */
    public final int getEject() {
        return eject;
    }

    public final void setEject( int eject ) {
        this.eject = eject;
    }

    //facebook
    public final int getFacebook() {
        return getInt( "facebook" );
    }

    public final String getContactUs() {
        return getString( "contactUs" );
    }

    public final String getTelUs() {
        return getString( "telUs" );
    }

    public final int getDefaultEject() {
        return defaultEject;
    }

    public final String getTag() {
        return tag;
    }

    public final int getFlag() {
        return flag;
    }

    public final void setFlag( int flag ) {
        this.flag = flag;
    }

    public final void setTag( String tag ) {
        this.tag = tag;
    }

    public final int getHomePage() {
        return getInt( "homePage" );
    }

    public final void setDefaultEject( int defaultEject ) {
        this.defaultEject = defaultEject;
    }

    public final int getDialCount() {
        return dialCount;
    }

    public final void setDialCount( int dialCount ) {
        this.dialCount = dialCount;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize( int pageSize ) {
        this.pageSize = pageSize;
    }

    public final int getIsHideLive() {
        return getInt( "isHideLive" );
    }

    public final int getJumpMode() {
        return jumpMode;
    }

    public final void setJumpMode( int jumpMode ) {
        this.jumpMode = jumpMode;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex( int pageIndex ) {
        this.pageIndex = pageIndex;
    }

    public final int getMaxCount() {
        return maxCount;
    }

    public final void setMaxCount( int maxCount ) {
        this.maxCount = maxCount;
    }

    public final long getTimeStamp() {
        return timeStamp;
    }

    public final void setTimeStamp( long timeStamp ) {
        this.timeStamp = timeStamp;
    }

    /** WEB网址 */
    public final String getWebUrl() {
        return getString( "webUrl" );
    }

    /** 资源网址 */
    public final String getResUrl() {
        return getString( "resUrl" );
    }

    public final int getPayssionIsHide() {
        return getInt( "payssionIsHide" );
    }

    public final String getArenaStart() {
        return getString( "arenaStart" );
    }

    public final String getArenaEnd() {
        return getString( "arenaEnd" );
    }

    public final int getUserId() {
        return getInt( "userId" );
    }

    public final String getUserNick() {
        return getString( "userNick" );
    }

    public final String getUserHeadImg() {
        return getString( "userHeadImg" );
    }

    /**
     * A missing key and a stored empty string both give "", so callers cannot tell them apart.
     */
    private String getString( String key ) {
        if ( prefs == null ) {
            return "";
        }
        return prefs.getString( key, "" );
    }

    /**
     * A key that was never saved reads the same as a stored 0.
     */
    private int getInt( String key ) {
        if ( prefs == null ) {
            return 0;
        }
        return prefs.getInt( key, 0 );
    }

    /**
     * The msapp.server setting (a system property), not read from prefs, unlike webUrl and resUrl.
     */
    public static String getServerUrl() {
        // Falls back to the built-in address when the property is unset. The value is read on
        // every call.
        return System.getProperty("msapp.server", "https://app-server.example");
    }
}
