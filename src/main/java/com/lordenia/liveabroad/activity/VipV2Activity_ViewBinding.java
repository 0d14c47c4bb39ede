/*
 * Binds VipV2Activity's views. The constructor looks up each id in the source view, checks its
 * type, assigns the matching activity field and wires btBuy to VipV2ViewClickListener. unbind
 * clears those fields and the listener, and can run only once. findRequiredView and
 * findRequiredViewAsType throw when an id is missing or has another view class, so layout changes
 * must keep these ids and types.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.RoundImageView;
import butterknife.internal.Utils;

public class VipV2Activity_ViewBinding implements Unbinder {
    private VipV2Activity target;
    /**
     * Kept so unbind can detach the click listener after the activity's btBuy field has been
     * cleared.
     */
    private View btBuyView;

    @UiThread
    public VipV2Activity_ViewBinding(final VipV2Activity target, View source) {
        this.target = target;

        target.rvVipPrivilege = Utils.findRequiredViewAsType(source, R.id.rvVipPrivilege, "field 'rvVipPrivilege'", RecyclerView.class);
        target.rvVip = Utils.findRequiredViewAsType(source, R.id.rvVip, "field 'rvVip'", RecyclerView.class);
        target.bgVipCard = Utils.findRequiredViewAsType(source, R.id.bgVipCard, "field 'bgVipCard'", ImageView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", RoundImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
        target.tvVipStatus = Utils.findRequiredViewAsType(source, R.id.tvVipStatus, "field 'tvVipStatus'", TextView.class);
        target.vipPrivilegen = Utils.findRequiredViewAsType(source, R.id.vipPrivilegen, "field 'vipPrivilegen'", TextView.class);
        target.autoSub = Utils.findRequiredViewAsType(source, R.id.autoSub, "field 'autoSub'", TextView.class);
        // Looked up as a plain View so the same reference can be cast into the field, stored for
        // unbind and given the listener.
        View view = Utils.findRequiredView(source, R.id.btBuy, "field 'btBuy' and method 'onViewClicked'");
        target.btBuy = Utils.castView(view, R.id.btBuy, "field 'btBuy'", Button.class);
        btBuyView = view;
        view.setOnClickListener(new VipV2ViewClickListener(this, target));
        target.vipTitle = Utils.findRequiredViewAsType(source, R.id.vipTitle, "field 'vipTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipV2Activity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvVipPrivilege = null;
        target.rvVip = null;
        target.bgVipCard = null;
        target.ivAvatar = null;
        target.tvNick = null;
        target.tvVipStatus = null;
        target.vipPrivilegen = null;
        target.autoSub = null;
        target.btBuy = null;
        target.vipTitle = null;

        // Detaching the listener drops the button's hold on this binding and, through it, on the
        // activity.
        btBuyView.setOnClickListener(null);
        btBuyView = null;
    }
}
