/*
 * Shows a dialog with the user's current gold and, on confirm, sends request 7001 through
 * ApiClient to unlock a secret chat message from targetUserId. showDialog must be called first,
 * because it stores the callback, context, target id and chat key that onCreateView, the response
 * handler and unlockSecretMsg read later. On success the session gold is replaced by the server's
 * "userGold", a per-chat preference flag is stored, the CancelCallback is told and the dialog
 * closes. On error only a toast is shown. onDestroy releases the ApiClient and drops the callback.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.CancelCallback;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SecretMsgDialog extends SafeShowBaseDialog implements OkGoCallback {

    /**
     * Identifies the chat; it is appended to "key_chat_imageurl_" to build the preference key
     * written after a successful unlock.
     */
    private String chatKey;

    private CancelCallback callback;
    private View rootView;
    private Context context;
    int targetUserId;
    private String tag = "SecretMsgDialog";

    ApiClient requestSender;

    /**
     * The fields must be set before showSafely, because the view setup and network callbacks read
     * them once the dialog is attached. The fragment tag is "SecretMsgDialog".
     */
    public void showDialog(FragmentManager manager, Context context, CancelCallback callback, int targetUserId,
                           String chatKey) {
        this.callback = callback;
        this.context = context;
        this.targetUserId = targetUserId;
        this.chatKey = chatKey;
        super.showSafely(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_dialog_secret_msg, container);

        // Each created view gets its own ApiClient with this dialog as the OkGoCallback, so
        // responses arrive in okGoSuccess or okGoError; it is released in onDestroy.
        requestSender = new ApiClient(getActivity(), this);

        TextView gold = rootView.findViewById(R.id.gold);
        AppStatus appStatus = AppStatus.getInstance();
        // Shows the gold count followed by a localized suffix, e.g. a balance of 120 displays
        // "120" plus the person_home_gold text.
        gold.setText(appStatus.getUserSession().getGold() + getString(R.string.person_home_gold));

        rootView.findViewById(R.id.button).setOnClickListener(new SecretMsgConfirmClickListener(this));
        rootView.findViewById(R.id.finish).setOnClickListener(new SecretMsgDismissClickListener(this));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = dialog.getWindow();
            // The width is 80% of the display, e.g. a 1080 px wide screen gives 864 px; the height
            // wraps the content.
            dialogWindow.setLayout((int)(dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestSender != null) {
            requestSender.release();
        }
        callback = null;
    }

    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int tag, Object flag) {
        // Only tag 7001 is handled; responses for other tags are ignored.
        switch (tag) {
            case 7001:
                try {
                    AppStatus appStatus = AppStatus.getInstance();
                    // If "userGold" is missing, optInt's default sets the balance to 0.
                    appStatus.getUserSession().setGold(result.optInt("userGold", 0));
                    // If any of these three steps throws, a generic service error toast is shown
                    // instead, and dismiss still runs afterwards in both cases.
                    PreferenceUtils.put(context, ToastUtils.buildKey("key_chat_imageurl_" + chatKey), 1);
                    callback.onCancel();
                } catch (Exception e) {
                    ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int tag) {
        // The server's message is preferred; a null or empty one falls back to the generic text.
        // The dialog stays open.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    // Pays the user's gold to open the secret message; checks the network first
    static void unlockSecretMsg(SecretMsgDialog dialog) {
        // With no network, the failure goes through okGoError with code -1 and tag 7001, so the
        // user sees the same toast path as a server error, and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(dialog.getContext())) {
            dialog.okGoError(-1, dialog.getString(R.string.net_error_tip), 7001);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // The body carries type 4, the target user id and the user's locally known gold
            // balance.
            json.put("type", 4);
            json.put("userIdTo", dialog.targetUserId);
            AppStatus appStatus = AppStatus.getInstance();
            json.put("gold", appStatus.getUserSession().getGold());
            dialog.requestSender.send(7001, json, true, dialog);
        } catch (Exception e) {
            e.printStackTrace();
            dialog.okGoError(-1, dialog.getString(R.string.data_error_tip), 7001);
        }
    }
}
