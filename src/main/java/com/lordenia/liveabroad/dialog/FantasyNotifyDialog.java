/*
 * Shows a notice dialog with a title, an icon and two buttons whose labels can be replaced, all
 * read from the fragment arguments in initData. Button clicks are forwarded to a
 * DialogChoiceListener set by setCallback. dismiss drops that listener, so it is not held past
 * dismissal.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.utils.ImageLoader;

public class FantasyNotifyDialog extends BaseDialogFragment {
    @BindView(R.id.ivNotifyIcon)
    ImageView ivNotifyIcon;
    @BindView(R.id.tvNotifyTitle)
    TextView tvNotifyTitle;
    @BindView(R.id.btCancel)
    Button btCancel;
    @BindView(R.id.btConfirm)
    Button btConfirm;
    // 自定义对话框小标题
    private CharSequence title;
    // 自定义对话框图标id
    private int icon;
    // 自定义按钮文字
    private CharSequence cancelText;
    private CharSequence confirmText;
    // 点击按钮回调
    private DialogChoiceListener callback;

    @Override
    protected final void initView() {
    }

    @Override
    protected final void initData() {
        // Without arguments nothing is set, and the layout's own title, icon and button texts
        // stay. A missing icon key reads as 0 through getInt.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            title = bundle.getCharSequence("title");
            icon = bundle.getInt("icon");
            tvNotifyTitle.setText(title);
            ImageLoader.load(getActivity(), icon, ivNotifyIcon);

            // Each button label is replaced only when its key is present, so a caller may override
            // one button and keep the other's default text.
            if (bundle.getCharSequence("cancel") != null) {
                cancelText = bundle.getCharSequence("cancel");
                btCancel.setText(cancelText);
            }
            if (bundle.getCharSequence("confirm") != null) {
                confirmText = bundle.getCharSequence("confirm");
                btConfirm.setText(confirmText);
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_fantasy_notify;
    }

    @Override
    protected final int getThemeStyle() {
        return 0;
    }

    @Override
    protected final int getAnimStyle() {
        return 0;
    }

    public final void setCallback(DialogChoiceListener callback) {
        this.callback = callback;
    }

    /**
     * super.dismiss() runs first and the callback is cleared after it. A click that arrives later
     * finds callback null and does nothing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        callback = null;
    }


    @OnClick({R.id.btCancel, R.id.btConfirm})
    public void onViewClicked(View view) {
        int i = view.getId();

        if (i == R.id.btCancel) {
            if (callback != null) {
                callback.onPositive();
            }

        } else if (i == R.id.btConfirm) {
            if (callback != null) {
                callback.onNegative();
            }
        }
    }

}
