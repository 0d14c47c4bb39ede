/*
 * Displays the invite reward popup with a background image, a close icon and an invite button, and
 * routes the close and invite clicks through one handler.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.utils.ImageLoader;

/**
 * Invite reward popup. Its images are loaded from drawables at runtime through ImageLoader.
 */
public class InviteDialog extends BaseDialogFragment {

    @BindView(R.id.ivbg)
    ImageView ivbg;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.btInvite)
    Button btInvite;

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_invite_reward;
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
        // Both images come from drawables set here rather than from the layout, so changing either
        // image means changing these ids.
        ImageLoader.load(getActivity(), R.drawable.invite_bt_bg, ivbg);
        ImageLoader.load(getActivity(), R.drawable.chat_close, ivClose);
    }

    @OnClick({R.id.ivClose, R.id.btInvite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                // Close dismisses the dialog.
                dismiss();
                break;
        }
    }
}
