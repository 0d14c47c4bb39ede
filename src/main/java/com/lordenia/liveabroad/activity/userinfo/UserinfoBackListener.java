/*
 * Finishes the held UserinfoActivity on any click of the view it is registered on.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class UserinfoBackListener implements View.OnClickListener {
	
	private UserinfoActivity activity;
	
	UserinfoBackListener(UserinfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
