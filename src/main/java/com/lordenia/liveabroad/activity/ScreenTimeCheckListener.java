/*
 * Maps the time radio buttons onto ScreenActivity's timeFilter value.
 */
package com.lordenia.liveabroad.activity;

import android.widget.RadioGroup;

import com.bingoshow.msapp.R;

final class ScreenTimeCheckListener implements RadioGroup.OnCheckedChangeListener{
    private ScreenActivity activity;
    ScreenTimeCheckListener(ScreenActivity activity){
        this.activity = activity;
    }

    public final void onCheckedChanged(RadioGroup radioGroup,int id){
        // rb_time0 through rb_time4 give 0 through 4, in that order; any other id leaves
        // timeFilter as it was.
        switch(id){
            case R.id.rb_time0:
                activity.timeFilter = 0;
                break;
            case R.id.rb_time1:
                activity.timeFilter = 1;
                break;
            case R.id.rb_time2:
                activity.timeFilter = 2;
                break;
            case R.id.rb_time3:
                activity.timeFilter = 3;
                break;
            case R.id.rb_time4:
                activity.timeFilter = 4;
                break;
        }
    }
}
