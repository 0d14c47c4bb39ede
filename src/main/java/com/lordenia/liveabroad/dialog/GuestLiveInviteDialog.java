/*
 * Shows an anchor's invitation to join a guest live session, with a countdown. When the viewer
 * confirms, it passes the session id and price to a listener the caller supplies. newInstance
 * packs the anchor's name and avatar, plus fields of an ImLvbItem, into the arguments Bundle.
 * initView reads them back, fills the views and starts the countdown, which dismisses the dialog
 * when it runs out. setCallback must be called for the confirm button to do anything.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.CountDownChronometer;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.utils.ImageLoader;

public class GuestLiveInviteDialog extends BaseDialogFragment {

    @BindView(R.id.ivAnchorAvatar)
    ImageView ivAnchorAvatar;
    @BindView(R.id.tvAnchorInviteText)
    TextView tvAnchorInviteText;
    @BindView(R.id.chronometer)
    CountDownChronometer chronometer;
    @BindView(R.id.btConfirm)
    TextView btConfirm;
    /**
     * Set by setCallback; while it is null, confirm clicks are ignored and the countdown keeps
     * running.
     */
    private InputConfirmListener callback;
    /**
     * guestLiveId and price are read from the arguments in initView and handed unchanged to
     * callback.confirm.
     */
    private String guestLiveId;
    private String price;

    public final void setCallback(InputConfirmListener callback) {
        this.callback = callback;
    }

    public static GuestLiveInviteDialog newInstance(String anchorName, String anchorHead, ImLvbItem item) {
        GuestLiveInviteDialog dialog = new GuestLiveInviteDialog();
        Bundle args = new Bundle();
        args.putString("head", anchorHead);
        args.putString("nick", anchorName);
        args.putString("guestLiveId", item.getGuestLiveId());
        args.putInt("waitTime", item.getWaitTime());
        args.putString("price", item.getPrice());
        args.putInt("duration", item.getDuration());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_guest_live_invite;
    }

    @Override
    protected final int getAnimStyle() {
        return 0;
    }

    @Override
    protected final int getThemeStyle() {
        return 0;
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initView() {
        Bundle arguments = getArguments();
        String anchorHead = arguments.getString("head");
        String anchorNick = arguments.getString("nick");
        guestLiveId = arguments.getString("guestLiveId");
        price = arguments.getString("price");
        int waitTime = arguments.getInt("waitTime");
        arguments.getInt("duration");

        ImageLoader.loadAvatar(getActivity(), anchorHead, ivAnchorAvatar);
        tvAnchorInviteText.setText(String.format(getString(R.string.anchor_invite_guestlive), anchorNick));
        // The base is an end time on the elapsedRealtime clock and waitTime is in seconds, so a
        // waitTime of 15 puts the end 15000 ms after now.
        chronometer.setBase(SystemClock.elapsedRealtime() + (waitTime * 1000));
        // When the countdown ends, the dialog closes itself without notifying callback.
        chronometer.setOnTimeFinishLisenter(this::dismiss);
        chronometer.start();
    }

    @OnClick(R.id.btConfirm)
    public void onViewClicked() {
        if (callback != null) {
            // The countdown is stopped before notifying, so it cannot dismiss the dialog while the
            // listener acts; the dialog itself stays open here.
            chronometer.stop();
            callback.confirm(guestLiveId, price);
        }
    }
}
