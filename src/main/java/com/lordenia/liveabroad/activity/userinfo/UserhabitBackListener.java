/*
 * Finishes the held UserhabitActivity on any click of the view it is registered on.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class UserhabitBackListener implements View.OnClickListener {
	
	private UserhabitActivity activity;
	
	UserhabitBackListener(UserhabitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
