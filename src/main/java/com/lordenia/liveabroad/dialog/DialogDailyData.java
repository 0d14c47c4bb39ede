/*
 * Shows a dialog laid out by dialog_user_daily_data whose views are injected by the binding class,
 * with no data loaded into them here. A click on the invite button starts InviteActivity from the
 * host activity, and a click on the close icon or anywhere on the root layout dismisses the
 * dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.InviteActivity;

public class DialogDailyData extends BaseDialogFragment {

    @BindView(R.id.ivUserAvatar)
    ImageView ivUserAvatar;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvYesDiamond)
    TextView tvYesDiamond;
    @BindView(R.id.tvYesGoldCoin)
    TextView tvYesGoldCoin;
    @BindView(R.id.tvTodDiamond)
    TextView tvTodDiamond;
    @BindView(R.id.tvTodGoldCoin)
    TextView tvTodGoldCoin;
    @BindView(R.id.btInvite)
    Button btInvite;
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;

    @Override
    protected final void initView() {
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_user_daily_data;
    }

    @Override
    protected final int getThemeStyle() {
        return 0;
    }

    @Override
    protected final int getAnimStyle() {
        return 0;
    }


    /**
     * One handler serves all three bound views and branches on the clicked view's id. The invite
     * branch leaves the dialog open.
     */
    @OnClick({R.id.btInvite, R.id.ivClose, R.id.rootLayout})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btInvite) {
            // 打开邀请页面
            Intent intent = new Intent(getActivity(), InviteActivity.class);
            // getActivity() returns null once the fragment is detached, so the start is skipped
            // then instead of throwing.
            if (getActivity() != null) {
                getActivity().startActivity(intent);
            }
        } else if (viewId == R.id.ivClose || view.getId() == R.id.rootLayout) {
            // 关闭对话框
            dismiss();
        }
    }

}
