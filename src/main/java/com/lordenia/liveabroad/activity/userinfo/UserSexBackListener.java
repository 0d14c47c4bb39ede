/*
 * Finishes the held UserSexActivity on any click of the view it is registered on.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class UserSexBackListener implements View.OnClickListener {
	
	private UserSexActivity activity;
	
	UserSexBackListener(UserSexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
