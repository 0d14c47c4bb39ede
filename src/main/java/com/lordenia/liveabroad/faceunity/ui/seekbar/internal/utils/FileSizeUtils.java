package com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.liveimsdk.ImCustomMessage;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: opening the room screens, app flags from the config, text and number formats,
 * and the cache size.
 */
public final class FileSizeUtils {
    private static final FileSizeUtils INSTANCE = new FileSizeUtils();
    private String wxAppId;

    private FileSizeUtils() {
    }

    public static FileSizeUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The WeChat app id of the pay order being made.
     */
    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    // ---- screens ----
    // The screens are named, not linked, so this helper (used by every area) doesn't tie its users to them.
    private static final String SCREENS = "com.lordenia.liveabroad.activity.";

    /**
     * Opens the host screen to start a live.
     */
    public static void startLive(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, SCREENS + "LiveV2Activity"));
    }

    /**
     * Opens the room screen with extras: "idList" (ArrayList of ChatListItem), "position", "page"
     * and "type" for live rooms, or "audioRooms" (ArrayList of AudioRoom) for voice rooms.
     */
    public static void startRoom(Context context, Bundle bundle) {
        Intent intent = new Intent().setClassName(context, SCREENS + "LiveGuestV2Activity").putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A link or push opens a screen by "type" and "id" (as the operation popup does): 3 a user's
     * home page, 4 the user's live room. Other types open nothing.
     */
    private static void open(Activity activity, int type, int id) {
        if (type == 3) {
            activity.startActivity(new Intent().setClassName(activity, SCREENS + "PersonHomeActivity").putExtra("id", id));
        } else if (type == 4) {
            ArrayList<ChatListItem> rooms = new ArrayList<>();
            rooms.add(new ChatListItem(id, ""));
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putInt("page", 0);
            bundle.putInt("type", 0);
            bundle.putSerializable("idList", rooms);
            startRoom(activity, bundle);
        }
    }

    /**
     * Opens what a deep link names in its query: type and id.
     */
    public static void handleDeepLink(Activity activity, Uri uri) {
        open(activity, parseInt(uri.getQueryParameter("type"), 0), parseInt(uri.getQueryParameter("id"), 0));
    }

    /**
     * Opens what a push names: a JSON object with type and paramId. fromLaunch tells that the push
     * came with the launch intent.
     */
    public static void handlePushData(Activity activity, String pushData, boolean fromLaunch) {
        try {
            JSONObject json = new JSONObject(pushData);
            open(activity, json.optInt("type"), json.optInt("paramId"));
        } catch (JSONException e) {
            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    // ---- flags ----

    /**
     * A call screen is open.
     */
    public static boolean isInCall() {
        return AppStatus.findActivity("CallV2Activity") != null;
    }

    /**
     * The build is for the Samsung store (UMENG_CHANNEL).
     */
    public static boolean isSamsungChannel() {
        return ToastUtils.getChannel(AppStatus.getInstance()).toLowerCase(Locale.ROOT).contains("samsung");
    }

    /**
     * The app runs in a language other than Chinese (AppStatus.logLevel 2).
     */
    public static boolean isOverseas() {
        return AppStatus.logLevel != 2;
    }

    /**
     * A Chinese-language build from a store other than Google Play.
     */
    public static boolean isDomestic(String channel) {
        return !isOverseas() && !channel.contains("google");
    }

    /**
     * The config's review mode (versionVerify 1) hides paid and social parts.
     */
    public static boolean isRestricted() {
        return AppStatus.getConfig().getVersionVerify() == 1;
    }

    /**
     * The config's square page switch shows the dynamic tab.
     */
    public static boolean isDynamicTabEnabled() {
        return AppStatus.getConfig().getSquarePage() == 1;
    }

    /**
     * Live is on unless the config hides it.
     */
    public static boolean isLiveEnabled() {
        return AppStatus.getConfig().getIsHideLive() != 1;
    }

    // ---- IM ----

    /**
     * The message's first custom element, or null.
     */
    public static TIMCustomElem getCustomElem(TIMMessage message) {
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMCustomElem) {
                return (TIMCustomElem) elem;
            }
        }
        return null;
    }

    /**
     * The JSON of the first custom element with its im_custom_type, or null when there is none.
     */
    public static ImCustomMessage parseCustomMessage(TIMMessage message) {
        TIMCustomElem elem = getCustomElem(message);
        if (elem == null || elem.getData() == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(elem.getData()));
            return new ImCustomMessage(json.optInt("im_custom_type"), json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The user id in an IM identifier: its digits, 0 when it has none.
     */
    public static int parseUserId(String identifier) {
        return parseInt(identifier == null ? null : identifier.replaceAll("\\D", ""), 0);
    }

    // ---- text and numbers ----

    /**
     * At most max characters of text, with "..." when cut.
     */
    public static String truncate(String text, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "...";
    }

    /**
     * text with each occurrence of keyword (ignoring case) in the accent colour.
     */
    public static CharSequence highlightKeyword(String text, String keyword) {
        SpannableString span = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        int color = AppStatus.getInstance().getResources().getColor(R.color.color_accent);
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * The current time of day, "HH:mm".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("\\+?\\d{6,15}");
    }

    public static int parseInt(String text, int defValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * URL-encodes text (UTF-8).
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * a / b with 2 decimals, e.g. a price in cents / "100".
     */
    public static String divide(String a, String b) {
        return divide(a, b, 2);
    }

    /**
     * a / b rounded half up to scale decimals.
     */
    public static String divide(String a, String b, int scale) {
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * prefix and value rounded half up to scale decimals.
     */
    public static String formatDecimal(String value, String prefix, Integer scale) {
        return prefix + new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- cache ----

    /**
     * Bytes in a file or a directory tree.
     */
    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count as B, KB, MB or GB with 2 decimals.
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }

    /**
     * Deletes everything in the app's cache directory.
     */
    public static void clearCacheDir(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
