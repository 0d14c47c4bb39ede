/*
 * Handles taps on beauty presets. It applies a newly chosen preset through
 * QavHostActivity.access$10500 and collapses or expands the panel via access$13800, animating
 * between the x366 and x98 dimensions. lastPosition and expanded carry state between taps.
 */
package com.lordenia.liveabroad.activity;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.faceunity.adapter.BaseRecyclerAdapterFace;
import com.lordenia.liveabroad.faceunity.adapter.FaceItemSelectListener;
import com.lordenia.liveabroad.live.BeautyPresetItem;

final class QavHostPresetSelectListener implements FaceItemSelectListener{
    private QavHostActivity activity;
    private int lastPosition;
    private boolean expanded;

    private QavHostPresetSelectListener(QavHostActivity activity){
        this.activity = activity;
        // Starts at position 0 and expanded, so a first tap on position 0 applies nothing and
        // collapses the panel.
        this.lastPosition = 0;
        this.expanded = true;
    }

    QavHostPresetSelectListener(QavHostActivity activity,byte b){
        this(activity);
    }

    @Override
    public final void onItemSelected(BaseRecyclerAdapterFace face,int position){
        BeautyPresetItem item = (BeautyPresetItem)face.getItem(position);
        // A preset is applied only when the position differs from the last tap. For example,
        // starting from 0, tapping 2 applies preset 2 and stays expanded, tapping 2 again
        // collapses, and tapping 3 then applies 3 and expands.
        if(this.lastPosition!=position){
            QavHostActivity.access$10500(this.activity, item.getType());
        }

        // tapping the selected item again collapses the panel; any tap while collapsed expands it
        if(this.expanded){
            if(this.lastPosition==position){
                this.expanded = false;
                int fromHeight = (int)this.activity.getResources().getDimension(R.dimen.x366);
                int toHeight = (int)this.activity.getResources().getDimension(R.dimen.x98);
                QavHostActivity.access$13800(this.activity, fromHeight, toHeight);
            }
        }
        else{
            this.expanded = true;
            int fromHeight = (int)this.activity.getResources().getDimension(R.dimen.x98);
            int toHeight = (int)this.activity.getResources().getDimension(R.dimen.x366);
            QavHostActivity.access$13800(this.activity, fromHeight, toHeight);
        }

        // Recorded after both steps so the next tap compares against this one.
        this.lastPosition = position;
    }

}
