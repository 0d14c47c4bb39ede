/*
 * Reacts when the host picks a single makeup item. It records the item in the activity's
 * selectedMakeups, shows or hides the intensity seek bar and sets the preset adapter's customized
 * flag. It then applies the item through the beauty manager's makeup controller.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.faceunity.adapter.BaseRecyclerAdapterFace;
import com.lordenia.liveabroad.faceunity.adapter.FaceItemSelectListener;
import com.lordenia.liveabroad.faceunity.param.FaceUnityParams;
import com.lordenia.liveabroad.live.MakeupItem;

final class QavHostBeautySelectListener implements FaceItemSelectListener{
    private QavHostActivity activity;

    private QavHostBeautySelectListener(QavHostActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(BaseRecyclerAdapterFace face,int position){
        MakeupItem item = (MakeupItem)face.getItem(position);
        // Keyed by item type, so picking a second item of the same type replaces the first.
        this.activity.selectedMakeups.put(item.getType(), item);
        Float intensity = 0.0F;
        // Position 0 hides the bar (4 is View.INVISIBLE), clears the customized flag and applies
        // the item at intensity 0.
        if(position==0){
            this.activity.makeupSeekBar.setVisibility(4);
            this.activity.presetAdapter.setCustomized(false);
        }
        else{
            this.activity.makeupSeekBar.setVisibility(0);
            this.activity.presetAdapter.setCustomized(true);
            // The stored intensity is looked up by item name and scaled to the bar's percent
            // scale, for example 0.6 gives progress 60.
            Float level = FaceUnityParams.makeupIntensities.get(item.getName());
            intensity = level;
            this.activity.makeupSeekBar.setProgress((int)(level * 1.0F * 100.0F));
        }

        this.activity.beautyManager.getMakeupController().applyMakeupItem(item,intensity.floatValue());
    }

    QavHostBeautySelectListener(QavHostActivity activity,byte b){
        this(activity);
    }
}
