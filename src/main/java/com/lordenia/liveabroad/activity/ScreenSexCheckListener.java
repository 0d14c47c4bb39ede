/*
 * Maps the sex radio buttons onto ScreenActivity's sexFilter value.
 */
package com.lordenia.liveabroad.activity;

import android.widget.RadioGroup;

import com.bingoshow.msapp.R;

final class ScreenSexCheckListener implements RadioGroup.OnCheckedChangeListener{
    private ScreenActivity activity;
    ScreenSexCheckListener(ScreenActivity activity){
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup radioGroup,int id){
        // rb_sex0 gives -1, rb_sex1 gives 1, rb_sex2 gives 0; any other id leaves the filter
        // unchanged.
        switch(id){
            case R.id.rb_sex0:
                activity.sexFilter = -1;
                break;
            case R.id.rb_sex1:
                activity.sexFilter = 1;
                break;
            case R.id.rb_sex2:
                activity.sexFilter = 0;
                break;
        }
    }
}
