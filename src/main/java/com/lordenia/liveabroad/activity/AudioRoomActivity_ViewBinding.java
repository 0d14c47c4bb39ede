/*
 * Binds AudioRoomActivity's list, refresh layout and golive button fields to the layout, and gives
 * the golive view a click listener built with this binding and the target. unbind nulls those
 * fields and detaches the listener. It throws if the binding was already cleared.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bingoshow.msapp.R;

public class AudioRoomActivity_ViewBinding implements Unbinder {
    private AudioRoomActivity target;

    /**
     * Kept so unbind can detach the listener after target.goLive has been nulled.
     */
    private View viewGoLive;

    @UiThread
    public AudioRoomActivity_ViewBinding(final AudioRoomActivity target, View source) {
        this.target = target;

        View view;
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        view = Utils.findRequiredView(source, R.id.golive, "field 'goLive' and method 'onViewClicked'");
        target.goLive = Utils.castView(view, R.id.golive, "field 'goLive'", ImageView.class);
        viewGoLive = view;
        view.setOnClickListener(new AudioRoomClickListener(this,target));
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioRoomActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
        target.goLive = null;

        viewGoLive.setOnClickListener(null);
        viewGoLive = null;
    }
}
