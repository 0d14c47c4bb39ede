/*
 * Connects AnchorPengActivity's annotated fields to the views of its layout and attaches click
 * listeners, then undoes all of it in unbind. The constructor looks up each view from source by id
 * and assigns it to the matching field on target. Butter Knife's findRequired helpers throw if a
 * view is missing or of the wrong type. Each clickable view also gets its own listener object
 * built with this binding and the target, and is kept in a private field so unbind can detach it
 * later.
 */
package com.lordenia.liveabroad.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.CountDownChronometer;
import com.zhy.autolayout.AutoRelativeLayout;

public class AnchorPengActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind sets it to null, which also marks the binding as cleared.
     */
    private AnchorPengActivity target;

    /**
     * Keeps the clickable views so unbind can remove their listeners after the activity's fields
     * have been cleared.
     */
    private View viewMyVideo;

    private View viewClose;

    private View viewPlay;

    private View viewFateMatch;

    private View viewStartChat;

    @UiThread
    public AnchorPengActivity_ViewBinding(final AnchorPengActivity target, View source) {
        this.target = target;

        View view;
        // Views that only need binding are found and cast in a single call.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", SurfaceView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        // Clickable views are found first and then cast, so the untyped view can be stored for
        // unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        viewClose = view;
        // The close, play, ivMyVideo, btFateMatch and ivStartChat views each get a separate
        // listener class, all built from this binding and the target.
        view.setOnClickListener(new AnchorPengClickListener(this,target));
        target.tvOnlineNumber = Utils.findRequiredViewAsType(source, R.id.tvOnlineNumber, "field 'tvOnlineNumber'", TextView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.mLoadingView, "field 'mLoadingView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onViewClicked'");
        target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
        viewPlay = view;
        view.setOnClickListener(new AnchorPengClickListenerB(this,target));
        target.tvMatching = Utils.findRequiredViewAsType(source, R.id.tvMatching, "field 'tvMatching'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivMyVideo, "field 'ivMyVideo' and method 'onViewClicked'");
        target.ivMyVideo = Utils.castView(view, R.id.ivMyVideo, "field 'ivMyVideo'", ImageView.class);
        viewMyVideo = view;
        view.setOnClickListener(new AnchorPengClickListenerC(this,target));
        view = Utils.findRequiredView(source, R.id.btFateMatch, "field 'btFateMatch' and method 'onViewClicked'");
        target.btFateMatch = Utils.castView(view, R.id.btFateMatch, "field 'btFateMatch'", TextView.class);
        viewFateMatch = view;
        view.setOnClickListener(new AnchorPengBindClickListener(this,target));
        view = Utils.findRequiredView(source, R.id.ivStartChat, "field 'ivStartChat' and method 'onViewClicked'");
        target.ivStartChat = Utils.castView(view, R.id.ivStartChat, "field 'ivStartChat'", ImageView.class);
        viewStartChat = view;
        view.setOnClickListener(new AnchorPengBindClickListener2(this,target));
        target.countDownTimer = Utils.findRequiredViewAsType(source, R.id.countDownTimer, "field 'countDownTimer'", CountDownChronometer.class);
        target.anchorPengController = Utils.findRequiredViewAsType(source, R.id.anchorPengController, "field 'anchorPengController'", ConstraintLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", AutoRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnchorPengActivity target = this.target;
        if (target == null) {
            // A second unbind fails here, because the first call has already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // All bound fields of the activity are nulled, so code that runs after unbind has to check
        // them for null.
        target.mVideoView = null;
        target.recycler = null;
        target.close = null;
        target.tvOnlineNumber = null;
        target.mLoadingView = null;
        target.play = null;
        target.tvMatching = null;
        target.ivMyVideo = null;
        target.btFateMatch = null;
        target.ivStartChat = null;
        target.countDownTimer = null;
        target.anchorPengController = null;
        target.rootView = null;

        // Listeners are detached before the view references are dropped, so the views no longer
        // hold the listener objects that reference the activity.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewMyVideo.setOnClickListener(null);
        viewMyVideo = null;
        viewFateMatch.setOnClickListener(null);
        viewFateMatch = null;
        viewStartChat.setOnClickListener(null);
        viewStartChat = null;
    }
}
