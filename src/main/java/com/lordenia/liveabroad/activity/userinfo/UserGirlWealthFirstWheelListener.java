/*
 * Stores each newly selected wheel index in the activity's heightIndex field, overwriting the
 * previous value. No other state changes.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class UserGirlWealthFirstWheelListener implements OnItemSelectedListener {
	
	private UserGirlWealthActivity activity;
	
	UserGirlWealthFirstWheelListener(UserGirlWealthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(int index) {
		activity.heightIndex = index;
	}
}
