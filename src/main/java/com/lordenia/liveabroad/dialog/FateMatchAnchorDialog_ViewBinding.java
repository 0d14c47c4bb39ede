/*
 * Binds the countdown view, avatar, nickname, tips text and two buttons of a
 * FateMatchAnchorDialog, and attaches click listeners only to the buttons. Its own references to
 * the buttons let unbind detach those listeners after the dialog's fields are nulled. unbind
 * clears target first, so a second call throws IllegalStateException.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.CircleProgressView;
import com.lordenia.liveabroad.common.view.RoundImageView;

public class FateMatchAnchorDialog_ViewBinding implements Unbinder {
  private FateMatchAnchorDialog target;

  private View viewBtCancel;

  private View viewBtConfirm;

  @UiThread
  public FateMatchAnchorDialog_ViewBinding(final FateMatchAnchorDialog target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", RoundImageView.class);
    // cpvDuration must be present with the CircleProgressView type, or binding fails here. The
    // dialog's initView and initData use it without a null check.
    target.cpvDuration = Utils.findRequiredViewAsType(source, R.id.cpvDuration, "field 'cpvDuration'", CircleProgressView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'onViewClicked'");
    target.btCancel = Utils.castView(view, R.id.btCancel, "field 'btCancel'", Button.class);
    viewBtCancel = view;
    view.setOnClickListener(new FateMatchAnchorDialogFirstClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", Button.class);
    viewBtConfirm = view;
    view.setOnClickListener(new FateMatchAnchorDialogSecondClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FateMatchAnchorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    // After this, FateMatchAnchorDialog.resumeCountdown sees null and skips resuming.
    target.cpvDuration = null;
    target.tvNickname = null;
    target.tvTips = null;
    target.btCancel = null;
    target.btConfirm = null;

    // Detaching the listeners stops the buttons from keeping the binding and its dialog reachable.
    viewBtCancel.setOnClickListener(null);
    viewBtCancel = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}
