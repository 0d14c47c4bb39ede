/*
 * Presents an incoming call from an anchor: it shows the anchor's nick and avatar, plays a
 * ringtone, and offers hang-up and accept buttons. The AutoAnchor given to newInstance travels
 * through the arguments Bundle and is read back in initView, which also creates the ApiClient;
 * onViewClicked uses both directly. Either button stops the ringtone and sends a request carrying
 * the anchor's author id, with the reply going to IdleCallDismissCallback or IdleCallPayCallback.
 * showGoldInadequateDialog can put up a NotifyDialog whose confirm path shows an ActivityDialog.
 * onDestroyView releases the player and that helper and drops the callback.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.AutoAnchor;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.ActivityDialog;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.audio.RingtonePlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdleCallDialog extends BaseDialogFragment {

    @BindView(R.id.ivAnchorAvatar)
    ImageView ivAnchorAvatar;
    @BindView(R.id.tvAnchorNick)
    TextView tvAnchorNick;
    @BindView(R.id.ivHangup)
    ImageView ivHangup;
    @BindView(R.id.ivAccept)
    ImageView ivAccept;
    private ActivityDialog loadingHelper;
    AutoAnchor anchor;
    /**
     * Cleared in onDestroyView, so the dialog stops holding the caller's listener once its view is
     * gone.
     */
    CancelListener callback;
    private RingtonePlayer player;
    private ApiClient api;

    public static IdleCallDialog newInstance(AutoAnchor anchor) {
        IdleCallDialog dialog = new IdleCallDialog();
        Bundle args = new Bundle();
        args.putSerializable("anchor", anchor);
        dialog.setArguments(args);

        return dialog;

    }

    public final void setCallback(CancelListener callback) {
        this.callback = callback;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_idle_call;
    }

    @Override
    protected final int getAnimStyle() {
        return R.style.fly_from_top;
    }

    @Override
    protected final int getThemeStyle() {
        return R.style.styleNoDimDialog;
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initView() {
        // Missing arguments or a missing anchor close the dialog at once, and the return keeps the
        // rest of setup from reading a null anchor.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        Bundle bundle = getArguments();
        if (bundle.getSerializable("anchor") == null) {
            dismiss();
            return;
        }
        anchor = (AutoAnchor) bundle.getSerializable("anchor");
        api = new ApiClient(getActivity());

        tvAnchorNick.setText(anchor.getNick());
        ImageLoader.loadAvatar(getActivity(), anchor.getHeadImage(), ivAnchorAvatar);
        // The player comes from RingtonePlayer.getInstance and is released in onDestroyView, so
        // the ringtone does not outlive the dialog's view.
        player = RingtonePlayer.getInstance(getActivity());
        player.play(R.raw.wx_vedio, true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            player.release();
        }
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
        callback = null;
    }

    @OnClick({R.id.ivHangup, R.id.ivAccept})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivHangup:
                // The ringtone is stopped before the request is sent, so it ends whatever the
                // reply turns out to be.
                if (player != null) {
                    player.stop();
                }
                JSONObject json = new JSONObject();
                // JSONObject.put throws only for a null key or a non-finite number; the catch logs
                // it and the request is still sent with whatever was added.
                try {
                    json.put("userIdTo", anchor.getAuthorId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Hang-up uses request code 6063 with only the target user id;
                // IdleCallDismissCallback, which is given this dialog, handles the reply.
                api.send(6063, json, true, new IdleCallDismissCallback(this));

                break;

            case R.id.ivAccept:
                if (player != null) {
                    player.stop();
                }
                JSONObject json2 = new JSONObject();
                try {
                    json2.put("userIdTo", anchor.getAuthorId());
                    json2.put("type", 1);
                    json2.put("source", 6);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Accept uses request code 6004 and adds type 1 and source 6 to the same user id;
                // IdleCallPayCallback handles the reply.
                api.send(6004, json2, true, new IdleCallPayCallback(this));
                break;
        }
    }

    /**
     * Offers the VIP and gold purchase screens. The helper is created once, reused, and dismissed
     * in onDestroyView.
     */
    private void onGoldInadequateConfirm(DialogInterface dialog, int which) {
        if (loadingHelper == null) {
            loadingHelper = new ActivityDialog(getActivity());
        }
        loadingHelper.show();
    }

    /**
     * The getActivity() check skips the prompt once the dialog is detached, since getString and
     * the activity's fragment manager both need an attached fragment. Because the cancel listener
     * passed here is non-null, NotifyDialog adds the negative button.
     */
    static void showGoldInadequateDialog(IdleCallDialog dialog) {
        if (dialog.getActivity() != null) {
            new NotifyDialog().showWithListeners(dialog.getString(R.string.tip_title), dialog.getString(R.string.gold_inadequate),
                    dialog.getString(R.string.cancel), dialog.getString(R.string.ok),
                    dialog.getActivity().getSupportFragmentManager(),
                    IdleCallDialog::onGoldInadequateCancel, dialog::onGoldInadequateConfirm);
        }
    }

    /**
     * Does nothing, but being a non-null listener it still makes NotifyDialog show the cancel
     * button, which just closes the prompt.
     */
    private static void onGoldInadequateCancel(DialogInterface dialog, int which) {

    }
}
