/*
 * Binds and clears InviteRoleActivity's image field: the constructor finds R.id.imageView under
 * the source view and sets it on the target, and unbind sets it back to null.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class InviteRoleActivity_ViewBinding implements Unbinder {
    private InviteRoleActivity target;

    @UiThread
    public InviteRoleActivity_ViewBinding(InviteRoleActivity target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteRoleActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
