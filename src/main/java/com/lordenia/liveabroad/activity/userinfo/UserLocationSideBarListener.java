/*
 * Scrolls the activity's list to the first area whose first letter matches the side-bar letter,
 * ignoring case. If nothing matches, the list stays where it is.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.SideBar;

final class UserLocationSideBarListener implements SideBar.ISideBarSelectCallBack {
	
	private UserLocationActivity activity;
	
	UserLocationSideBarListener(UserLocationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSelectStr(int index, String selectStr) {
		for (int i = 0; i < activity.areas.size(); i++) {
			if (selectStr.equalsIgnoreCase(activity.areas.get(i).getFirstLetter())) {
				activity.listview.setSelection(i); // 选择到首字母出现的位置
				// Returning at the first hit keeps the earliest matching position.
				return;
			}
		}
		
	}
}
