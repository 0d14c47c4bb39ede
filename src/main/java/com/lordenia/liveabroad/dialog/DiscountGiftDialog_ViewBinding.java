/*
 * Binds the views of a DiscountGiftDialog and attaches click listeners to four of them: the root
 * layout, the count label, the send label and the close icon. For each clickable view the
 * constructor keeps its own reference, so unbind can detach the listener after the target's fields
 * have been nulled. unbind clears target first, so a second call throws IllegalStateException.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class DiscountGiftDialog_ViewBinding implements Unbinder {
  private DiscountGiftDialog target;

  private View viewRootLayout;

  private View viewTvGiftNumberSelect;

  /**
   * Assigned in the constructor together with target.btSend and used only to remove the listener
   * in unbind.
   */
  private View viewBtSend;

  /**
   * The close icon has no matching field on the dialog, so this reference is the only one kept for
   * it.
   */
  private View viewIvClose;

  @UiThread
  public DiscountGiftDialog_ViewBinding(final DiscountGiftDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout' and method 'onViewClicked'");
    target.rootLayout = Utils.castView(view, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    viewRootLayout = view;
    view.setOnClickListener(new DiscountGiftDialogFirstClickListener(this, target));
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivGiftIcon = Utils.findRequiredViewAsType(source, R.id.ivGiftIcon, "field 'ivGiftIcon'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tvGiftName, "field 'tvGiftName'", TextView.class);
    target.tvCurrentGold = Utils.findRequiredViewAsType(source, R.id.tvCurrentGold, "field 'tvCurrentGold'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGiftNumberSelect, "field 'tvGiftNumberSelect' and method 'onViewClicked'");
    target.tvGiftNumberSelect = Utils.castView(view, R.id.tvGiftNumberSelect, "field 'tvGiftNumberSelect'", TextView.class);
    viewTvGiftNumberSelect = view;
    view.setOnClickListener(new DiscountGiftDialogSecondClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btSend, "field 'btSend' and method 'onViewClicked'");
    target.btSend = Utils.castView(view, R.id.btSend, "field 'btSend'", TextView.class);
    viewBtSend = view;
    view.setOnClickListener(new DiscountGiftDialogThirdClickListener(this, target));
    // The view is only looked up, not cast, because no target field receives a typed view. The
    // description text names just the method.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onViewClicked'");
    viewIvClose = view;
    view.setOnClickListener(new DiscountGiftDialogFourthClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountGiftDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dialog fields are nulled here. This is why code on the dialog that can run after unbind,
    // such as DiscountGiftDialog.rechargeEvent, checks its views for null.
    target.rootLayout = null;
    target.tvTitle = null;
    target.ivGiftIcon = null;
    target.tvGiftName = null;
    target.tvCurrentGold = null;
    target.tvGiftNumberSelect = null;
    target.btSend = null;

    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
    viewTvGiftNumberSelect.setOnClickListener(null);
    viewTvGiftNumberSelect = null;
    viewBtSend.setOnClickListener(null);
    viewBtSend = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
