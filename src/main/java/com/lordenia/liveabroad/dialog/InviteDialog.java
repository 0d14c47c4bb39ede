package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.utils.ImageHelper;

/**
 * Invite reward popup. Its images are loaded from drawables at runtime through ImageHelper.
 */
public class InviteDialog extends BaseDialogFragment {

    @BindView
    ImageView ivbg;
    @BindView
    ImageView ivClose;
    @BindView
    Button btInvite;

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_invite_reward;
    }

    @Override
    protected final int getAnimationStyle() {
        return 0;
    }

    @Override
    protected final int getDialogStyle() {
        return 0;
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initView() {
        ImageHelper.loadImage(getActivity(), ivbg, R.drawable.invite_bt_bg);
        ImageHelper.loadImage(getActivity(), ivClose, R.drawable.chat_close);
    }

    @OnClick
    public void onViewClicked(View view) {
        // Only the close icon has an action. Any other bound click falls through with no effect.
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
        }
    }
}
