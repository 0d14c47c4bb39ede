/*
 * Applies the selected beauty preset and combo when the apply button is tapped. It first calls
 * access$13100 with false.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.common2.VehicleInfo;
import com.lordenia.liveabroad.live.BeautyPresetItem;
import com.lordenia.liveabroad.live.MakeupItem;

import java.util.Iterator;
import java.util.List;

final class QavHostFilterApplyListener implements View.OnClickListener{
    private QavHostActivity activity;

    QavHostFilterApplyListener(QavHostActivity activity){
        this.activity = activity;
    }

    public final void onClick(View view){
        QavHostActivity.access$13100(this.activity, false);
        // The preset type is read before the combo items change the preset adapter, and is passed
        // to access$10500 at the end.
        int presetType = ((BeautyPresetItem)this.activity.presetAdapter.getSelectedItems().valueAt(0)).getType();
        // Only the first selected entry of each adapter is used; a null combo skips the item copy.
        VehicleInfo combo = (VehicleInfo)this.activity.comboAdapter.getSelectedItems().valueAt(0);
        if(combo!=null){
            List<MakeupItem> items = combo.getItems();
            this.activity.presetAdapter.setMakeupItems(items);
            if(items!=null){
                // Items go into selectedMakeups by type, so of two items with the same type the
                // later one wins.
                for(Iterator<MakeupItem> iterator = items.iterator();iterator.hasNext();){
                    MakeupItem item = iterator.next();
                    this.activity.selectedMakeups.put(item.getType(), item);
                }
            }
        }
        QavHostActivity.access$10500(this.activity, presetType);
    }
}
