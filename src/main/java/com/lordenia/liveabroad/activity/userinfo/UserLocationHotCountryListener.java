/*
 * Handles a network response by parsing the hotAreaList field of the JSON data as a list of
 * HotCountry objects. It then appends them to the activity's hot-country adapter.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.entity.HotCountry;
import com.lordenia.liveabroad.callback.OkGoCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class UserLocationHotCountryListener implements OkGoCallback {
	
	private UserLocationActivity activity;
	
	UserLocationHotCountryListener(UserLocationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void okGoSuccess(JSONObject data, Call call, Response response, int requestCode, Object tag) {
		List<HotCountry> countries = JSON.parseArray(data.optString("hotAreaList"), HotCountry.class);
		activity.hotCountriesAdapter.addData(countries);
		
	}
	
	/**
	 * Errors are ignored, so the adapter keeps whatever it already held.
	 */
	@Override
	public final void okGoError(int code, String message, int requestCode) {}
}
