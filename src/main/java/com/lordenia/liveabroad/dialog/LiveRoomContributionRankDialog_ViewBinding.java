/*
 * Binds the rank dialog's close icon, tab layout and view pager from the inflated layout and gives
 * the close icon a click listener; unbind() clears all three fields and the listener once and
 * throws if called again.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;
import com.google.android.material.tabs.TabLayout;

public class LiveRoomContributionRankDialog_ViewBinding implements Unbinder {

    private LiveRoomContributionRankDialog target;

    /**
     * The close icon is the only view given a listener here, so it is the one view kept for
     * unbind() to detach.
     */
    private View ivCloseView;

    @UiThread
    public LiveRoomContributionRankDialog_ViewBinding(final LiveRoomContributionRankDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new LiveRoomContributionRankDialogClickListener(this, target));
        // The type check expects the Material Components TabLayout, so a different TabLayout class
        // at this id fails here.
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final LiveRoomContributionRankDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.tablayout = null;
        target.viewpager = null;

        // Removing the listener stops clicks from reaching the dialog once its fields are null.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;

    }
}
