/*
 * Makes the drinking labels single-choice. The clicked position becomes drinkIndex and is the only
 * label marked selected, every other label is cleared, and then the adapter redraws.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.adapter.OnItemClickListener;

final class UserhabitSecondLabelListener implements OnItemClickListener {
	
	private UserhabitActivity activity;
	
	UserhabitSecondLabelListener(UserhabitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(int position) {
		activity.drinkIndex = position;
		for (int i = 0; i < activity.drinkLabels.size(); i++) {
			if (i == position) {
				activity.drinkLabels.get(i).setSelect(true);
			} else {
				activity.drinkLabels.get(i).setSelect(false);
			}
		}
		activity.drinkAdapter.notifyDataSetChanged();
	}
}
