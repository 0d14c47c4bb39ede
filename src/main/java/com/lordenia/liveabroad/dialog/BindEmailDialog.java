package com.lordenia.liveabroad.dialog;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.RegesterEmailActivity;

/**
 * Asks a user who signed in without an email (userType 7) to bind one after a purchase. Confirm
 * opens the email binding screen (RegesterEmailActivity, type 1) for a result, so that it closes
 * back onto the purchase screen; cancel closes the dialog.
 */
public class BindEmailDialog extends BaseDialogFragment {

    public void show(FragmentManager manager) {
        show(manager, "BindEmailDialog");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bind_email;
    }

    @Override
    protected int getDialogWidth() {
        return getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }

    @Override
    protected void initView() {
        getView().findViewById(R.id.btCancel).setOnClickListener(v -> dismissAllowingStateLoss());
        getView().findViewById(R.id.btConfirm).setOnClickListener(v -> {
            requireActivity().startActivityForResult(new Intent(getActivity(), RegesterEmailActivity.class).putExtra("type", 1), 1);
            dismissAllowingStateLoss();
        });
    }
}
