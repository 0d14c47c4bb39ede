/*
 * Fills MainPengActivity's view fields from an inflated layout and wires eight clickable views.
 * Each clickable view gets its own listener object, which holds both this binding and the
 * activity. unbind reverses the binding: it clears the activity's twenty fields, detaches every
 * listener and forgets the views. It may run only once, and no activity field set here may be used
 * after it.
 */
package com.lordenia.liveabroad.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.ChronometerView;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Assigns MainPengActivity's bound fields from the layout and attaches its onViewClicked listener
 * to the eight clickable views (close, avatar, follow, gift, invite, buy VIP, splash, play).
 */
public class MainPengActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, and unbind uses it to tell whether it has already run.
     */
    private MainPengActivity target;
    /**
     * The clicked views are kept apart from the activity's fields, so unbind can still detach
     * their listeners after those fields are nulled.
     */
    private View viewIvAvatar;
    private View viewFollow;
    private View viewGift;
    private View viewInvite;
    private View viewBuyVip;
    private View viewSplash;
    private View viewPlay;
    private View viewClose;

    @UiThread
    public MainPengActivity_ViewBinding(final MainPengActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the layout lacks the id. The description names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onViewClicked'");
        // castView checks that the found view really is an ImageView, and the text is used in the
        // error when it is not.
        target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        viewIvAvatar = view;
        // The listener receives both the binding and the activity, so it can reach the activity's
        // click handling.
        view.setOnClickListener(new MainPengClickListenerF(this, target));
        // Views that are bound but not clicked are looked up and type-checked in one call, and no
        // reference is kept here.
        target.tvLiveStatus = Utils.findRequiredViewAsType(source, R.id.tv_liveStatus, "field 'tvLiveStatus'", TextView.class);
        target.tvAnchorNick = Utils.findRequiredViewAsType(source, R.id.tv_anchorNick, "field 'tvAnchorNick'", TextView.class);
        view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'onViewClicked'");
        target.follow = Utils.castView(view, R.id.follow, "field 'follow'", ImageView.class);
        viewFollow = view;
        view.setOnClickListener(new MainPengClickListenerG(this, target));
        view = Utils.findRequiredView(source, R.id.gift, "field 'gift' and method 'onViewClicked'");
        target.gift = Utils.castView(view, R.id.gift, "field 'gift'", ImageView.class);
        viewGift = view;
        view.setOnClickListener(new MainPengClickListenerH(this, target));
        view = Utils.findRequiredView(source, R.id.invite, "field 'invite' and method 'onViewClicked'");
        target.invite = Utils.castView(view, R.id.invite, "field 'invite'", ImageView.class);
        viewInvite = view;
        view.setOnClickListener(new MainPengClickListenerI(this, target));
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.vipTitle = Utils.findRequiredViewAsType(source, R.id.vip_title, "field 'vipTitle'", TextView.class);
        target.vipTips = Utils.findRequiredViewAsType(source, R.id.vip_tips, "field 'vipTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.buy_vip, "field 'buyVip' and method 'onViewClicked'");
        target.buyVip = Utils.castView(view, R.id.buy_vip, "field 'buyVip'", Button.class);
        viewBuyVip = view;
        view.setOnClickListener(new MainPengClickListenerJ(this, target));
        target.rlVip = Utils.findRequiredViewAsType(source, R.id.rl_vip, "field 'rlVip'", AutoRelativeLayout.class);
        target.btMatch = Utils.findRequiredViewAsType(source, R.id.bt_match, "field 'btMatch'", TextView.class);
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", ChronometerView.class);
        view = Utils.findRequiredView(source, R.id.splash, "field 'splash' and method 'onViewClicked'");
        target.splash = Utils.castView(view, R.id.splash, "field 'splash'", RelativeLayout.class);
        viewSplash = view;
        view.setOnClickListener(new MainPengClickListenerK(this, target));
        view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onViewClicked'");
        target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
        viewPlay = view;
        view.setOnClickListener(new MainPengClickListenerL(this, target));
        // rootView and mVideoView are plain lookups; the binding attaches no listener or surface
        // callback to them.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", AutoRelativeLayout.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", SurfaceView.class);
        target.tvMatchinfo = Utils.findRequiredViewAsType(source, R.id.tv_matchinfo, "field 'tvMatchinfo'", TextView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        viewClose = view;
        // close is bound last but is still one of the eight views unbind detaches.
        view.setOnClickListener(new MainPengClickListenerE(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        MainPengActivity target = this.target;
        // A second call throws instead of doing nothing, so every binding must be unbound exactly
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding drops the activity first, so it no longer refers to it even while the rest
        // of unbind runs.
        this.target = null;

        // Nulling the twenty fields lets the activity release its views. After this, the activity
        // must not touch any of them.
        target.ivAvatar = null;
        target.tvLiveStatus = null;
        target.tvAnchorNick = null;
        target.follow = null;
        target.gift = null;
        target.invite = null;
        target.recycler = null;
        target.vipTitle = null;
        target.vipTips = null;
        target.buyVip = null;
        target.rlVip = null;
        target.btMatch = null;
        target.chronometer = null;
        target.splash = null;
        target.play = null;
        target.rootView = null;
        target.mVideoView = null;
        target.tvMatchinfo = null;
        target.mLoadingView = null;
        target.close = null;

        // Each listener holds the activity, so detaching them stops the views from keeping the
        // activity alive through their listeners.
        viewIvAvatar.setOnClickListener(null);
        viewIvAvatar = null;
        viewFollow.setOnClickListener(null);
        viewFollow = null;
        viewGift.setOnClickListener(null);
        viewGift = null;
        viewInvite.setOnClickListener(null);
        viewInvite = null;
        viewBuyVip.setOnClickListener(null);
        viewBuyVip = null;
        viewSplash.setOnClickListener(null);
        viewSplash = null;
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
