/*
 * Stores the message notice switch state as key_set_notice: 1 when on, 0 when off.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.common.view.SwitchButton;
import com.lordenia.liveabroad.utils.PreferenceUtils;

final class SetMsgSwitchListener implements SwitchButton.OnChangedListener{
    private SetActivity activity;

    SetMsgSwitchListener(SetActivity activity){
        this.activity = activity;
    }

    public final void OnChanged(View view,boolean checked){
        // The switch view needs a String tag; only the tag "key_msg" writes the preference, and
        // other switches are ignored.
        if(((String)view.getTag()).equals("key_msg")){
            if(checked){
                PreferenceUtils.put(this.activity,"key_set_notice",1);
            }
            else{
                PreferenceUtils.put(this.activity,"key_set_notice",0);
            }
        }

    }
}
