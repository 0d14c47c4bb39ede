/*
 * Stores each newly selected wheel index in the activity's professionIndex field, overwriting the
 * previous value. No other state changes.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class UserWorkFirstWheelListener implements OnItemSelectedListener {
	
	private UserWorkActivity activity;
	
	UserWorkFirstWheelListener(UserWorkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(int index) {
		activity.professionIndex = index;
	}
}
