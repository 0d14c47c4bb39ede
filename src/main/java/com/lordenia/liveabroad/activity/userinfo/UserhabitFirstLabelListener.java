/*
 * Makes the smoking labels single-choice. The clicked position becomes smokingIndex and is the
 * only label marked selected, every other label is cleared, and then the adapter redraws.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.adapter.OnItemClickListener;

final class UserhabitFirstLabelListener implements OnItemClickListener {
	
	private UserhabitActivity activity;
	
	UserhabitFirstLabelListener(UserhabitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(int position) {
		activity.smokingIndex = position;
		for (int i = 0; i < activity.smokingLabels.size(); i++) {
			if (i == position) {
				activity.smokingLabels.get(i).setSelect(true);
			} else {
				activity.smokingLabels.get(i).setSelect(false);
			}
		}
		activity.smokingAdapter.notifyDataSetChanged();
	}
}
