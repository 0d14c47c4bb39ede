/*
 * Stores each newly selected wheel index in the activity's incomeIndex field, overwriting the
 * previous value. Nothing else changes.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class UserWorkSecondWheelListener implements OnItemSelectedListener {
	
	private UserWorkActivity activity;
	
	UserWorkSecondWheelListener(UserWorkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(int index) {
		activity.incomeIndex = index;
	}
}
