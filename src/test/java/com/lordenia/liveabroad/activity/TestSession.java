package com.lordenia.liveabroad.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.common2.ActivityStack;
import com.lordenia.liveabroad.common.ApiConstants;
import com.lordenia.liveabroad.entity.ConfigCustom;
import com.lordenia.liveabroad.net.ApiClient;
import com.lzy.okgo.OkGo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Test support: the server replacement on a free port with the app pointed at it, and a user signed in the
 * way the phone login screen leaves one (config, SMS code, 1001, the login saved, IM login).
 */
public final class TestSession {

    public final AppServer server;
    private final List<Object> startListeners;

    public TestSession() throws IOException {
        // Statics outlive a test in Robolectric's sandbox: the language code starts at its declared default.
        AppStatus.logLevel = 2;
        // FileProvider keeps the roots it read first, which lay in an earlier test's data directory.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        startListeners = new ArrayList<>(ReflectionHelpers.<List<Object>>getField(TIMManager.getInstance(), "listeners"));
        server = AppServer.start(0);
        System.setProperty("msapp.server", server.url());
        ApiConstants.baseUrl = server.url() + "/api/init";
    }

    public void close() {
        // Requests still under way would answer a destroyed screen in the next test.
        calls().cancelAll();
        // Screens left open would stay registered (activity stack, IM listeners) into the next test.
        Activity open;
        ActivityStack.getInstance();
        while ((open = ActivityStack.getTopActivity()) != null) {
            try {
                ReflectionHelpers.callInstanceMethod(Activity.class, open, "performDestroy");
            } catch (RuntimeException e) {
                // a screen that never finished starting
            }
            ActivityStack.remove(open);
        }
        // A screen finished without onDestroy (Robolectric runs none) would still hear the next test's messages.
        List<?> imListeners = ReflectionHelpers.getField(TIMManager.getInstance(), "listeners");
        imListeners.retainAll(startListeners);
        TIMManager.getInstance().logout(null);
        idleUntil(() -> false, 50);
        server.stop();
        System.clearProperty("msapp.server");
    }

    private static okhttp3.Dispatcher calls() {
        return ReflectionHelpers.<okhttp3.OkHttpClient>getField(OkGo.getInstance(), "client").dispatcher();
    }

    /** Runs the main looper until no request is under way, so that the replies reach the screens that asked. */
    public static void awaitReplies() {
        okhttp3.Dispatcher calls = calls();
        idleUntil(() -> calls.runningCallsCount() == 0, 5000);
    }

    /** Runs the main looper until done holds or ms pass; tells whether it holds. */
    public static boolean idleUntil(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** One reply to one request. */
    public static final class Reply implements OkGoCallback {
        public JSONObject data;
        public int code = Integer.MIN_VALUE;
        public String msg;

        @Override
        public void okGoSuccess(JSONObject data, Call call, Response response, int cmd, Object extra) {
            this.data = data;
            code = 0;
        }

        @Override
        public void okGoError(int code, String msg, int cmd) {
            this.code = code;
            this.msg = msg;
        }
    }

    /** Sends cmd through the app's ApiClient from activity and waits for the reply. */
    public static Reply request(Activity activity, int cmd, JSONObject params) {
        Reply reply = new Reply();
        new ApiClient(activity, reply).send(cmd, params, false, "test");
        if (!idleUntil(() -> reply.code != Integer.MIN_VALUE, 10000)) {
            throw new AssertionError("no reply to " + cmd);
        }
        return reply;
    }

    /** Loads the config (1000) as StartActivity stores it. */
    public void loadConfig(Activity activity) {
        Reply config = request(activity, 1000, null);
        AppStatus.getConfig().saveConfig(new ConfigCustom(config.data));
    }

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    /** Builds and shows a screen (intent may be null); closeScreens destroys it. */
    public <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(type, intent);
        screens.add(c);
        return c.setup().get();
    }

    /** Destroys the screens open() built, last first, so none stays subscribed to events after a test. */
    public void closeScreens() {
        awaitReplies();
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that was finished already
            }
        }
        screens.clear();
    }

    /**
     * Answers the album picker that the screen started as it answers: the picker (Matisse's screen) hands on to
     * the platform's chooser, which gets these Uris, and the picker's result goes back to the screen.
     */
    public static void pickFromAlbum(Activity screen, android.net.Uri... picked) {
        android.content.Intent open = shadowOf(screen).getNextStartedActivity();
        if (!com.zhihu.matisse.ui.MatisseActivity.class.getName().equals(open.getComponent().getClassName())) {
            throw new AssertionError("no album picker: " + open);
        }
        org.robolectric.android.controller.ActivityController<com.zhihu.matisse.ui.MatisseActivity> picker =
                org.robolectric.Robolectric.buildActivity(com.zhihu.matisse.ui.MatisseActivity.class, open).setup();
        android.content.Intent chooser = shadowOf(picker.get()).getNextStartedActivity();
        if (!android.content.Intent.ACTION_GET_CONTENT.equals(chooser.getAction())) {
            throw new AssertionError("no chooser: " + chooser);
        }
        android.content.Intent answer = new android.content.Intent().setData(picked[0]);
        if (picked.length > 1) {
            android.content.ClipData clip = android.content.ClipData.newRawUri("", picked[0]);
            for (int i = 1; i < picked.length; i++) {
                clip.addItem(new android.content.ClipData.Item(picked[i]));
            }
            answer.setClipData(clip);
        }
        shadowOf(picker.get()).receiveResult(chooser, Activity.RESULT_OK, answer);
        shadowOf(screen).receiveResult(open, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        picker.destroy();
    }

    /**
     * Makes the app a build of this channel (the manifest's UMENG_CHANNEL, e.g. "google" or "samsung");
     * withPlayStore installs the Play Store and Play services, which the Google payway needs.
     */
    public static void useChannel(String channel, boolean withPlayStore) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        android.content.pm.ApplicationInfo info = pm.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new android.os.Bundle();
        }
        info.metaData.putString("UMENG_CHANNEL", channel);
        if (withPlayStore) {
            for (String name : new String[]{"com.android.vending", "com.google.android.gms"}) {
                android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
                p.packageName = name;
                p.applicationInfo = new android.content.pm.ApplicationInfo();
                p.applicationInfo.packageName = name;
                pm.installPackage(p);
            }
        }
    }

    /** Opens the purchase menu (ActivityDialog) of a build of this channel, taps VIP (0) or gold (1); returns the screen it starts. */
    public static Intent fromPurchaseMenu(Activity from, String channel, int item) {
        useChannel(channel, false);
        new com.lordenia.liveabroad.utils.ActivityDialog(from).show();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Signs in the user of this phone number (created on its first login) and logs into IM; returns the user id. */
    public int signIn(Activity activity, String phone) throws Exception {
        loadConfig(activity);
        request(activity, 1004, new JSONObject().put("phone", phone));
        String code = server.state().codes.get("phone:" + phone);
        Reply login = request(activity, 1001, new JSONObject().put("phone", phone).put("code", code));
        if (login.code != 0) {
            throw new AssertionError("login refused: " + login.msg);
        }
        JSONObject loginData = new JSONObject().put("userType", LoginActivity.TYPE_PHONE).put("phone", phone)
                .put("token", login.data.optString("token"));
        LoginActivity.saveLogin(activity, loginData, login.data);
        boolean[] imDone = {false};
        LoginActivity.loginIm(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError("IM login refused: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                imDone[0] = true;
            }
        });
        idleUntil(() -> imDone[0], 10000);
        return AppStatus.getUserSession().getUserId();
    }
}
