package com.lordenia.liveabroad.activity.userinfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Takes one location fix, then stops the client. Sets locationStatus to 1 on success and 2 on
 * failure before calling onLocationResolved.
 */
public final class UserLocationReceiveListener implements BDLocationListener {
	
	private UserLocationActivity activity;
	
	public UserLocationReceiveListener(UserLocationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceiveLocation(BDLocation bdLocation) {
		// A latitude of Double.MIN_VALUE, printed as "4.9E-324", is treated as no fix.
		if (bdLocation.getLocType() == 62 || "4.9E-324".equals("" + bdLocation.getLatitude())) {
			activity.mLocationClient.stop();
			activity.locationStatus = 2; // failed
			activity.onLocationResolved();
		} else {
			activity.nationMatch = bdLocation.getCountry();
			activity.provinceMatch = bdLocation.getProvince();
			activity.cityMatch = bdLocation.getCity();
			new StringBuilder().append("contry :").append(activity.nationMatch).append("-").append(activity.provinceMatch)
					.append("-").append(activity.cityMatch).toString();
			activity.mLocationClient.stop();
			activity.locationStatus = 1;
			activity.onLocationResolved();
		}
	}
}
