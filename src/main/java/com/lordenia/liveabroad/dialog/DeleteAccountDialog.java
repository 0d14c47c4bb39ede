/*
 * Confirms the deletion of an account. The confirm button is enabled and disabled by the
 * acknowledgement checkbox, through the listener set in initListener. Confirm sends request 2018
 * through the ApiClient built in initView, with a DeleteAccountCallback that holds this dialog,
 * and cancel dismisses. onAccountDeleted shows a toast, opens the login activity chosen by
 * AppStatus.logLevel and finishes the other activities.
 */
package com.lordenia.liveabroad.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.LoginActivity;
import com.lordenia.liveabroad.activity.LoginActivityEn;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.net.ApiClient;

public class DeleteAccountDialog extends BaseDialogFragment {
  @BindView(R.id.iknew)
  AppCompatCheckBox iknew;
  @BindView(R.id.btCancel)
  AppCompatButton btCancel;
  @BindView(R.id.btConfirm)
  AppCompatButton btConfirm;

  ApiClient apiClient;

  private void onKnewCheckedChanged(CompoundButton buttonView , boolean isChecked) {
    // The button's enabled state follows the checkbox on every change.
    btConfirm.setEnabled(isChecked);
  }

  @Override
  protected final void initListener() {
    iknew.setOnCheckedChangeListener((buttonView,isChecked) -> onKnewCheckedChanged(buttonView,isChecked));
  }

  @Override
  protected final void initView() {
    // The ApiClient is built from the activity, and confirm checks it for null before use.
    apiClient = new ApiClient(getActivity(), null);
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.dialog_delete_account;
  }

  @Override
  protected final int getThemeStyle() {
    return R.style.styleNoDimDialog;
  }

  @Override
  protected final int getAnimStyle() {
    return 0;
  }

  @OnClick({R.id.btCancel, R.id.btConfirm})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btCancel:
        this.dismiss();
        break;
      case R.id.btConfirm: {
        if (apiClient != null) {
          // The result comes back through DeleteAccountCallback, which holds this dialog, and the
          // dialog is not dismissed here.
          apiClient.send(2018,  null, true, new DeleteAccountCallback(this));
        }
        break;
      }
    }
  }

  // Called once the account is deleted: returns the user to the matching login screen.
  void onAccountDeleted() {
    showToast(getString(R.string.delete_account_success));
    // A logLevel of 2 selects LoginActivity, and any other value selects LoginActivityEn.
    if (AppStatus.logLevel == 2) {
      // If the login screen already exists, it is started again and the other activities are
      // finished.
      if (AppStatus.findActivity("LoginActivity") != null) {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        AppStatus.finishOtherActivities(AppStatus.findActivity("LoginActivity"));
        return;
      }
      startActivity(new Intent(getActivity(), LoginActivity.class));
      AppStatus.finishOtherActivities(AppStatus.findActivity("LoginActivity"));
      return;
    }
    // LoginActivityEn is handled with the same sequence of start, look up and finish the others.
    if (AppStatus.findActivity("LoginActivityEn") != null) {
      startActivity(new Intent(getActivity(), LoginActivityEn.class));
      AppStatus.finishOtherActivities(AppStatus.findActivity("LoginActivityEn"));
      return;
    }
    startActivity(new Intent(getActivity(), LoginActivityEn.class));
    AppStatus.finishOtherActivities(AppStatus.findActivity("LoginActivityEn"));
  }
}
