/*
 * Finishes the held UserWealthActivity on any click of the view it is registered on.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class UserWealthBackListener implements View.OnClickListener {
	
	private UserWealthActivity activity;
	
	UserWealthBackListener(UserWealthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
