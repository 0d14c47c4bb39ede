/*
 * Generated ButterKnife binder for FateMatchUserDialog. The constructor finds the avatar,
 * progress, nickname, tips and two button views in the source view, stores them in the dialog's
 * fields, and gives each button its own click listener object. unbind reverses this: it clears
 * those fields and detaches the listeners. It may run only once per binder.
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

public class FateMatchUserDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind finds null and throws instead of clearing twice.
     */
    private FateMatchUserDialog target;
    /**
     * The button views are kept here so that unbind can remove their click listeners after the
     * target's fields have been nulled.
     */
    private View viewBtCancel;
    private View viewBtConfirm;

    @UiThread
    public FateMatchUserDialog_ViewBinding(FateMatchUserDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or has another type,
        // so a layout change fails here at bind time.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", RoundImageView.class);
        target.cpvDuration = Utils.findRequiredViewAsType(source, R.id.cpvDuration, "field 'cpvDuration'", CircleProgressView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
        View view;
        // Each button is looked up once as a plain View, then cast for the field, and the same
        // instance receives the listener.
        view = Utils.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'onViewClicked'");
        target.btCancel = Utils.castView(view, R.id.btCancel, "field 'btCancel'", Button.class);
        viewBtCancel = view;
        view.setOnClickListener(new FateMatchUserDialogFirstClickListener(this,target));
        view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", Button.class);
        viewBtConfirm = view;
        view.setOnClickListener(new FateMatchUserDialogSecondClickListener(this,target));

    }

    @Override
    @CallSuper
    public void unbind() {
        FateMatchUserDialog target = this.target;
        // Guards against double unbinding, because by then every field and stored view has already
        // been nulled.
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.ivAvatar = null;
        target.cpvDuration = null;
        target.tvNickname = null;
        target.tvTips = null;
        target.btCancel = null;
        target.btConfirm = null;

        // Listeners are removed before the references are dropped, so the button views no longer
        // hold objects that point back at the dialog.
        viewBtCancel.setOnClickListener(null);
        viewBtCancel = null;
        viewBtConfirm.setOnClickListener(null);
        viewBtConfirm = null;
    }
}
