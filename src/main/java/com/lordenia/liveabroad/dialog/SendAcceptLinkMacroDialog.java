/*
 * One dialog serves both sides of a request to another user: the sender confirms an outgoing
 * request, and the receiver accepts or refuses one identified by "maltId". The factory methods
 * pack the direction, mode and peer into the arguments Bundle. initView reads them back to set the
 * message, button labels and icon, then creates the MaltPresenter. Button clicks call requestMalt
 * or replyMalt on the presenter, which reports back through onRequestSuccess or showError; both
 * close the dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.presenter.MaltPresenter;
import com.lordenia.liveabroad.mvp.view.LinkMacroView;
import com.lordenia.liveabroad.utils.ImageLoader;

public class SendAcceptLinkMacroDialog extends BaseDialogFragment<MaltPresenter> implements LinkMacroView<MaltPresenter> {

    /**
     * This is the peer's id: the recipient when sending, the requester when accepting.
     */
    private int targetUserId;
    private String nickname;
    /**
     * Set only on the accept side, from "maltId", and passed to replyMalt.
     */
    private String requestId;
    private boolean isSend;

    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;

    //mode=1 压麦，mode=2 PK
    private int mode;

    /**
     * Sets mode 2, so initView picks the PK message and icon for the outgoing request.
     */
    public static SendAcceptLinkMacroDialog newSendInstance(int toUserId, String toNickname) {
        SendAcceptLinkMacroDialog fragment = new SendAcceptLinkMacroDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("send", true);
        bundle.putInt("mode", 2);
        bundle.putInt("toUserId", toUserId);
        bundle.putString("toNickname", toNickname);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses different keys from the send side ("fromUserId", "fromNickname", "maltId"); initView
     * reads whichever set matches the "send" flag.
     */
    public static SendAcceptLinkMacroDialog newAcceptInstance(int fromUserId, String fromNickname, String maltId) {
        SendAcceptLinkMacroDialog fragment = new SendAcceptLinkMacroDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("send", false);
        bundle.putInt("mode", 2);
        bundle.putString("maltId", maltId);
        bundle.putInt("fromUserId", fromUserId);
        bundle.putString("fromNickname", fromNickname);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_send_accept_linkmacro;
    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    protected int getGravity() {
        return 0;
    }

    @Override
    protected final void initView() {
        // Without arguments the dialog closes and returns before the presenter is created.
        Bundle bundle = getArguments();
        if (bundle == null) {
            dismiss();
            return;
        }
        // A missing "send" defaults to true. A missing "mode" reads as 0, which takes the non-1
        // branches (PK text and icon).
        isSend = bundle.getBoolean("send", true);
        mode = bundle.getInt("mode");
        if (isSend) {
            targetUserId = bundle.getInt("toUserId");
            nickname = bundle.getString("toNickname");
            tvCancel.setText(R.string.cancel);
            tvConfirm.setText(R.string.string_confirm);
            if (mode == 1) {
                // The nickname fills the format string, e.g. "Ann" is inserted into the
                // confirm_send_link_request text.
                tvMessage.setText(String.format(getString(R.string.confirm_send_link_request), nickname));
            } else {
                tvMessage.setText(String.format(getString(R.string.confirm_send_pk_request), nickname));
            }
        } else {
            targetUserId = bundle.getInt("fromUserId");
            nickname = bundle.getString("fromNickname");
            requestId = bundle.getString("maltId");
            tvCancel.setText(R.string.avchat_refuse);
            tvConfirm.setText(R.string.accept);
            if (mode == 1) {
                tvMessage.setText(String.format(getString(R.string.someone_send_link_to_you), nickname));
            } else {
                tvMessage.setText(String.format(getString(R.string.someone_send_pk_request_to_you), nickname));
            }
        }
        ImageLoader.load(getActivity(), mode == 1 ? R.drawable.icon_linkmacro_dialog : R.drawable.icon_pk_dialog, ivIcon);
        // The presenter is created last, after the peer id and request id are filled in, so that
        // click handling has them.
        presenter = new MaltPresenter(this, getActivity());
    }

    @Override
    public void onRequestSuccess() {
        dismiss();
    }

    @Override
    public void showError(String msg) {
        // The base class's showError runs first with the message, and then the dialog closes.
        super.showError(msg);
        dismiss();
    }

    @OnClick({R.id.tvCancel, R.id.tvConfirm})
    public void onViewClicked(View view) {
        // On the send side, cancel only closes the dialog. On the accept side, cancel sends
        // replyMalt with 2. Confirm sends requestMalt when sending and replyMalt with 1 when
        // accepting. Apart from the send-side cancel, the dialog closes only when the presenter
        // reports back.
        switch (view.getId()) {
            case R.id.tvCancel:
                if (isSend) {
                    dismiss();
                } else {
                    if (mode == 1) {
                        presenter.replyMalt(targetUserId, requestId, 2);
                    } else {
                        presenter.replyMalt(targetUserId, requestId, 2);
                    }
                }
                break;
            case R.id.tvConfirm:
                if (isSend) {
                    if (mode == 1) {
                        presenter.requestMalt(targetUserId);
                    } else {
                        // pk
                        presenter.requestMalt(targetUserId);
                    }
                } else {
                    if (mode == 1) {
                        //压麦
                        presenter.replyMalt(targetUserId, requestId, 1);
                    } else {
                        //PK
                        presenter.replyMalt(targetUserId, requestId, 1);
                    }
                }
                break;
            default:
                break;
        }
    }
}
