/*
 * Builds, signs, encrypts and posts command requests and file uploads to the app's server through
 * OkGo. Each send overload fills a JSON envelope of underscore-prefixed fields: command, log
 * level, app version, time, network, key id, device ids and session token. It frames the UTF-8
 * bytes as a length prefix, the payload and random padding, signs the plain payload and encrypts
 * the frame with a key from AppStatus.getConfig(). For command sends, cmd 1000 uses a different
 * key, key id and URL from every other command, while uploads use one scheme throughout. Errors
 * found before a request is made reach okGoError with code 0, and release() drops the dialog and
 * the listener.
 */
package com.lordenia.liveabroad.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bingoshow.msapp.R;
import com.ishumei.smantifraud.SmAntiFraud;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.ApiConstants;
import com.lordenia.liveabroad.common2.ConfigStore;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ChannelUtils;
import com.lordenia.liveabroad.utils.CryptoUtil;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Random;

import okhttp3.MediaType;

import org.json.JSONObject;

public class ApiClient extends BaseApi {

    /**
     * Used for version, network and device-id lookups, and as the OkGo tag in the callback-based
     * send and the first upload overload.
     */
    private Context context;
    /**
     * Created in both constructors and set to null by release(), which is why showLoading and
     * hideLoading check for null.
     */
    MessageDialog loadingDialog;
    /**
     * Receives pre-request errors from the listener-based overloads; every such call checks it for
     * null first.
     */
    OkGoCallback listener = null;
    private MediaType mediaType = MediaType.parse("application/octet-stream; charset=utf-8");
    static final String TAG = "a";

    /**
     * The listener stays null here, so errors that the listener-based overloads find before
     * sending are not reported to anyone.
     */
    public ApiClient(Context context) {
        this.context = context;
        this.loadingDialog = new MessageDialog(context);
    }

    public ApiClient(Context context, OkGoCallback okGoCallback) {
        this.context = context;
        this.listener = okGoCallback;
        this.loadingDialog = new MessageDialog(context);
    }

    /**
     * Does nothing after release(), because release() nulls the dialog.
     */
    public final void showLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.show();
        }
    }

    public final void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Calls the main overload with no extra object and a 15000 ms timeout.
     */
    public final void send(final int cmd, JSONObject params, final boolean showLoading, Object tag) {
        send(cmd, params, showLoading, tag, null, 15000);
    }

    /**
     * Sends command cmd to the server, reporting failures through the listener field. tag is the
     * OkGo tag and timeout is the timeout in milliseconds; timeout <= 0 falls back to 8000.
     */
    public final void send(final int cmd, JSONObject params, final boolean showLoading, Object tag, Object extra, long timeout) {
        // A null params gets a new object; a non-null one is changed in place by the puts below,
        // so a caller that reuses it will see the envelope fields.
        if (params == null) {
            params = new JSONObject();
        }
        new StringBuilder("=====CMD===== : ").append(cmd).append("\n").append(" params").append(params.toString());
        try {
            params.put("_c", cmd);
            params.put("_l", AppStatus.logLevel);
            params.put("_p", 1);
            params.put("_v", ToastUtils.getAppVersionName(this.context));
            params.put("_b", ToastUtils.getAppVersionCode(this.context));
            // _t is Unix time in seconds, cast to int.
            params.put("_t", (int) (System.currentTimeMillis() / 1000));
            // Only cmd 1008 reports the network name; every other command reports the network
            // type.
            params.put("_n", cmd == 1008 ? ToastUtils.getNetworkName(this.context) : ToastUtils.getNetworkType(this.context));
            // Command 1000 is keyed by the app version and all others by the config id; the same
            // split later picks the crypto key, the Ws-Ki header and the URL.
            if (cmd == 1000) {
                params.put("_k", AppStatus.getConfig().getAppVersion());
            } else {
                params.put("_k", AppStatus.getConfig().getId());
            }
            params.put("_i", ChannelUtils.getImei(this.context));
            params.put("_s", ChannelUtils.getSerial(this.context));
            // TextUtils.isEmpty treats both null and "" as no token: such a request sends _d with
            // the Android id, and a logged-in one sends _a with the token instead.
            if (TextUtils.isEmpty(AppStatus.getUserSession().getUserToken())) {
                params.put("_d", ChannelUtils.getAndroidId());
            } else {
                params.put("_a", AppStatus.getUserSession().getUserToken());
            }
            // These commands carry _d even when _a was sent. With AppStatus.smAntiFraudEnabled they
            // also carry deviceId.
            if (cmd == 1001 || cmd == 1002 || cmd == 1003 || cmd == 1009 || cmd == 1010) {
                params.put("_d", ChannelUtils.getAndroidId());
            }
            if (AppStatus.smAntiFraudEnabled && (cmd == 1001 || cmd == 1002 || cmd == 1003 || cmd == 1009 || cmd == 1010)) {
                params.put("deviceId", SmAntiFraud.getDeviceId());
            }
        } catch (Exception e) {
            // Any exception while filling params, from a put or from a helper call, ends the send
            // here with error code 0 and the data-error text.
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), cmd);
            }
            return;
        }
        String body = params.toString();
        new StringBuilder().append(cmd).append(":\n").append(body);
        // Encoding explicitly as UTF-8 makes the length prefix count bytes rather than chars.
        byte[] payload = body.getBytes(Charset.forName("UTF-8"));
        // Frame: 4-byte little-endian length, payload, random padding
        int length = payload.length;
        // padding is always 1 to 4, never 0: a 10-byte payload gives 10 % 4 = 2, so padding 2 and
        // a 16-byte frame; a 12-byte payload gives padding 4 and a 20-byte frame. The frame length
        // is always a multiple of 4.
        int padding = 4 - (length % 4);
        byte[] frame = new byte[(length + 4 + padding)];
        // Low byte first: a length of 300 (0x12C) stores 0x2C, 0x01, 0x00, 0x00 in frame[0] to
        // frame[3].
        frame[3] = (byte) (length >>> 24);
        frame[2] = (byte) (length >>> 16);
        frame[1] = (byte) (length >>> 8);
        frame[0] = (byte) length;
        int pos = 4;
        for (int k = 0; k < length; k++) {
            frame[pos] = payload[k];
            pos++;
        }
        // Each padding byte is the low 8 bits of a random int, so the same body gives a different
        // frame on each call.
        Random random = new Random();
        for (int k = 0; k < padding; k++) {
            frame[pos] = (byte) random.nextInt();
            pos++;
        }
        // The signature covers only the plain payload, not the length prefix or the padding, and
        // is sent in its string form in the Ws-Si header.
        String signature = String.valueOf(CryptoUtil.sign(payload, 0, payload.length));
        byte[] key;
        // Command 1000 encrypts with the sign key and every other command with the encrypt key;
        // the same condition picks the key id for Ws-Ki below.
        if (cmd == 1000) {
            key = AppStatus.getConfig().getSignKey().getBytes();
        } else {
            key = AppStatus.getConfig().getEncryptKey().getBytes();
        }
        // frame is uploaded exactly as it stands after this call. If encrypt returns false, error
        // code 0 is reported and no request is made.
        if (!CryptoUtil.encrypt(frame, 0, frame.length, key)) {
            if (this.listener != null) {
                this.listener.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), cmd);
                return;
            }
            return;
        }
        // The send time is taken after encryption and handed to SendCallback in a one-element
        // array, together with this client, showLoading, cmd and extra.
        final long[] sentAt = {System.currentTimeMillis()};
        // Command 1000 posts to the fixed base URL; every other command posts to the stored server
        // URL plus apiPath plus the name mapped to cmd.
        String url = ApiConstants.baseUrl;
        if (cmd != 1000) {
            url = ConfigStore.getServerUrl() + ApiConstants.apiPath + getUrlPath(cmd);
        }
        PostRequest postRequest = OkGo.post(url).headers("Content-Type", "text/plain").headers("Ws-Si", signature);
        String keyId;
        if (cmd == 1000) {
            keyId = AppStatus.getConfig().getAppVersion();
        } else {
            keyId = AppStatus.getConfig().getId();
        }
        long timeoutMs = timeout > 0 ? timeout : 8000;
        // The request is tagged with the caller's tag, so a caller can cancel it by that tag.
        postRequest.headers("Ws-Ki", keyId).tag(tag).connTimeOut(timeoutMs).readTimeOut(timeoutMs).writeTimeOut(timeoutMs).upBytes(frame).execute(new SendCallback(this, showLoading, cmd, sentAt, extra));
    }

    /**
     * Callback-based variant: pre-request errors go to okGoCallback and it is handed to
     * FileSendCallback, so this works on a client built without a listener.
     */
    public final void send(int cmd, JSONObject params, boolean showLoading, OkGoCallback okGoCallback) {
        send(cmd, params, showLoading, null, 15000, okGoCallback);
    }

    /**
     * Repeats the envelope, framing, signing and encryption steps of the listener-based overload,
     * but reports errors to okGoCallback.
     */
    private void send(int cmd, JSONObject params, boolean showLoading, Object tag, long timeout, OkGoCallback okGoCallback) {
        byte[] key;
        if (params == null) {
            params = new JSONObject();
        }
        new StringBuilder("=====CMD===== : ").append(cmd).append("\n").append(" params").append(params.toString());
        try {
            params.put("_c", cmd);
            params.put("_l", AppStatus.logLevel);
            params.put("_p", 1);
            params.put("_v", ToastUtils.getAppVersionName(this.context));
            params.put("_b", ToastUtils.getAppVersionCode(this.context));
            params.put("_t", (int) (System.currentTimeMillis() / 1000));
            params.put("_n", cmd == 1008 ? ToastUtils.getNetworkName(this.context) : ToastUtils.getNetworkType(this.context));
            if (cmd == 1000) {
                params.put("_k", AppStatus.getConfig().getAppVersion());
            } else {
                params.put("_k", AppStatus.getConfig().getId());
            }
            params.put("_i", ChannelUtils.getImei(this.context));
            params.put("_s", ChannelUtils.getSerial(this.context));
            if (TextUtils.isEmpty(AppStatus.getUserSession().getUserToken())) {
                params.put("_d", ChannelUtils.getAndroidId());
            } else {
                params.put("_a", AppStatus.getUserSession().getUserToken());
            }
            if (cmd == 1001 || cmd == 1002 || cmd == 1003 || cmd == 1009 || cmd == 1010) {
                params.put("_d", ChannelUtils.getAndroidId());
            }
            if (AppStatus.smAntiFraudEnabled && (cmd == 1001 || cmd == 1002 || cmd == 1003 || cmd == 1009 || cmd == 1010)) {
                params.put("deviceId", SmAntiFraud.getDeviceId());
            }
        } catch (Exception e) {
            // Unlike the upload overload taking a callback, this path null-checks okGoCallback
            // before reporting.
            e.printStackTrace();
            if (okGoCallback != null) {
                okGoCallback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), cmd);
            }
            return;
        }
        String body = params.toString();
        new StringBuilder().append(cmd).append(":\n").append(body);
        byte[] payload = body.getBytes(Charset.forName("UTF-8"));
        // Frame: 4-byte little-endian length, payload, random padding
        int length = payload.length;
        int padding = 4 - (length % 4);
        byte[] frame = new byte[(length + 4 + padding)];
        frame[3] = (byte) (length >>> 24);
        frame[2] = (byte) (length >>> 16);
        frame[1] = (byte) (length >>> 8);
        frame[0] = (byte) length;
        int pos = 4;
        for (int k = 0; k < length; k++) {
            frame[pos] = payload[k];
            pos++;
        }
        Random random = new Random();
        for (int k = 0; k < padding; k++) {
            frame[pos] = (byte) random.nextInt();
            pos++;
        }
        String signature = String.valueOf(CryptoUtil.sign(payload, 0, payload.length));
        if (cmd == 1000) {
            key = AppStatus.getConfig().getSignKey().getBytes();
        } else {
            key = AppStatus.getConfig().getEncryptKey().getBytes();
        }
        if (!CryptoUtil.encrypt(frame, 0, frame.length, key)) {
            if (okGoCallback != null) {
                okGoCallback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), cmd);
            }
            return;
        }
        String url = ApiConstants.baseUrl;
        if (cmd != 1000) {
            url = ConfigStore.getServerUrl() + ApiConstants.apiPath + getUrlPath(cmd);
        }
        PostRequest postRequest = OkGo.post(url).headers("Content-Type", "text/plain").headers("Ws-Si", signature);
        String keyId;
        if (cmd == 1000) {
            keyId = AppStatus.getConfig().getAppVersion();
        } else {
            keyId = AppStatus.getConfig().getId();
        }
        // The request is tagged with this.context and uses fixed 15000 ms timeouts;
        // FileSendCallback gets this client, showLoading, okGoCallback, cmd and null.
        postRequest.headers("Ws-Ki", keyId).tag(this.context).connTimeOut(15000).readTimeOut(15000).writeTimeOut(15000).upBytes(frame).execute(new FileSendCallback(this, showLoading, okGoCallback, cmd, null));
    }

    /**
     * Example: a cmd with no entry in ApiConstants.apiNames gives "0", so the URL ends in apiPath
     * followed by "0".
     */
    private static String getUrlPath(int cmd) {
        return ApiConstants.apiNames.get(cmd) == null ? "0" : ApiConstants.apiNames.get(cmd);
    }

    /**
     * Uploads the file at filePath to the upload path plus pathSuffix. The signed body holds only
     * the envelope fields built here. okGoCallback must not be null, because every error path calls
     * it directly.
     */
    public final void send(final int cmd, String pathSuffix, JSONObject params, String filePath, final OkGoCallback okGoCallback) {
        JSONObject envelope = new JSONObject();
        new StringBuilder("CMD : ").append(cmd).append("\n").append(" params").append(envelope.toString());
        try {
            envelope.put("_c", cmd);
            envelope.put("_l", AppStatus.logLevel);
            envelope.put("_p", 1);
            envelope.put("_v", ToastUtils.getAppVersionName(this.context));
            envelope.put("_b", ToastUtils.getAppVersionCode(this.context));
            envelope.put("_t", (int) (System.currentTimeMillis() / 1000));
            // Uploads always send the network type and the config id for every cmd, and never add
            // deviceId or the forced _d of the command sends.
            envelope.put("_n", ToastUtils.getNetworkType(this.context));
            envelope.put("_k", AppStatus.getConfig().getId());
            envelope.put("_i", ChannelUtils.getImei(this.context));
            envelope.put("_s", ChannelUtils.getSerial(this.context));
            if (TextUtils.isEmpty(AppStatus.getUserSession().getUserToken())) {
                envelope.put("_d", ChannelUtils.getAndroidId());
            } else {
                envelope.put("_a", AppStatus.getUserSession().getUserToken());
            }
        } catch (Exception e) {
            okGoCallback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), cmd);
            return;
        }
        // The same framing as the command sends: length prefix, payload, then 1 to 4 random
        // padding bytes.
        byte[] payload = envelope.toString().getBytes(Charset.forName("UTF-8"));
        // Frame: 4-byte little-endian length, payload, random padding
        int length = payload.length;
        int padding = 4 - (length % 4);
        byte[] frame = new byte[(length + 4 + padding)];
        frame[3] = (byte) (length >>> 24);
        frame[2] = (byte) (length >>> 16);
        frame[1] = (byte) (length >>> 8);
        frame[0] = (byte) length;
        int pos = 4;
        for (int k = 0; k < length; k++) {
            frame[pos] = payload[k];
            pos++;
        }
        Random random = new Random();
        for (int k = 0; k < padding; k++) {
            frame[pos] = (byte) random.nextInt();
            pos++;
        }
        String signature = String.valueOf(CryptoUtil.sign(payload, 0, payload.length));
        // Uploads always encrypt with the encrypt key, whatever cmd is.
        if (!CryptoUtil.encrypt(frame, 0, frame.length, AppStatus.getConfig().getEncryptKey().getBytes())) {
            okGoCallback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), cmd);
            return;
        }
        // The URL is the stored server URL plus uploadPath plus pathSuffix; the cmd-to-name lookup
        // in getUrlPath is not applied here.
        PostRequest postRequest = OkGo.post(ConfigStore.getServerUrl() + ApiConstants.uploadPath + pathSuffix).headers("Content-Type", "text/plain").headers("Ws-Si", signature);
        // Flag 2 is Base64.NO_WRAP, so the encrypted frame goes into the data field as one
        // unbroken line next to the file part; UploadErrorCallback receives this client,
        // okGoCallback and cmd.
        postRequest.headers("Ws-Ki", AppStatus.getConfig().getId())
                .tag(this.context).connTimeOut(15000).readTimeOut(15000).writeTimeOut(15000)
                .params("data", Base64.encodeToString(frame, 2), new boolean[0])
                .params("file", new File(filePath)).execute(new UploadErrorCallback(this, okGoCallback, cmd));
    }

    /**
     * Same upload as above, but errors go to the listener field and are dropped after release. The
     * request is tagged with tag and uses fixed 10000 ms timeouts.
     */
    public final void send(final int cmd, String pathSuffix, JSONObject params, String filePath, final boolean showLoading, Object tag, Object extra, long timeout) {
        JSONObject envelope = new JSONObject();
        new StringBuilder("CMD : ").append(cmd).append("\n").append(" params").append(envelope.toString());
        try {
            envelope.put("_c", cmd);
            envelope.put("_l", AppStatus.logLevel);
            envelope.put("_p", 1);
            envelope.put("_v", ToastUtils.getAppVersionName(this.context));
            envelope.put("_b", ToastUtils.getAppVersionCode(this.context));
            envelope.put("_t", (int) (System.currentTimeMillis() / 1000));
            envelope.put("_n", ToastUtils.getNetworkType(this.context));
            // As in the other upload overload, _k is the config id and _n the network type for
            // every cmd.
            envelope.put("_k", AppStatus.getConfig().getId());
            envelope.put("_i", ChannelUtils.getImei(this.context));
            envelope.put("_s", ChannelUtils.getSerial(this.context));
            if (TextUtils.isEmpty(AppStatus.getUserSession().getUserToken())) {
                envelope.put("_d", ChannelUtils.getAndroidId());
            } else {
                envelope.put("_a", AppStatus.getUserSession().getUserToken());
            }
        } catch (Exception e) {
            // With no listener, a failure here ends the upload silently.
            if (this.listener != null) {
                this.listener.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), cmd);
            }
            return;
        }
        byte[] payload = envelope.toString().getBytes(Charset.forName("UTF-8"));
        // Frame: 4-byte little-endian length, payload, random padding
        int length = payload.length;
        int padding = 4 - (length % 4);
        byte[] frame = new byte[(length + 4 + padding)];
        frame[3] = (byte) (length >>> 24);
        frame[2] = (byte) (length >>> 16);
        frame[1] = (byte) (length >>> 8);
        frame[0] = (byte) length;
        int pos = 4;
        for (int k = 0; k < length; k++) {
            frame[pos] = payload[k];
            pos++;
        }
        Random random = new Random();
        for (int k = 0; k < padding; k++) {
            frame[pos] = (byte) random.nextInt();
            pos++;
        }
        String signature = String.valueOf(CryptoUtil.sign(payload, 0, payload.length));
        // Encryption uses the encrypt key for every cmd, as in the other upload overload.
        if (!CryptoUtil.encrypt(frame, 0, frame.length, AppStatus.getConfig().getEncryptKey().getBytes())) {
            if (this.listener != null) {
                this.listener.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), cmd);
                return;
            }
            return;
        }
        PostRequest postRequest = OkGo.post(ConfigStore.getServerUrl() + ApiConstants.uploadPath + pathSuffix).headers("Content-Type", "text/plain").headers("Ws-Si", signature);
        // UploadCallback receives this client, showLoading, cmd and null.
        postRequest.headers("Ws-Ki", AppStatus.getConfig().getId())
                .tag(tag).connTimeOut(10000).readTimeOut(10000).writeTimeOut(10000)
                .params("data", Base64.encodeToString(frame, 2), new boolean[0])
                .params("file", new File(filePath)).execute(new UploadCallback(this, showLoading, cmd, null));
    }

    /**
     * Dismisses the dialog only if it is visible, then nulls the dialog and the listener.
     * Afterwards showLoading and hideLoading do nothing. Sends still go out, but errors reported
     * through the listener field are dropped.
     */
    public final void release() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog = null;
        this.listener = null;
    }
}
