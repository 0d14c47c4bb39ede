/*
 * Passes exposure changes from the beauty UI to the activity's beauty manager.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.faceunity.ui.ExposureChangeListener;

final class QavHostExposureListener implements ExposureChangeListener{
    private QavHostActivity activity;

    QavHostExposureListener(QavHostActivity activity){
        this.activity = activity;
    }

    public final void onExposureChangeListener(float expose){
        // Changes that arrive before beautyManager exists are dropped rather than queued.
        if(this.activity.beautyManager!=null){
            this.activity.beautyManager.setExposure(expose);
        }
    }
}
