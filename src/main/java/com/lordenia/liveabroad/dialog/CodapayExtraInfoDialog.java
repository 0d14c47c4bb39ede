/*
 * Collects the name, phone and email that a Codapay payment asks for. Before showing,
 * showWithCallback records which of the three fields are required, along with a request code and a
 * callback, and initView hides the fields that are not needed. Confirm builds a CodapayExtra from
 * the non-empty fields and hands it back with the request code, but only when every required field
 * is filled. Cancel, or a tap on the root layout, dismisses without a result.
 */
package com.lordenia.liveabroad.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.CodapayExtra;

public class CodapayExtraInfoDialog extends BaseDialogFragment {
  @BindView(R.id.etName)
  EditText etName;
  @BindView(R.id.etPhone)
  EditText etPhone;
  @BindView(R.id.etEmail)
  EditText etEmail;
  @BindView(R.id.rootLayout)
  FrameLayout rootLayout;
  @BindView(R.id.tvCancel)
  TextView tvCancel;
  @BindView(R.id.tvConfirm)
  TextView tvConfirm;

  private boolean needName;
  private boolean needPhone;
  private boolean needEmail;

  private CodapayExtraCallback callback;
  /**
   * Passed back unchanged with the result.
   */
  private int requestCode = 0;

  /**
   * These fields are set before show because initView and the confirm handler read them; note the
   * parameter order of name, email, phone.
   */
  public final void showWithCallback(FragmentManager fragmentManager, int requestCode, boolean needName, boolean needEmail, boolean needPhone, CodapayExtraCallback callback) {
    this.needName = needName;
    this.needPhone = needPhone;
    this.needEmail = needEmail;
    this.requestCode = requestCode;
    this.callback = callback;
    super.show(fragmentManager, getClass().getSimpleName());
  }

  @Override
  protected final void initView() {
    etName.setVisibility(needName ? View.VISIBLE : View.GONE);
    etEmail.setVisibility(needEmail ? View.VISIBLE : View.GONE);
    etPhone.setVisibility(needPhone ? View.VISIBLE : View.GONE);
  }

  @Override
  protected final void initListener() {

  }

  @Override
  protected final int getLayoutId() {
    return R.layout.dialog_codapay_extra_info;
  }

  @Override
  protected final int getThemeStyle() {
    return 0;
  }

  @Override
  protected final int getAnimStyle() {
    return 0;
  }

  @OnClick({R.id.rootLayout, R.id.tvCancel, R.id.tvConfirm})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rootLayout:
      case R.id.tvCancel:
        dismiss();
        break;
      case R.id.tvConfirm:
        CodapayExtra extra = new CodapayExtra();
        // Only non-empty inputs are copied into the CodapayExtra, and a blank input leaves that
        // property unset.
        if (!TextUtils.isEmpty(etName.getText())) {
          extra.setName(etName.getText().toString());
        }
        if (!TextUtils.isEmpty(etEmail.getText())) {
          extra.setEmail(etEmail.getText().toString());
        }
        if (!TextUtils.isEmpty(etPhone.getText())) {
          extra.setPhone(etPhone.getText().toString());
        }

        // A blank required field returns early, so the dialog stays open and the callback does not
        // run. For example, with needEmail true and an empty email, confirm does nothing.
        if (needName) if (TextUtils.isEmpty(extra.getName())) return;
        if (needEmail) if (TextUtils.isEmpty(extra.getEmail())) return;
        if (needPhone) if (TextUtils.isEmpty(extra.getPhone())) return;

        // The callback is optional, and without one a valid confirm only dismisses the dialog.
        if (callback != null)
          callback.callback(extra,requestCode);
        dismiss();
    }
  }

}
