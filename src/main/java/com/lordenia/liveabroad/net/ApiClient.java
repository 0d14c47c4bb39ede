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

/**
 * Builds the signed, encrypted request frame for each numbered command and posts it with OkGo.
 * Every send variant repeats the same envelope, framing, signing and encryption steps, so a change
 * to one must be made in all four.
 */
public class ApiClient extends BaseApi {

    private Context context;
    MessageDialog loadingDialog;
    OkGoCallback listener = null;
    private MediaType mediaType = MediaType.parse("application/octet-stream; charset=utf-8");
    static final String TAG = "a";

    public ApiClient(Context context2) {
        this.context = context2;
        this.loadingDialog = new MessageDialog(context2);
    }

    public ApiClient(Context context2, OkGoCallback okGoCallback) {
        this.context = context2;
        this.listener = okGoCallback;
        this.loadingDialog = new MessageDialog(context2);
    }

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
     * Uses the default 15000 ms timeout and no extra object for the callback.
     */
    public final void send(final int i, JSONObject jSONObject, final boolean z, Object obj) {
        send(i, jSONObject, z, obj, null, 15000);
    }

    /**
     * Sends command i to the server, reporting failures through the listener field. obj is the
     * OkGo tag and j is the timeout in milliseconds; j <= 0 falls back to 8000.
     */
    public final void send(final int i, JSONObject jSONObject2, final boolean z, Object obj, Object obj2, long j) {
        // A null params object is replaced by an empty one. Otherwise the caller's own JSONObject
        // is modified, because the envelope keys below are put into it.
        if (jSONObject2 == null) {
            jSONObject2 = new JSONObject();
        }
        new StringBuilder("=====CMD===== : ").append(i).append("\n").append(" params").append(jSONObject2.toString());
        try {
            // Envelope keys overwrite any caller keys with the same names.
            jSONObject2.put("_c", i);
            jSONObject2.put("_l", AppStatus.logLevel);
            jSONObject2.put("_p", 1);
            jSONObject2.put("_v", ToastUtils.getAppVersionName(this.context));
            jSONObject2.put("_b", ToastUtils.getAppVersionCode(this.context));
            // Seconds since the epoch, narrowed to int.
            jSONObject2.put("_t", (int) (System.currentTimeMillis() / 1000));
            // Only command 1008 sends the network name; every other command sends the network
            // type.
            jSONObject2.put("_n", i == 1008 ? ToastUtils.getNetworkName(this.context) : ToastUtils.getNetworkType(this.context));
            // Command 1000 sends the app version as _k, while all others send the config id. The
            // Ws-Ki header, the key and the URL chosen below follow the same split, so they must
            // stay in step.
            if (i == 1000) {
                AppStatus.getInstance();
                jSONObject2.put("_k", AppStatus.getConfig().getAppVersion());
            } else {
                AppStatus.getInstance();
                jSONObject2.put("_k", AppStatus.getConfig().getId());
            }
            jSONObject2.put("_i", ChannelUtils.getImei(this.context));
            jSONObject2.put("_s", ChannelUtils.getSerial(this.context));
            AppStatus.getInstance();
            // Without an auth token the request carries _d instead of _a, so it always has one of
            // the two.
            if (TextUtils.isEmpty(AppStatus.getUserSession().getUserToken())) {
                jSONObject2.put("_d", ChannelUtils.getAndroidId());
            } else {
                AppStatus.getInstance();
                jSONObject2.put("_a", AppStatus.getUserSession().getUserToken());
            }
            // These commands carry _d even when _a was sent. With AppStatus.smAntiFraudEnabled they
            // also carry deviceId.
            if (i == 1001 || i == 1002 || i == 1003 || i == 1009 || i == 1010) {
                jSONObject2.put("_d", ChannelUtils.getAndroidId());
            }
            if (AppStatus.smAntiFraudEnabled && (i == 1001 || i == 1002 || i == 1003 || i == 1009 || i == 1010)) {
                jSONObject2.put("deviceId", SmAntiFraud.getDeviceId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the envelope is reported as error code 0, and only when a
            // listener is set. In either case nothing is sent.
            if (this.listener != null) {
                this.listener.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), i);
            }
            return;
        }
        String body = jSONObject2.toString();
        new StringBuilder().append(i).append(":\n").append(body);
        byte[] bArr = body.getBytes(Charset.forName("UTF-8"));
        // Frame: 4-byte little-endian length, payload, random padding
        int length = bArr.length;
        // Padding is always 1 to 4 bytes, so the frame length is a multiple of 4. For example, a
        // length of 13 gives 3 padding bytes and a 20-byte frame, and a length of 12 gives 4
        // padding bytes and also a 20-byte frame.
        int i3 = 4 - (length % 4);
        byte[] bArr2 = new byte[(length + 4 + i3)];
        bArr2[3] = (byte) (length >>> 24);
        bArr2[2] = (byte) (length >>> 16);
        bArr2[1] = (byte) (length >>> 8);
        // The length prefix counts only the payload, not the padding, so the receiver can drop the
        // random tail.
        bArr2[0] = (byte) length;
        int i4 = 4;
        for (int i5 = 0; i5 < length; i5++) {
            bArr2[i4] = bArr[i5];
            i4++;
        }
        Random random = new Random();
        for (int i6 = 0; i6 < i3; i6++) {
            bArr2[i4] = (byte) random.nextInt();
            i4++;
        }
        // The signature covers the unpadded plaintext bytes and is taken before encrypt runs. It
        // is sent as the Ws-Si header.
        String valueOf = String.valueOf(CryptoUtil.sign(bArr, 0, bArr.length));
        byte[] bytes;
        // Command 1000 is encrypted with the sign key; all other commands use the encrypt key.
        if (i == 1000) {
            AppStatus.getInstance();
            bytes = AppStatus.getConfig().getSignKey().getBytes();
        } else {
            AppStatus.getInstance();
            bytes = AppStatus.getConfig().getEncryptKey().getBytes();
        }
        // bArr2 is uploaded exactly as it stands after this call. If encrypt returns false, error
        // code 0 is reported and no request is made.
        if (!CryptoUtil.encrypt(bArr2, 0, bArr2.length, bytes)) {
            if (this.listener != null) {
                this.listener.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), i);
                return;
            }
            return;
        }
        // The send time is kept in a one-element array so that the callback can read it.
        final long[] jArr = {System.currentTimeMillis()};
        String str = ApiConstants.baseUrl;
        // Command 1000 goes to the fixed base URL. Other commands use the stored server URL plus
        // the API path and the command name, and an unknown command maps to "0".
        if (i != 1000) {
            AppStatus.getInstance();
            AppStatus.getConfig();
            str = ConfigStore.getServerUrl() + ApiConstants.apiPath + getUrlPath(i);
        }
        PostRequest postRequest = OkGo.post(str).headers("Content-Type", "text/plain").headers("Ws-Si", valueOf);
        String str2;
        if (i == 1000) {
            AppStatus.getInstance();
            str2 = AppStatus.getConfig().getAppVersion();
        } else {
            AppStatus.getInstance();
            str2 = AppStatus.getConfig().getId();
        }
        // The same fallback applies to the connect, read and write timeouts.
        long timeoutMs = j > 0 ? j : 8000;
        // The request is tagged with obj, so a caller can cancel it by that tag.
        postRequest.headers("Ws-Ki", str2).tag(obj).connTimeOut(timeoutMs).readTimeOut(timeoutMs).writeTimeOut(timeoutMs).upBytes(bArr2).execute(new SendCallback(this, z, i, jArr, obj2));
    }

    /**
     * Same as send with the listener field, but errors go to the okGoCallback passed in.
     */
    public final void send(int i, JSONObject jSONObject, boolean z, OkGoCallback okGoCallback) {
        send(i, jSONObject, z, null, 15000, okGoCallback);
    }

    /**
     * Unlike the public variant, this one tags the request with the context and always uses 15000
     * ms timeouts. Results go to FileSendCallback with the callback that was passed in.
     */
    private void send(int i, JSONObject jSONObject, boolean z, Object obj, long j, OkGoCallback okGoCallback) {
        byte[] bArr;
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        new StringBuilder("=====CMD===== : ").append(i).append("\n").append(" params").append(jSONObject.toString());
        try {
            jSONObject.put("_c", i);
            jSONObject.put("_l", AppStatus.logLevel);
            jSONObject.put("_p", 1);
            jSONObject.put("_v", ToastUtils.getAppVersionName(this.context));
            jSONObject.put("_b", ToastUtils.getAppVersionCode(this.context));
            jSONObject.put("_t", (int) (System.currentTimeMillis() / 1000));
            jSONObject.put("_n", i == 1008 ? ToastUtils.getNetworkName(this.context) : ToastUtils.getNetworkType(this.context));
            if (i == 1000) {
                AppStatus.getInstance();
                jSONObject.put("_k", AppStatus.getConfig().getAppVersion());
            } else {
                AppStatus.getInstance();
                jSONObject.put("_k", AppStatus.getConfig().getId());
            }
            jSONObject.put("_i", ChannelUtils.getImei(this.context));
            jSONObject.put("_s", ChannelUtils.getSerial(this.context));
            AppStatus.getInstance();
            if (TextUtils.isEmpty(AppStatus.getUserSession().getUserToken())) {
                jSONObject.put("_d", ChannelUtils.getAndroidId());
            } else {
                AppStatus.getInstance();
                jSONObject.put("_a", AppStatus.getUserSession().getUserToken());
            }
            if (i == 1001 || i == 1002 || i == 1003 || i == 1009 || i == 1010) {
                jSONObject.put("_d", ChannelUtils.getAndroidId());
            }
            if (AppStatus.smAntiFraudEnabled && (i == 1001 || i == 1002 || i == 1003 || i == 1009 || i == 1010)) {
                jSONObject.put("deviceId", SmAntiFraud.getDeviceId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only this call's callback is used; the listener field is not consulted.
            if (okGoCallback != null) {
                okGoCallback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), i);
            }
            return;
        }
        String jSONObject3 = jSONObject.toString();
        new StringBuilder().append(i).append(":\n").append(jSONObject3);
        byte[] bArr3 = jSONObject3.getBytes(Charset.forName("UTF-8"));
        // Frame: 4-byte little-endian length, payload, random padding
        int length = bArr3.length;
        int i2 = 4 - (length % 4);
        byte[] bArr4 = new byte[(length + 4 + i2)];
        bArr4[3] = (byte) (length >>> 24);
        bArr4[2] = (byte) (length >>> 16);
        bArr4[1] = (byte) (length >>> 8);
        bArr4[0] = (byte) length;
        int i3 = 4;
        for (int i4 = 0; i4 < length; i4++) {
            bArr4[i3] = bArr3[i4];
            i3++;
        }
        Random random = new Random();
        for (int i5 = 0; i5 < i2; i5++) {
            bArr4[i3] = (byte) random.nextInt();
            i3++;
        }
        String valueOf = String.valueOf(CryptoUtil.sign(bArr3, 0, bArr3.length));
        if (i == 1000) {
            AppStatus.getInstance();
            bArr = AppStatus.getConfig().getSignKey().getBytes();
        } else {
            AppStatus.getInstance();
            bArr = AppStatus.getConfig().getEncryptKey().getBytes();
        }
        if (!CryptoUtil.encrypt(bArr4, 0, bArr4.length, bArr)) {
            if (okGoCallback != null) {
                okGoCallback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), i);
            }
            return;
        }
        String str = ApiConstants.baseUrl;
        if (i != 1000) {
            AppStatus.getInstance();
            AppStatus.getConfig();
            str = ConfigStore.getServerUrl() + ApiConstants.apiPath + getUrlPath(i);
        }
        PostRequest postRequest = OkGo.post(str).headers("Content-Type", "text/plain").headers("Ws-Si", valueOf);
        String str2;
        if (i == 1000) {
            AppStatus.getInstance();
            str2 = AppStatus.getConfig().getAppVersion();
        } else {
            AppStatus.getInstance();
            str2 = AppStatus.getConfig().getId();
        }
        // Tagging with the context lets all requests from that context be cancelled together.
        postRequest.headers("Ws-Ki", str2).tag(this.context).connTimeOut(15000).readTimeOut(15000).writeTimeOut(15000).upBytes(bArr4).execute(new FileSendCallback(this, z, okGoCallback, i, null));
    }

    /**
     * Looks up the URL name for a command and returns "0" when none is registered.
     */
    private static String getUrlPath(int i) {
        return ApiConstants.apiNames.get(i) == null ? "0" : ApiConstants.apiNames.get(i);
    }

    /**
     * Uploads the file at path str2 to the upload path plus str. The signed body holds only the
     * envelope fields built here. okGoCallback must not be null, because every error path calls it
     * directly.
     */
    public final void send(final int i, String str, JSONObject jSONObject, String str2, final OkGoCallback okGoCallback) {
        JSONObject jSONObject2 = new JSONObject();
        new StringBuilder("CMD : ").append(i).append("\n").append(" params").append(jSONObject2.toString());
        try {
            jSONObject2.put("_c", i);
            jSONObject2.put("_l", AppStatus.logLevel);
            jSONObject2.put("_p", 1);
            jSONObject2.put("_v", ToastUtils.getAppVersionName(this.context));
            jSONObject2.put("_b", ToastUtils.getAppVersionCode(this.context));
            jSONObject2.put("_t", (int) (System.currentTimeMillis() / 1000));
            // Upload requests always send the network type and the config id, with no command-1000
            // branch.
            jSONObject2.put("_n", ToastUtils.getNetworkType(this.context));
            AppStatus.getInstance();
            jSONObject2.put("_k", AppStatus.getConfig().getId());
            jSONObject2.put("_i", ChannelUtils.getImei(this.context));
            jSONObject2.put("_s", ChannelUtils.getSerial(this.context));
            AppStatus.getInstance();
            if (TextUtils.isEmpty(AppStatus.getUserSession().getUserToken())) {
                jSONObject2.put("_d", ChannelUtils.getAndroidId());
            } else {
                AppStatus.getInstance();
                jSONObject2.put("_a", AppStatus.getUserSession().getUserToken());
            }
        } catch (Exception e) {
            okGoCallback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), i);
            return;
        }
        byte[] bArr = jSONObject2.toString().getBytes(Charset.forName("UTF-8"));
        // Frame: 4-byte little-endian length, payload, random padding
        int length = bArr.length;
        int i2 = 4 - (length % 4);
        byte[] bArr2 = new byte[(length + 4 + i2)];
        bArr2[3] = (byte) (length >>> 24);
        bArr2[2] = (byte) (length >>> 16);
        bArr2[1] = (byte) (length >>> 8);
        bArr2[0] = (byte) length;
        int i3 = 4;
        for (int i4 = 0; i4 < length; i4++) {
            bArr2[i3] = bArr[i4];
            i3++;
        }
        Random random = new Random();
        for (int i5 = 0; i5 < i2; i5++) {
            bArr2[i3] = (byte) random.nextInt();
            i3++;
        }
        String valueOf = String.valueOf(CryptoUtil.sign(bArr, 0, bArr.length));
        AppStatus.getInstance();
        // Uploads are always encrypted with the encrypt key.
        if (!CryptoUtil.encrypt(bArr2, 0, bArr2.length, AppStatus.getConfig().getEncryptKey().getBytes())) {
            okGoCallback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), i);
            return;
        }
        AppStatus.getInstance();
        AppStatus.getConfig();
        PostRequest postRequest = OkGo.post(ConfigStore.getServerUrl() + ApiConstants.uploadPath + str).headers("Content-Type", "text/plain").headers("Ws-Si", valueOf);
        // The encrypted frame goes as the Base64 "data" form field (flag 2 is NO_WRAP, so it has
        // no line breaks), next to the "file" part.
        AppStatus.getInstance();
        postRequest.headers("Ws-Ki", AppStatus.getConfig().getId())
                .tag(this.context).connTimeOut(15000).readTimeOut(15000).writeTimeOut(15000)
                .params("data", Base64.encodeToString(bArr2, 2), new boolean[0])
                .params("file", new File(str2)).execute(new UploadErrorCallback(this, okGoCallback, i));
    }

    /**
     * Same upload as above, but errors go to the listener field and are dropped after release. The
     * request is tagged with obj and uses fixed 10000 ms timeouts.
     */
    public final void send(final int i, String str, JSONObject jSONObject, String str2, final boolean z, Object obj, Object obj2, long j) {
        JSONObject jSONObject2 = new JSONObject();
        new StringBuilder("CMD : ").append(i).append("\n").append(" params").append(jSONObject2.toString());
        try {
            jSONObject2.put("_c", i);
            jSONObject2.put("_l", AppStatus.logLevel);
            jSONObject2.put("_p", 1);
            jSONObject2.put("_v", ToastUtils.getAppVersionName(this.context));
            jSONObject2.put("_b", ToastUtils.getAppVersionCode(this.context));
            jSONObject2.put("_t", (int) (System.currentTimeMillis() / 1000));
            jSONObject2.put("_n", ToastUtils.getNetworkType(this.context));
            AppStatus.getInstance();
            jSONObject2.put("_k", AppStatus.getConfig().getId());
            jSONObject2.put("_i", ChannelUtils.getImei(this.context));
            jSONObject2.put("_s", ChannelUtils.getSerial(this.context));
            AppStatus.getInstance();
            if (TextUtils.isEmpty(AppStatus.getUserSession().getUserToken())) {
                jSONObject2.put("_d", ChannelUtils.getAndroidId());
            } else {
                AppStatus.getInstance();
                jSONObject2.put("_a", AppStatus.getUserSession().getUserToken());
            }
        } catch (Exception e) {
            if (this.listener != null) {
                this.listener.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), i);
            }
            return;
        }
        byte[] bArr = jSONObject2.toString().getBytes(Charset.forName("UTF-8"));
        // Frame: 4-byte little-endian length, payload, random padding
        int length = bArr.length;
        int i2 = 4 - (length % 4);
        byte[] bArr2 = new byte[(length + 4 + i2)];
        bArr2[3] = (byte) (length >>> 24);
        bArr2[2] = (byte) (length >>> 16);
        bArr2[1] = (byte) (length >>> 8);
        bArr2[0] = (byte) length;
        int i3 = 4;
        for (int i4 = 0; i4 < length; i4++) {
            bArr2[i3] = bArr[i4];
            i3++;
        }
        Random random = new Random();
        for (int i5 = 0; i5 < i2; i5++) {
            bArr2[i3] = (byte) random.nextInt();
            i3++;
        }
        String valueOf = String.valueOf(CryptoUtil.sign(bArr, 0, bArr.length));
        AppStatus.getInstance();
        if (!CryptoUtil.encrypt(bArr2, 0, bArr2.length, AppStatus.getConfig().getEncryptKey().getBytes())) {
            if (this.listener != null) {
                this.listener.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), i);
                return;
            }
            return;
        }
        AppStatus.getInstance();
        AppStatus.getConfig();
        PostRequest postRequest = OkGo.post(ConfigStore.getServerUrl() + ApiConstants.uploadPath + str).headers("Content-Type", "text/plain").headers("Ws-Si", valueOf);
        AppStatus.getInstance();
        postRequest.headers("Ws-Ki", AppStatus.getConfig().getId())
                .tag(obj).connTimeOut(10000).readTimeOut(10000).writeTimeOut(10000)
                .params("data", Base64.encodeToString(bArr2, 2), new boolean[0])
                .params("file", new File(str2)).execute(new UploadCallback(this, z, i, null));
    }

    /**
     * After this call, showLoading and hideLoading do nothing, and errors from later send calls
     * are no longer reported through the listener.
     */
    public final void release() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog = null;
        this.listener = null;
    }
}
