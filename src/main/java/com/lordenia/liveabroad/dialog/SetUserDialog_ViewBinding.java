/*
 * Butter Knife binding for SetUserDialog. The constructor finds nine required views in the source
 * view and assigns them to the dialog's fields, throwing if an id is missing or has the wrong
 * type. Unlike the SendAcceptLinkMacroDialog binding, it attaches no click listeners;
 * SetUserDialog sets those in initView. unbind nulls every field and can run only once.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class SetUserDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, and that is how a second unbind is detected.
   */
  private SetUserDialog target;

  @UiThread
  public SetUserDialog_ViewBinding(SetUserDialog target, View source) {
    this.target = target;

    // The class argument casts the found view, so ll_jinyan must be a LinearLayout in the layout
    // or binding fails.
    target.ll_jinyan = Utils.findRequiredViewAsType(source, R.id.ll_jinyan, "field 'll_jinyan'", LinearLayout.class);
    target.iv_jinyan = Utils.findRequiredViewAsType(source, R.id.iv_jinyan, "field 'iv_jinyan'", ImageView.class);
    target.ll_pull_black = Utils.findRequiredViewAsType(source, R.id.ll_pull_black, "field 'll_pull_black'", LinearLayout.class);
    target.ll_set_manager = Utils.findRequiredViewAsType(source, R.id.ll_set_manager, "field 'll_set_manager'", LinearLayout.class);
    target.ll_kick_people = Utils.findRequiredViewAsType(source, R.id.ll_kick_people, "field 'll_kick_people'", LinearLayout.class);
    target.tv_cancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tv_cancle'", TextView.class);
    target.tv_jinyan = Utils.findRequiredViewAsType(source, R.id.tv_jinyan, "field 'tv_jinyan'", TextView.class);
    target.tv_pull_black = Utils.findRequiredViewAsType(source, R.id.tv_pull_black, "field 'tv_pull_black'", TextView.class);
    target.tv_setmanager = Utils.findRequiredViewAsType(source, R.id.tv_setmanager, "field 'tv_setmanager'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUserDialog target = this.target;
    // A second call to unbind throws here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the dialog no longer references its views after unbind.
    target.ll_jinyan = null;
    target.iv_jinyan = null;
    target.ll_pull_black = null;
    target.ll_set_manager = null;
    target.ll_kick_people = null;
    target.tv_cancle = null;
    target.tv_jinyan = null;
    target.tv_pull_black = null;
    target.tv_setmanager = null;
  }
}
