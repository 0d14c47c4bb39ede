/*
 * Finishes the UserExpectActivity it holds whenever the view it is registered on is clicked.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class UserExpectBackListener implements View.OnClickListener {
	
	private UserExpectActivity activity;
	
	UserExpectBackListener(UserExpectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
