/*
 * The constructor looks up each bound id in source and stores it in the matching target field; a
 * missing or wrongly typed view fails there. The confirm button also gets its click listener and
 * is kept in viewBtConfirm so unbind can detach it. unbind clears the target reference and every
 * field, and may run only once.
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

/**
 * Assigns ArenaResultDialog's bound fields from the layout and closes the dialog when the confirm
 * button is tapped.
 */
public class ArenaResultDialog_ViewBinding implements Unbinder {
    /**
     * Non-null between the constructor and unbind; unbind uses it to detect a second call.
     */
    private ArenaResultDialog target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View viewBtConfirm;

    @UiThread
    public ArenaResultDialog_ViewBinding(final ArenaResultDialog target, View source) {
        this.target = target;

        View view;
        // The text argument names the field in the error raised when the view is missing.
        target.tvResultTitle = Utils.findRequiredViewAsType(source, R.id.tvResultTitle, "field 'tvResultTitle'", TextView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tvResult, "field 'tvResult'", TextView.class);
        target.ivLeftAvatar = Utils.findRequiredViewAsType(source, R.id.ivLeftAvatar, "field 'ivLeftAvatar'", ImageView.class);
        target.tvLeftNick = Utils.findRequiredViewAsType(source, R.id.tvLeftNick, "field 'tvLeftNick'", TextView.class);
        target.tvLeftIncome = Utils.findRequiredViewAsType(source, R.id.tvLeftIncome, "field 'tvLeftIncome'", TextView.class);
        target.ivLeftTopUser = Utils.findRequiredViewAsType(source, R.id.ivLeftTopUser, "field 'ivLeftTopUser'", ImageView.class);
        target.tvLeftTopUser = Utils.findRequiredViewAsType(source, R.id.tvLeftTopUser, "field 'tvLeftTopUser'", TextView.class);
        target.ivRightAvatar = Utils.findRequiredViewAsType(source, R.id.ivRightAvatar, "field 'ivRightAvatar'", ImageView.class);
        target.tvRightNick = Utils.findRequiredViewAsType(source, R.id.tvRightNick, "field 'tvRightNick'", TextView.class);
        target.tvRightIncome = Utils.findRequiredViewAsType(source, R.id.tvRightIncome, "field 'tvRightIncome'", TextView.class);
        target.ivRightTopUser = Utils.findRequiredViewAsType(source, R.id.ivRightTopUser, "field 'ivRightTopUser'", ImageView.class);
        target.tvRightTopUser = Utils.findRequiredViewAsType(source, R.id.tvRightTopUser, "field 'tvRightTopUser'", TextView.class);
        // Looked up as a plain View first because the same view takes the listener as well as
        // being cast for the field.
        view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
        viewBtConfirm = view;
        view.setOnClickListener(new ArenaResultClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ArenaResultDialog target = this.target;
        // A second unbind throws instead of nulling fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so any later call hits the check above.
        this.target = null;

        target.tvResultTitle = null;
        target.tvResult = null;
        target.ivLeftAvatar = null;
        target.tvLeftNick = null;
        target.tvLeftIncome = null;
        target.ivLeftTopUser = null;
        target.tvLeftTopUser = null;
        target.ivRightAvatar = null;
        target.tvRightNick = null;
        target.tvRightIncome = null;
        target.ivRightTopUser = null;
        target.tvRightTopUser = null;
        target.btConfirm = null;

        // Removing the listener drops the button's hold on the listener and, through it, on this
        // binding and the dialog.
        viewBtConfirm.setOnClickListener(null);
        viewBtConfirm = null;
    }
}
