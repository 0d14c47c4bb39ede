/*
 * Caps label selection at two, using the activity's shared selectedCount to track how many labels
 * are on.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.OnItemClickListener;

final class UserGirlWealthLabelListener implements OnItemClickListener {
	
	private UserGirlWealthActivity activity;
	
	UserGirlWealthLabelListener(UserGirlWealthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(int position) {
		if (!activity.labels.get(position).isSelect()) {
			// At a count of 2 a further selection is refused with a tip, and neither the count nor
			// the label changes.
			if (activity.selectedCount == 2) {
				activity.showTip(activity.getString(R.string.userinfo_wealth_tips));
			} else {
				activity.selectedCount++;
				activity.labels.get(position).setSelect(!activity.labels.get(position).isSelect());
				activity.adapter.notifyDataSetChanged();
			}
		} else {
			// Deselecting is always allowed, and it lowers the count before flipping the flag.
			activity.selectedCount--;
			activity.labels.get(position).setSelect(!activity.labels.get(position).isSelect());
			activity.adapter.notifyDataSetChanged();
		}
	}
}
