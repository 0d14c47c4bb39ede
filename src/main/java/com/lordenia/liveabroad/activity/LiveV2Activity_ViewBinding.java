/*
 * Finds twenty views of LiveV2Activity's layout and stores them in its fields. Seven of them are
 * clickable, and each gets its own listener class, from LiveV2ViewClickOne to
 * LiveV2ViewClickSeven, built with this binding and the activity. Those seven views are also kept
 * in this object's fields, so unbind can clear the activity's fields first and then still detach
 * every listener.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.faceunity.ui.BeautyControlView;

public class LiveV2Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  private LiveV2Activity target;

  /**
   * This field and the six below point to the same objects as the activity's typed fields for the
   * clickable views; they exist only so unbind can reach the listeners.
   */
  private View setFilterTopView;

  private View setFilterMakeupView;

  private View setCameraView;

  private View flIMMessageView;

  private View ivCloseView;

  private View llGuardianView;

  private View ivCarsView;

  @UiThread
  public LiveV2Activity_ViewBinding(final LiveV2Activity target, View source) {
    this.target = target;

    // Reused for every clickable lookup, so each saved view must be stored before the next lookup
    // overwrites it.
    View view;
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", FrameLayout.class);
    target.ivLiveRoomCover = Utils.findRequiredViewAsType(source, R.id.ivLiveRoomCover, "field 'ivLiveRoomCover'", ImageView.class);
    // findRequiredView throws with the quoted text if the id is missing, and castView throws if
    // the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.setFilterTop, "field 'setFilterTop' and method 'onViewClicked'");
    target.setFilterTop = Utils.castView(view, R.id.setFilterTop, "field 'setFilterTop'", ImageView.class);
    setFilterTopView = view;
    view.setOnClickListener(new LiveV2ViewClickOne(this, target));
    view = Utils.findRequiredView(source, R.id.setFilterMakeup, "field 'setFilterMakeup' and method 'onViewClicked'");
    target.setFilterMakeup = Utils.castView(view, R.id.setFilterMakeup, "field 'setFilterMakeup'", ImageView.class);
    setFilterMakeupView = view;
    view.setOnClickListener(new LiveV2ViewClickTwo(this, target));
    view = Utils.findRequiredView(source, R.id.setCamera, "field 'setCamera' and method 'onViewClicked'");
    target.setCamera = Utils.castView(view, R.id.setCamera, "field 'setCamera'", ImageView.class);
    setCameraView = view;
    view.setOnClickListener(new LiveV2ViewClickThree(this, target));
    target.beautyControllerContainer = Utils.findRequiredViewAsType(source, R.id.beautyControllerContainer, "field 'beautyControllerContainer'", LinearLayout.class);
    // The field name differs from the resource id; the lookup uses the id faceunity_control, so
    // renaming the id in the layout breaks this line.
    target.faceunityControl = Utils.findRequiredViewAsType(source, R.id.faceunity_control, "field 'faceunityControl'", BeautyControlView.class);
    view = Utils.findRequiredView(source, R.id.flIMMessage, "field 'flIMMessage' and method 'onViewClicked'");
    target.flIMMessage = Utils.castView(view, R.id.flIMMessage, "field 'flIMMessage'", FrameLayout.class);
    flIMMessageView = view;
    view.setOnClickListener(new LiveV2ViewClickFour(this, target));
    // This field is also named differently from its id, stubFaceUnityMakeup. These five fields
    // hold ViewStub objects, and a stub leaves the hierarchy once inflated, so these fields keep
    // pointing at the stubs, not at the inflated views.
    target.faceunityMakeup = Utils.findRequiredViewAsType(source, R.id.stubFaceUnityMakeup, "field 'faceunityMakeup'", ViewStub.class);
    target.stubAudioAnim = Utils.findRequiredViewAsType(source, R.id.stubAudioAnim, "field 'stubAudioAnim'", ViewStub.class);
    target.stubForceUploadCover = Utils.findRequiredViewAsType(source, R.id.stubForceUploadCover, "field 'stubForceUploadCover'", ViewStub.class);
    target.stubLivePrepare = Utils.findRequiredViewAsType(source, R.id.stubLivePrepare, "field 'stubLivePrepare'", ViewStub.class);
    target.stubLiveContent = Utils.findRequiredViewAsType(source, R.id.stubLiveContent, "field 'stubLiveContent'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new LiveV2ViewClickFive(this, target));
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    target.rvGuardians = Utils.findRequiredViewAsType(source, R.id.rvGuardians, "field 'rvGuardians'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llGuardian, "field 'llGuardian' and method 'onViewClicked'");
    target.llGuardian = Utils.castView(view, R.id.llGuardian, "field 'llGuardian'", LinearLayout.class);
    llGuardianView = view;
    view.setOnClickListener(new LiveV2ViewClickSix(this, target));
    view = Utils.findRequiredView(source, R.id.ivCars, "field 'ivCars' and method 'onViewClicked'");
    target.ivCars = Utils.castView(view, R.id.ivCars, "field 'ivCars'", ImageView.class);
    ivCarsView = view;
    view.setOnClickListener(new LiveV2ViewClickSeven(this, target));
    target.giftAnimView = Utils.findRequiredViewAsType(source, R.id.giftAnimView, "field 'giftAnimView'", ImageView.class);
    // Like every lookup here, this is required, so a layout without debugView makes the whole
    // binding throw.
    target.debugView = Utils.findRequiredViewAsType(source, R.id.debugView, "field 'debugView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The order matters: target is cleared before the fields, so a repeated call fails at the
    // check rather than part-way through.
    LiveV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoContainer = null;
    target.ivLiveRoomCover = null;
    target.setFilterTop = null;
    target.setFilterMakeup = null;
    target.setCamera = null;
    target.beautyControllerContainer = null;
    target.faceunityControl = null;
    target.flIMMessage = null;
    target.faceunityMakeup = null;
    target.stubAudioAnim = null;
    target.stubForceUploadCover = null;
    target.stubLivePrepare = null;
    target.stubLiveContent = null;
    target.ivClose = null;
    target.rootLayout = null;
    target.rvGuardians = null;
    target.llGuardian = null;
    target.ivCars = null;
    target.giftAnimView = null;
    target.debugView = null;

    // The listeners are detached through the saved views, because the activity's matching fields
    // were set to null just above.
    setFilterTopView.setOnClickListener(null);
    setFilterTopView = null;
    setFilterMakeupView.setOnClickListener(null);
    setFilterMakeupView = null;
    setCameraView.setOnClickListener(null);
    setCameraView = null;
    flIMMessageView.setOnClickListener(null);
    flIMMessageView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    llGuardianView.setOnClickListener(null);
    llGuardianView = null;
    ivCarsView.setOnClickListener(null);
    ivCarsView = null;
  }
}
