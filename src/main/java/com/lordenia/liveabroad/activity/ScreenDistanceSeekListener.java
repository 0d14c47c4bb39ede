/*
 * Keeps ScreenActivity's distance filter in step with its seek bar and label.
 */
package com.lordenia.liveabroad.activity;

import android.widget.SeekBar;

final class ScreenDistanceSeekListener implements SeekBar.OnSeekBarChangeListener{
    private ScreenActivity activity;
    ScreenDistanceSeekListener(ScreenActivity activity){
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser){
        // Runs for programmatic changes too, since fromUser is not checked; progress 25 shows
        // "25KM".
        activity.distance = progress;

        activity.distanceText.setText(activity.distance+"KM");
    }
    public void onStartTrackingTouch(SeekBar seekBar){
    }
    public void onStopTrackingTouch(SeekBar seekBar){
    }
}
