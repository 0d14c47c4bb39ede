package com.lordenia.liveabroad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.BottomShareDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Toasts, app version and network facts. Each member is small and says what calls it; members for
 * other screens are added next to these.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /**
     * Shows text as a toast for the given Toast duration (0 short, 1 long). Main thread only.
     */
    public static void show(String text, int duration) {
        Toast.makeText(AppStatus.getInstance(), text, duration).show();
    }

    /**
     * versionName of the installed package, "" when unknown. ApiClient sends it as _v.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode of the installed package, 0 when unknown. ApiClient sends it as _b; StartActivity
     * compares it with the config's minimum.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * ConnectivityManager type of the active network (TYPE_WIFI 1, TYPE_MOBILE 0), -1 when
     * offline. ApiClient sends it as _n.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    /**
     * Type name of the active network (e.g. "WIFI", "MOBILE"), "" when offline. ApiClient sends it
     * as _n for command 1008.
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "" : info.getTypeName();
    }

    /**
     * Opens this app's page in Google Play (StartActivity.startUpdate, "google" channel).
     */
    public static void openGooglePlay(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
    }

    /**
     * Opens this app's page in whatever app market the device has (SettingActivity).
     */
    public static void openAppMarket(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * Offers a link to this app's store page on the share sheet (the share rows of SettingActivity and
     * SetActivity); activity is a FragmentActivity.
     */
    public static void shareApp(Activity activity) {
        BottomShareDialog.newInstance("https://play.google.com/store/apps/details?id=" + activity.getPackageName())
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "share");
    }

    /**
     * The app's channel: the manifest's UMENG_CHANNEL meta-data.
     */
    public static String getChannel(Context context) {
        return ChannelUtils.getMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * The device's language code, e.g. "en" (protocol page URLs).
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * The device's country code, e.g. "US" (protocol page URLs).
     */
    public static String getRegion(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * The preference key for a value that belongs to the signed-in user: key + "_" + user id.
     */
    public static String buildKey(String key) {
        return key + "_" + AppStatus.getUserSession().getUserId();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Now, formatted with the SimpleDateFormat pattern.
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * A time in seconds, formatted with the SimpleDateFormat pattern.
     */
    public static String formatTime(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * A past time in seconds as text relative to now ("5 minutes ago").
     */
    public static String formatTime(Context context, long seconds) {
        return DateUtils.getRelativeTimeSpanString(seconds * 1000, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Parses "yyyy-M-d HH:mm:ss" to seconds; 0 when the text does not parse.
     */
    public static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.getDefault()).parse(text).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
