/*
 * Finishes the held UserGirlWealthActivity on any click of the view it is registered on.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class UserGirlWealthBackListener implements View.OnClickListener {
	
	private UserGirlWealthActivity activity;
	
	UserGirlWealthBackListener(UserGirlWealthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
