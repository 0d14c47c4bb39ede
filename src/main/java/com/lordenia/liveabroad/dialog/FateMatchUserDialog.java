/*
 * Shows an incoming match offer from a FateMatchMessage passed in the fragment arguments, with the
 * sender's avatar and nickname and a circular countdown set to the session's confirm TTL. initData
 * starts the countdown and creates a FateMatchCallPresenter. The buttons hand accept or reject to
 * it, and it answers through the FateMatchCallView methods, which either resume the countdown or
 * close the dialog. Reaching the end of the countdown also dismisses the dialog.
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

public class FateMatchUserDialog extends BaseDialogFragment<FateMatchCallPresenter> implements FateMatchCallView<FateMatchCallPresenter> {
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
     * The message is stored in the arguments Bundle rather than in a field, and initData reads it
     * back from there.
     */
    public static FateMatchUserDialog newInstance(FateMatchMessage message) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", message);
        FateMatchUserDialog userDialog = new FateMatchUserDialog();
        userDialog.setArguments(bundle);
        return userDialog;
    }

    @Override
    protected final void initView() {
        // When the countdown reaches its end, the dialog dismisses itself, the same outcome as a
        // closed match.
        cpvDuration.setCircleProgressEndListener(() -> FateMatchUserDialog.this.onDurationEnd());
    }

    private void onDurationEnd() {
        dismiss();
    }

    @Override
    protected final void initData() {
        // With no arguments or no message the dialog dismisses and returns, so no countdown starts
        // and no presenter is created.
        if (getArguments() == null) {
            dismiss();
            return;
        }

        if (getArguments().getSerializable("message") == null) {
            dismiss();
            return;
        }

        message = (FateMatchMessage) getArguments().getSerializable("message");
        ImageLoader.load(getActivity(), message.getGroup_custom_userheadimg(), ivAvatar);
        tvNickname.setText(message.getGroup_custom_usernick());
        // getConfirmTtl from the user session sets the countdown length, so the offer window
        // follows that session value.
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
        // The view is null after the binding's unbind, so a late resume from the presenter does
        // nothing.
        if (cpvDuration != null) {
            cpvDuration.resume();
        }
    }
}
