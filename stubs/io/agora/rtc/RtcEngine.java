// Stand-in for the Agora RTC SDK (not served): no audio or video is captured or sent. Channel
// membership goes through the RTC relay of the server replacement (system property msapp.server),
// so users in one channel see each other's onUserJoined / onUserOffline; callbacks run on the
// Android main thread.
package io.agora.rtc;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the settings the app passes, but unlike the Agora SDK it captures, sends and renders no
 * media. Join, leave, role, mute, video state and media relay go as JSON posts through
 * RtcRelayLink. Long-poll events from the relay become handler callbacks, posted to the main
 * thread. A callback is dropped once a later leave or join has raised the generation.
 */
public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_REFUSED = -5;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int ERR_NOT_IN_CHANNEL = -113;

    private static RtcEngine instance;

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final ThreadPoolExecutor requests = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread t = new Thread(r, "RtcEngine-requests");
                t.setDaemon(true);
                return t;
            });
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private VideoCanvas localCanvas;
    private int role = Constants.CLIENT_ROLE_BROADCASTER;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean audioEnabled = true;
    private boolean localAudioMuted;
    private boolean previewing;
    private boolean frontCamera = true;
    private int width = 640;
    private int height = 480;
    private BeautyOptions beautyOptions;
    private boolean beautyEnabled;
    private int volumeIndicationInterval;
    private final Map<String, String> parameters = new HashMap<>();
    /** The configuration the channel media relay was last started with (channels and tokens); null once stopped. */
    private volatile ChannelMediaRelayConfiguration relayConfiguration;

    /** Channel state; channel is set from the join call on, sid once the relay has answered. */
    private volatile String channel;
    private volatile String sid;
    private volatile int uid;
    private volatile int generation;
    private long joinedAt;

    private RtcEngine() {
        requests.allowCoreThreadTimeOut(true);
    }

    /** One engine per process, as with the real SDK: a later create adds its handler to it. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and app id are required");
        }
        if (instance == null) {
            instance = new RtcEngine();
        }
        if (handler != null && !instance.handlers.contains(handler)) {
            instance.handlers.add(handler);
        }
        return instance;
    }

    /** Leaves the channel without callbacks and drops the engine. */
    public static synchronized void destroy() {
        RtcEngine engine = instance;
        instance = null;
        if (engine == null) {
            return;
        }
        engine.handlers.clear();
        final String oldSid = engine.sid;
        engine.generation++;
        engine.channel = null;
        engine.sid = null;
        if (oldSid != null) {
            engine.requests.execute(() -> engine.quietly("/rtc/leave", sidBody(oldSid)));
        }
    }

    /**
     * Returns a GLSurfaceView with no renderer set, so nothing is drawn into it, whereas the SDK
     * renders video into the view it returns.
     */
    public static SurfaceView CreateRendererView(Context context) {
        return new GLSurfaceView(context);
    }

    public int setClientRole(final int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        final int oldRole = this.role;
        this.role = role;
        final String currentSid = sid;
        if (currentSid == null || oldRole == role) {
            return 0;
        }
        final int gen = generation;
        requests.execute(() -> {
            JSONObject body = sidBody(currentSid);
            body.put("role", role);
            JSONObject reply = quietly("/rtc/role", body);
            if (reply != null && reply.getIntValue("code") == 0) {
                fire(gen, h -> h.onClientRoleChanged(oldRole, role));
            }
        });
        return 0;
    }

    /**
     * Only the dimensions are used here; frame rate, bitrate and orientation are ignored, where
     * the SDK applies them to the encoder.
     */
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (config == null || config.dimensions == null) {
            return ERR_INVALID_ARGUMENT;
        }
        width = config.dimensions.width;
        height = config.dimensions.height;
        sendVideoState();
        return 0;
    }

    /**
     * This setter and the next two only record the value in parameters; unlike in the SDK, nothing
     * changes in how audio or video is handled.
     */
    public int enableWebSdkInteroperability(boolean enabled) {
        parameters.put("webInteroperability", String.valueOf(enabled));
        return 0;
    }

    public int setParameters(String parameters) {
        this.parameters.put("parameters", parameters);
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        parameters.put("audioProfile", profile + "/" + scenario);
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        sendVideoState();
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        sendVideoState();
        return 0;
    }

    /** Stops or starts only the video sent from here; the others' video still arrives. */
    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        sendVideoState();
        return 0;
    }

    /**
     * Audio on or off is only a flag in this stub; no audio is captured or played, unlike in the
     * SDK.
     */
    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    /** Other users in the channel hear onUserMuteAudio. */
    public int muteLocalAudioStream(final boolean muted) {
        localAudioMuted = muted;
        final String currentSid = sid;
        if (currentSid != null) {
            requests.execute(() -> {
                JSONObject body = sidBody(currentSid);
                body.put("muted", muted);
                quietly("/rtc/mute", body);
            });
        }
        return 0;
    }

    /** Kept; with no audio here there are no volumes to report. */
    public int enableAudioVolumeIndication(int interval, int smooth) {
        volumeIndicationInterval = interval;
        return 0;
    }

    /**
     * Canvases are only stored; no video is drawn into their views, as the SDK would draw it.
     */
    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) {
            return ERR_INVALID_ARGUMENT;
        }
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    /**
     * Preview, camera switch and beauty options only set flags here; the SDK would open and drive
     * the camera.
     */
    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyEnabled = enabled;
        beautyOptions = options;
        return 0;
    }

    /**
     * Joins through the relay; uid 0 lets the relay pick one. onJoinChannelSuccess follows, then
     * onUserJoined for each broadcaster already there.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        // The token is never checked or sent, unlike in the SDK, so any token, even null, is
        // accepted.
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        join(channelName, optionalUid);
        return 0;
    }

    /** An audience member moves to another channel: onLeaveChannel, then onJoinChannelSuccess. */
    public int switchChannel(String token, String channelName) {
        if (role != Constants.CLIENT_ROLE_AUDIENCE) {
            return ERR_REFUSED;
        }
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        final int keepUid = uid;
        if (channel != null) {
            leave();
        }
        join(channelName, keepUid);
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        leave();
        return 0;
    }

    /** The local stream appears in each destination channel under the destination uid. */
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        if (config == null || config.getDestChannelMediaInfos().isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        relayConfiguration = config;
        final String currentSid = sid;
        final int gen = generation;
        final JSONArray dest = new JSONArray();
        for (ChannelMediaInfo info : config.getDestChannelMediaInfos().values()) {
            JSONObject d = new JSONObject();
            d.put("channel", info.channelName);
            d.put("uid", info.uid);
            dest.add(d);
        }
        fire(gen, h -> h.onChannelMediaRelayStateChanged(1, 0));
        requests.execute(() -> {
            if (currentSid == null) {
                fire(gen, h -> h.onChannelMediaRelayStateChanged(3, 2));
                return;
            }
            JSONObject body = sidBody(currentSid);
            body.put("dest", dest);
            JSONObject reply = quietly("/rtc/relay/start", body);
            if (reply == null) {
                fire(gen, h -> h.onChannelMediaRelayStateChanged(3, 2));
            } else if (reply.getIntValue("code") != 0) {
                fire(gen, h -> h.onChannelMediaRelayStateChanged(3, 1));
            } else {
                fire(gen, h -> h.onChannelMediaRelayStateChanged(2, 0));
            }
        });
        return 0;
    }

    public int stopChannelMediaRelay() {
        relayConfiguration = null;
        final String currentSid = sid;
        final int gen = generation;
        requests.execute(() -> {
            if (currentSid != null) {
                quietly("/rtc/relay/stop", sidBody(currentSid));
            }
            fire(gen, h -> h.onChannelMediaRelayStateChanged(0, 0));
        });
        return 0;
    }

    /** What the relay was last started with (for a test to check the tokens handed over), or null. */
    public ChannelMediaRelayConfiguration getChannelMediaRelayConfiguration() {
        return relayConfiguration;
    }

    // ---- channel plumbing ----

    private interface Call {
        void on(IRtcEngineEventHandler handler);
    }

    private void join(final String channelName, final int wantedUid) {
        channel = channelName;
        final int gen = ++generation;
        final long start = SystemClock.elapsedRealtime();
        requests.execute(() -> {
            JSONObject body = new JSONObject();
            body.put("channel", channelName);
            body.put("uid", wantedUid);
            body.put("role", role);
            body.put("video", videoEnabled && localVideoEnabled);
            body.put("width", width);
            body.put("height", height);
            JSONObject reply = quietly("/rtc/join", body);
            if (gen != generation) {
                if (reply != null && reply.getString("sid") != null) {
                    quietly("/rtc/leave", sidBody(reply.getString("sid")));
                }
                return;
            }
            if (reply == null || reply.getIntValue("code") != 0) {
                channel = null;
                // The code passed to onError is the relay's reply code, or 1 when no reply came,
                // not an SDK error code.
                final int err = reply == null ? 1 : reply.getIntValue("code");
                fire(gen, h -> h.onError(err));
                return;
            }
            sid = reply.getString("sid");
            uid = reply.getIntValue("uid");
            joinedAt = SystemClock.elapsedRealtime();
            final int elapsed = (int) (joinedAt - start);
            final int myUid = uid;
            fire(gen, h -> h.onConnectionStateChanged(3, 1));
            fire(gen, h -> h.onJoinChannelSuccess(channelName, myUid, elapsed));
            JSONArray users = reply.getJSONArray("users");
            for (int i = 0; users != null && i < users.size(); i++) {
                userJoined(gen, users.getJSONObject(i));
            }
            poll(gen, sid);
        });
    }

    private void leave() {
        final String oldSid = sid;
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = joinedAt == 0 ? 0 : (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        sid = null;
        joinedAt = 0;
        requests.execute(() -> {
            if (oldSid != null) {
                quietly("/rtc/leave", sidBody(oldSid));
            }
            fireAlways(h -> h.onLeaveChannel(stats));
            fireAlways(h -> h.onConnectionStateChanged(1, 5));
        });
        generation++;
    }

    private void poll(final int gen, final String pollSid) {
        Thread poller = new Thread(() -> {
            JSONObject body = sidBody(pollSid);
            while (gen == generation) {
                JSONObject reply = quietly("/rtc/poll", body, 40000);
                if (gen != generation) {
                    return;
                }
                if (reply == null) {
                    SystemClock.sleep(500);
                    continue;
                }
                if (reply.getIntValue("code") != 0) {
                    return;
                }
                JSONArray events = reply.getJSONArray("events");
                for (int i = 0; events != null && i < events.size(); i++) {
                    final JSONObject event = events.getJSONObject(i);
                    String ev = event.getString("ev");
                    if ("joined".equals(ev)) {
                        userJoined(gen, event);
                    } else if ("offline".equals(ev)) {
                        fire(gen, h -> h.onUserOffline(event.getIntValue("uid"), event.getIntValue("reason")));
                    } else if ("muteAudio".equals(ev)) {
                        fire(gen, h -> h.onUserMuteAudio(event.getIntValue("uid"), event.getBooleanValue("muted")));
                    } else if ("left".equals(ev)) {
                        return;
                    }
                }
            }
        }, "RtcEngine-poll");
        poller.setDaemon(true);
        poller.start();
    }

    /** onUserJoined, then the first frame of a remote user who sends video while video is on here. */
    private void userJoined(int gen, final JSONObject user) {
        final int remoteUid = user.getIntValue("uid");
        final int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
        fire(gen, h -> h.onUserJoined(remoteUid, elapsed));
        if (user.getBooleanValue("video") && videoEnabled) {
            // The first-frame callback fires on the join announcement itself, since no frames ever
            // arrive, whereas the SDK fires it when a frame is decoded.
            fire(gen, h -> h.onFirstRemoteVideoFrame(remoteUid, user.getIntValue("width"), user.getIntValue("height"), elapsed));
        }
    }

    private void sendVideoState() {
        final String currentSid = sid;
        if (currentSid == null) {
            return;
        }
        final JSONObject body = sidBody(currentSid);
        body.put("video", videoEnabled && localVideoEnabled);
        body.put("width", width);
        body.put("height", height);
        requests.execute(() -> quietly("/rtc/video", body));
    }

    /** Calls the handlers on the main thread unless the engine has left or rejoined since. */
    private void fire(final int gen, final Call call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gen != generation) {
                return;
            }
            for (IRtcEngineEventHandler handler : handlers) {
                call.on(handler);
            }
        });
    }

    private void fireAlways(final Call call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IRtcEngineEventHandler handler : handlers) {
                call.on(handler);
            }
        });
    }

    private static JSONObject sidBody(String sid) {
        JSONObject body = new JSONObject();
        body.put("sid", sid);
        return body;
    }

    private JSONObject quietly(String path, JSONObject body) {
        return quietly(path, body, 10000);
    }

    private JSONObject quietly(String path, JSONObject body, int timeoutMs) {
        try {
            return RtcRelayLink.post(path, body, timeoutMs);
        } catch (Exception e) {
            return null;
        }
    }
}
