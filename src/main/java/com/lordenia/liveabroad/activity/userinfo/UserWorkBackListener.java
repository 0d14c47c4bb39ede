/*
 * Finishes the held UserWorkActivity on any click of the view it is registered on.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class UserWorkBackListener implements View.OnClickListener {
	
	private UserWorkActivity activity;
	
	UserWorkBackListener(UserWorkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
