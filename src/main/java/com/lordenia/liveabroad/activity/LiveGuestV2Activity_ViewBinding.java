/*
 * View binding for LiveGuestV2Activity: the constructor finds each required view under source and
 * stores it in the matching activity field, and unbind sets those same fields back to null. The
 * manager-list icon is the only bound view with a click handler, so its raw View is kept in a
 * field and its listener is removed on unbind. A second unbind throws.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.CountDownChronometer;
import com.opendanmaku.DanmakuView;
import com.zhy.autolayout.AutoLinearLayout;

public class LiveGuestV2Activity_ViewBinding implements Unbinder {
    private LiveGuestV2Activity target;

    /**
     * Kept only so unbind can detach the click listener; the typed field on the activity is
     * cleared separately.
     */
    private View ivGetManagerListView;

    @UiThread
    public LiveGuestV2Activity_ViewBinding(LiveGuestV2Activity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout, and the description string is
        // used in that error message.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", FrameLayout.class);
        target.stubAudioAnim = Utils.findRequiredViewAsType(source, R.id.stubAudioAnim, "field 'stubAudioAnim'", ViewStub.class);
        target.stubPkView = Utils.findRequiredViewAsType(source, R.id.stubPkView, "field 'stubPkView'", ViewStub.class);
        target.vpLiveRoom = Utils.findRequiredViewAsType(source, R.id.vpLiveRoom, "field 'vpLiveRoom'", ViewPager2.class);
        target.ivGiftAnimView = Utils.findRequiredViewAsType(source, R.id.ivGiftAnimView, "field 'ivGiftAnimView'", ImageView.class);
        target.rvAudioRoom = Utils.findRequiredViewAsType(source, R.id.rvAudioRoom, "field 'rvAudioRoom'", RecyclerView.class);
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", CountDownChronometer.class);
        // Field names do not always match ids: currentChatListView comes from chatroom_listview
        // and currentUserBottomRecyclerView from recyclerViewUserLevelTop.
        target.currentChatListView = Utils.findRequiredViewAsType(source, R.id.chatroom_listview, "field 'currentChatListView'", ListView.class);
        target.currentUserInVip = Utils.findRequiredViewAsType(source, R.id.userInVip, "field 'currentUserInVip'", ImageView.class);
        target.currentUserInContent = Utils.findRequiredViewAsType(source, R.id.userInContent, "field 'currentUserInContent'", TextView.class);
        target.currentuserInLay = Utils.findRequiredViewAsType(source, R.id.userInLay, "field 'currentuserInLay'", AutoLinearLayout.class);
        // Looked up as a plain View first so the same object can be cast for the typed field and
        // also given the listener.
        View view = Utils.findRequiredView(source, R.id.iv_get_manager_list, "field 'ivGetManagerList' and method 'onViewClicked'");
        target.ivGetManagerList = Utils.castView(view, R.id.iv_get_manager_list, "field 'ivGetManagerList'", ImageView.class);
        ivGetManagerListView = view;
        // The listener receives both this binding and the activity.
        view.setOnClickListener(new LiveGuestViewClickListener(this, target));
        target.currentUserBottomRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewUserLevelTop, "field 'currentUserBottomRecyclerView'", RecyclerView.class);
        target.stubGuestLive = Utils.findRequiredViewAsType(source, R.id.stubGuestLive, "field 'stubGuestLive'", ViewStub.class);
        target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmakuView, "field 'mDanmakuView'", DanmakuView.class);
        target.vehicalTitle = Utils.findRequiredViewAsType(source, R.id.vehicalTitle, "field 'vehicalTitle'", TextView.class);
        target.vehicalImage = Utils.findRequiredViewAsType(source, R.id.vehicalImage, "field 'vehicalImage'", ImageView.class);
        target.vehicalLayout = Utils.findRequiredViewAsType(source, R.id.vehicalLayout, "field 'vehicalLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveGuestV2Activity target = this.target;
        // target is cleared before the fields, so a second call fails here instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.videoContainer = null;
        target.stubAudioAnim = null;
        target.stubPkView = null;
        target.vpLiveRoom = null;
        target.ivGiftAnimView = null;
        target.rvAudioRoom = null;
        target.chronometer = null;
        target.currentChatListView = null;
        target.currentUserInVip = null;
        target.currentUserInContent = null;
        target.currentuserInLay = null;
        target.ivGetManagerList = null;
        target.currentUserBottomRecyclerView = null;
        target.stubGuestLive = null;
        target.mDanmakuView = null;
        target.vehicalTitle = null;
        target.vehicalImage = null;
        target.vehicalLayout = null;

        // Removing the listener means the view no longer refers to a listener that holds this
        // binding and the activity after unbind.
        ivGetManagerListView.setOnClickListener(null);
        ivGetManagerListView = null;
    }
}
