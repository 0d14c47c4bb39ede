/*
 * Shows a password entry dialog in one of two modes and reports the outcome through a
 * DialogCallback set by the caller. The factories store a mode of 1 or 2 in the arguments, and
 * initData reads it back; mode 2 swaps the title and the button text. A confirm tap goes through
 * onViewClicked, which checks the listener, the button text and the password length. A root tap
 * goes through onRootClick.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.PasswordView;
import com.lordenia.liveabroad.utils.ToastUtils;

public class PasswordDialog extends BaseDialogFragment {


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.passwordView)
    PasswordView passwordView;
    @BindView(R.id.btConfrim)
    Button btConfrim;
    @BindView(R.id.flRoot)
    FrameLayout root;
    /**
     * 1 from newInstance, 2 from newResetInstance, 0 if the key is absent.
     */
    int type;
    private DialogCallback listener;


    public final void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public static PasswordDialog newInstance() {

        Bundle args = new Bundle();
        args.putInt("type", 1);
        PasswordDialog fragment = new PasswordDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static PasswordDialog newResetInstance() {

        Bundle args = new Bundle();
        args.putInt("type", 2);
        PasswordDialog fragment = new PasswordDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected final void initView() {
        // A tap on the root layout reports onRetry before closing, so the listener hears about it
        // even though the dialog goes away.
        root.setOnClickListener(this::onRootClick);
        passwordView.setPasswordListener(new PasswordTextWatcher(this));
    }

    private void onRootClick(View view) {
        if (listener != null) listener.onRetry();
        dismiss();

    }

    @Override
    protected final void initData() {
        if (getArguments() == null) {
            dismiss();
            return;
        }
        type = getArguments().getInt("type", 0);
        if (type == 2) {
            tvTitle.setText(R.string.setting_password);
            btConfrim.setText(R.string.string_confirm);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_password;
    }

    @Override
    protected final int getAnimStyle() {
        return 0;
    }

    @Override
    protected final int getThemeStyle() {
        return R.style.styleDialog;
    }

    @OnClick({R.id.btConfrim})
    public void onViewClicked() {
        if (listener == null) return;
        // The button text decides the branch: when it reads the ask_anchor string, the tap counts
        // as a cancel. Otherwise a three-character password such as "123" only shows a toast, and
        // four or more characters such as "1234" go to onResult. None of these branches dismisses
        // the dialog.
        if (btConfrim.getText().equals(getString(R.string.ask_anchor))) {
            listener.onCancel();
        } else if (passwordView.getPassword().length() < 4) {
            ToastUtils.show(getString(R.string.please_input_4_len_pwd), Toast.LENGTH_SHORT);
        } else {
            listener.onResult(passwordView.getPassword());
        }
    }
}
