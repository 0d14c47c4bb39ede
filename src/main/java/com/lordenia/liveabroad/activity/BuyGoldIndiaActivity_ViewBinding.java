/*
 * Looks up the five views BuyGoldIndiaActivity declares in the inflated layout, assigns them to
 * its fields, and routes clicks on the payment selector and the VIP button to onViewClicked. Each
 * lookup fails if its id is missing or has the wrong type. The two clickable views are kept here
 * so unbind can remove their listeners after the activity fields are cleared. unbind works once
 * per instance; a second call throws.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class BuyGoldIndiaActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which also marks the binding as cleared.
     */
    private BuyGoldIndiaActivity target;

    /**
     * Kept apart from the target's fields because those are nulled in unbind before the listeners
     * are removed.
     */
    private View paymentSelectorView;
    private View buyVipView;

    @UiThread
    public BuyGoldIndiaActivity_ViewBinding(final BuyGoldIndiaActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method and appears in the error raised when
        // the id is absent.
        view = Utils.findRequiredView(source, R.id.tvPaymentSelector, "field 'tvPaymentSelector' and method 'onViewClicked'");
        target.tvPaymentSelector = Utils.castView(view, R.id.tvPaymentSelector, "field 'tvPaymentSelector'", TextView.class);
        paymentSelectorView = view;
        // ButterKnife's debouncing listener drops a click that comes right after another, so a
        // fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are found and cast in one step.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btBuyVip, "field 'btBuyVip' and method 'onViewClicked'");
        target.btBuyVip = Utils.castView(view, R.id.btBuyVip, "field 'btBuyVip'", Button.class);
        buyVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound last; the activity hides it in initView.
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyGoldIndiaActivity target = this.target;
        // Guards against a second unbind on the same instance.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so any later unbind call throws.
        this.target = null;

        target.tvPaymentSelector = null;
        target.rv = null;
        target.tips = null;
        target.btBuyVip = null;
        target.ll = null;

        // Removing the listeners drops the anonymous listeners that capture the activity.
        paymentSelectorView.setOnClickListener(null);
        paymentSelectorView = null;
        buyVipView.setOnClickListener(null);
        buyVipView = null;
    }
}
