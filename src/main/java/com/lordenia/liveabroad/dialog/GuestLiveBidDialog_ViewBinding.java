/*
 * Wires a GuestLiveBidDialog to its inflated layout and later undoes that wiring. The constructor
 * looks up eight views by id and stores them in the dialog's fields. It attaches click listeners
 * to the cancel and confirm buttons and keeps its own references to those two views. unbind()
 * clears the dialog's fields and detaches both listeners. It can succeed only once per instance,
 * because it nulls target and a second call throws.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class GuestLiveBidDialog_ViewBinding implements Unbinder {

    private GuestLiveBidDialog target;

    /**
     * Kept so unbind() can detach the cancel listener after the dialog's btCancel field has been
     * nulled.
     */
    private View btCancelView;

    private View btConfirmView;

    @UiThread
    public GuestLiveBidDialog_ViewBinding(final GuestLiveBidDialog target, View source) {
        this.target = target;

        // Each findRequired call throws an exception quoting its description string if source has
        // no view with that id, or if the view has the wrong type, so a layout missing any of
        // these ids cannot be bound.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
        target.tvGoldLevel = Utils.findRequiredViewAsType(source, R.id.tvGoldLevel, "field 'tvGoldLevel'", TextView.class);
        target.tvDiamondLevel = Utils.findRequiredViewAsType(source, R.id.tvDiamondLevel, "field 'tvDiamondLevel'", TextView.class);
        target.currentPrice = Utils.findRequiredViewAsType(source, R.id.currentPrice, "field 'currentPrice'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'onViewClicked'");
        target.btCancel = Utils.castView(view, R.id.btCancel, "field 'btCancel'", TextView.class);
        btCancelView = view;
        // Each listener is given both this binding and the target, and the cancel and confirm
        // buttons each get their own listener class.
        view.setOnClickListener(new GuestLiveBidDialogFirstClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
        btConfirmView = view;
        view.setOnClickListener(new GuestLiveBidDialogSecondClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        final GuestLiveBidDialog target = this.target;
        // target being non-null marks the bindings as live, so a second unbind() fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvNick = null;
        target.ivVip = null;
        target.tvGoldLevel = null;
        target.tvDiamondLevel = null;
        target.currentPrice = null;
        target.btCancel = null;
        target.btConfirm = null;

        // Listeners are removed through the saved views because target.btCancel and
        // target.btConfirm are already null at this point; leaving them attached would let a click
        // reach a dialog whose fields are cleared.
        btCancelView.setOnClickListener(null);
        btCancelView = null;
        btConfirmView.setOnClickListener(null);
        btConfirmView = null;

    }
}
