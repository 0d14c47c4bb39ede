/*
 * Shows an incoming match offer from a FateMatchMessage, with the sender's avatar and nickname and
 * a circular countdown whose length is the session's confirm TTL. The message travels in the
 * fragment arguments through newInstance. initData reads it, starts the countdown and builds a
 * FateMatchCallPresenter that handles accept and reject. Either button pauses the countdown before
 * the presenter is called, and the presenter reports back through the FateMatchCallView methods:
 * resumeCountdown to continue, or onFreezeSuccess or onMatchClosed to close. The dialog also
 * dismisses itself when the countdown reaches its end.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.CircleProgressView;
import com.lordenia.liveabroad.common.view.RoundImageView;
import com.lordenia.liveabroad.entity.FateMatchMessage;
import com.lordenia.liveabroad.entityBus.MatchFreezeEvent;
import com.lordenia.liveabroad.mvp.view.FateMatchCallView;
import com.lordenia.liveabroad.presenter.FateMatchCallPresenter;
import com.lordenia.liveabroad.utils.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class FateMatchAnchorDialog extends BaseDialogFragment<FateMatchCallPresenter> implements FateMatchCallView<FateMatchCallPresenter> {
    private FateMatchMessage message;
    @BindView(R.id.cpvDuration)
    CircleProgressView cpvDuration;
    @BindView(R.id.ivAvatar)
    RoundImageView ivAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.btCancel)
    Button btCancel;
    @BindView(R.id.btConfirm)
    Button btConfirm;

    /**
     * Use this rather than the constructor so the message survives in the arguments Bundle, which
     * requires FateMatchMessage to be Serializable.
     */
    public static FateMatchAnchorDialog newInstance(FateMatchMessage message) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", message);
        FateMatchAnchorDialog anchorDialog = new FateMatchAnchorDialog();
        anchorDialog.setArguments(bundle);
        return anchorDialog;
    }

    @Override
    protected final void initView() {
        cpvDuration.setCircleProgressEndListener(() -> FateMatchAnchorDialog.this.onDurationEnd());
    }

    private void onDurationEnd() {
        dismiss();
    }

    @Override
    protected final void initData() {
        // A dialog without arguments or without a message has nothing to show, so it dismisses and
        // returns before any views or the presenter are set up.
        if (getArguments() == null) {
            dismiss();
            return;
        }

        if (getArguments().getSerializable("message") == null) {
            dismiss();
            return;
        }

        // The layout is shared with FateMatchUserDialog. Only this dialog replaces the confirm
        // label, using catch_order.
        btConfirm.setText(R.string.catch_order);

        message = (FateMatchMessage) getArguments().getSerializable("message");
        ImageLoader.load(getActivity(), message.getGroup_custom_userheadimg(), ivAvatar);
        tvNickname.setText(message.getGroup_custom_usernick());
        cpvDuration.setDuration(AppStatus.getInstance().getUserSession().getConfirmTtl());
        cpvDuration.start();

        presenter = new FateMatchCallPresenter(this, getActivity(), message);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_fatematch_user;
    }

    @Override
    protected final int getThemeStyle() {
        return 0;
    }

    @Override
    protected final int getAnimStyle() {
        return 0;
    }

    @OnClick({R.id.btCancel, R.id.btConfirm})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btCancel) {
            cpvDuration.pause();
            presenter.reject();
        } else if (viewId == R.id.btConfirm) {
            // 先暂停倒计时，再交给 presenter 处理
            cpvDuration.pause();
            presenter.accept();
        }
    }

    @Override
    public final void onFreezeSuccess() {
        EventBus.getDefault().post(new MatchFreezeEvent());
        dismiss();
    }

    @Override
    public final void onMatchClosed() {
        dismiss();
    }

    @Override
    public final void resumeCountdown() {
        // cpvDuration is nulled by the binding's unbind, so a late resume from the presenter is
        // ignored.
        if (cpvDuration != null) {
            cpvDuration.resume();
        }
    }
}
