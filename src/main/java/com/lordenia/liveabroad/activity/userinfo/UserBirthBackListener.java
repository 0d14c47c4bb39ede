/*
 * Keeps its UserBirthActivity for the listener's life and calls finish on it for each click of the
 * view it is set on.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

/**
 * Back button handler that closes UserBirthActivity.
 */
final class UserBirthBackListener implements View.OnClickListener {
	
	private UserBirthActivity activity;
	
	UserBirthBackListener(UserBirthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
