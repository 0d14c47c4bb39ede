/*
 * Handles choosing a makeup combo. It clears the per-item selection in selectedMakeups, sets up
 * the combo intensity seek bar and intensity, then applies all of the combo's items through the
 * makeup controller.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.common2.VehicleInfo;
import com.lordenia.liveabroad.faceunity.adapter.BaseRecyclerAdapterFace;
import com.lordenia.liveabroad.faceunity.adapter.FaceItemSelectListener;
import com.lordenia.liveabroad.faceunity.param.FaceUnityParams;
import com.lordenia.liveabroad.live.MakeupItem;

import java.util.List;

final class QavHostFilterSelectListener implements FaceItemSelectListener{
    private QavHostActivity activity;

    private QavHostFilterSelectListener(QavHostActivity activity){
        this.activity = activity;
    }

    QavHostFilterSelectListener(QavHostActivity activity,byte b){
        this(activity);
    }

    @Override
    public final void onItemSelected(BaseRecyclerAdapterFace face,int position){
        VehicleInfo info = (VehicleInfo)face.getItem(position);
        this.activity.selectedMakeups.clear();
        // Position 0 hides the bar and sets no intensity, but its items are still applied below.
        if(position==0){
            this.activity.comboSeekBar.setVisibility(4);
        }else{
            this.activity.comboSeekBar.setVisibility(0);
            QavHostActivity qavHostActivity = this.activity;
            // The intensity map key is the string resource named by the combo's type.
            String imageUrl = qavHostActivity.getResources().getString(info.getType());
            Float makeupRate = FaceUnityParams.comboIntensities.get(imageUrl);
            // A combo seen for the first time gets full intensity 1.0, stored so the next
            // selection reuses it.
            if(makeupRate==null){
                makeupRate = 1.0F;
                FaceUnityParams.comboIntensities.put(imageUrl, makeupRate);
            }

            // The stored rate maps to a percent, for example 0.75 gives progress 75.
            this.activity.comboSeekBar.setProgress((int)(makeupRate * 1.0F * 100.0F));
            this.activity.beautyManager.getMakeupController().setComboIntensity(makeupRate.floatValue());
        }
        List<MakeupItem> items = info.getItems();
        this.activity.beautyManager.getMakeupController().applyMakeupItems(items);
    }

}
