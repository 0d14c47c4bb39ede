/*
 * Looks up the four views BuyGoldIndnActivity declares in the inflated layout, assigns them to its
 * fields, and routes clicks on the payment selector and the VIP button to onViewClicked. A missing
 * id or wrong view type makes a lookup fail. The two clickable views are kept so unbind can remove
 * their listeners after the activity fields are nulled. unbind works once per instance; a second
 * call throws.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class BuyGoldIndnActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which marks the binding as cleared.
     */
    private BuyGoldIndnActivity target;

    /**
     * Kept apart because unbind nulls the target's fields before removing these listeners.
     */
    private View paymentSelectorView;
    private View buyVipView;

    @UiThread
    public BuyGoldIndnActivity_ViewBinding(final BuyGoldIndnActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tvPaymentSelector, "field 'tvPaymentSelector' and method 'onViewClicked'");
        target.tvPaymentSelector = Utils.castView(view, R.id.tvPaymentSelector, "field 'tvPaymentSelector'", TextView.class);
        paymentSelectorView = view;
        // The debouncing listener drops a click that follows another right away, so a fast double
        // tap calls onViewClicked once.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyGoldIndnActivity target = this.target;
        // Guards against a second unbind on the same instance.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPaymentSelector = null;
        target.rv = null;
        target.tips = null;
        target.btBuyVip = null;

        // Removing the listeners drops the anonymous listeners that capture the activity.
        paymentSelectorView.setOnClickListener(null);
        paymentSelectorView = null;
        buyVipView.setOnClickListener(null);
        buyVipView = null;
    }
}
