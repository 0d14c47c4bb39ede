package com.lordenia.liveabroad.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lordenia.liveabroad.application.AppStatus;

/**
 * Device ids for ApiClient's envelope and the channel from the manifest. Each member is small and
 * says what calls it; members for other screens are added next to these.
 */
public final class ChannelUtils {

    private ChannelUtils() {
    }

    /**
     * The phone's device id (_i), "" when it has none or the READ_PHONE_STATE permission is
     * missing.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The hardware serial (_s), "" when it is not readable.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerial(Context context) {
        String serial = Build.SERIAL;
        return serial == null ? "" : serial;
    }

    /**
     * Settings.Secure.ANDROID_ID of the app's context (_d), "" when unset.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(AppStatus.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The manifest's application meta-data value for key (e.g. "UMENG_CHANNEL"), "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
