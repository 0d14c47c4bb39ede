/*
 * Receives a fix from the Baidu location client and copies country, province and city into the
 * activity before refreshing its selected area.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Takes one location fix, then stops the client. Sets locationStatus to 1 on success and 2 on
 * failure before calling refreshSelectedArea.
 */
public final class UserLocationReceiveListener implements BDLocationListener {
	
	private UserLocationActivity activity;
	
	public UserLocationReceiveListener(UserLocationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceiveLocation(BDLocation bdLocation) {
		// A loc type of 62 counts as a failed fix. So does a latitude whose string form is exactly
		// 4.9E-324, compared as text rather than as a double.
		if (bdLocation.getLocType() == 62 || "4.9E-324".equals("" + bdLocation.getLatitude())) {
			activity.mLocationClient.stop();
			activity.locationStatus = 2; // failed
			activity.refreshSelectedArea();
		} else {
			// The place names are stored before locationStatus and the refresh, so
			// refreshSelectedArea sees the new values.
			activity.strNation = bdLocation.getCountry();
			activity.strProvince = bdLocation.getProvince();
			activity.strCity = bdLocation.getCity();
			new StringBuilder().append("contry :").append(activity.strNation).append("-").append(activity.strProvince)
					.append("-").append(activity.strCity).toString();
			activity.mLocationClient.stop();
			activity.locationStatus = 1;
			activity.refreshSelectedArea();
		}
	}
}
