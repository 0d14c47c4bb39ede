/*
 * Finishes the held UserLooksActivity on any click of the view it is registered on.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class UserLooksBackListener implements View.OnClickListener {
	
	private UserLooksActivity activity;
	
	UserLooksBackListener(UserLooksActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
