/*
 * Stores each newly selected wheel index in the activity's workIndex field, overwriting the
 * previous value. No other state changes.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class UserGirlWealthSecondWheelListener implements OnItemSelectedListener {
	
	private UserGirlWealthActivity activity;
	
	UserGirlWealthSecondWheelListener(UserGirlWealthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(int index) {
		activity.workIndex = index;
	}
}
