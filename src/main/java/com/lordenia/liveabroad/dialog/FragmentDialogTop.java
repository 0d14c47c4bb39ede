/*
 * Dialog for buying a number of days for the item dynId, priced in gold. showWithPrices must run
 * before the view is created: it fills priceOptions from topPriceList with (day, gold) pairs that
 * onCreateView reads. Only the first three options are shown, as three tiles; with fewer than
 * three the dialog closes itself. Tapping a tile sets selectedIndex and refreshSelection repaints
 * the tiles. Pay sends request 5003 with the selected pair. On success it updates the session
 * balance, calls the callback and closes.
 */
package com.lordenia.liveabroad.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.Toast;
import androidx.fragment.app.FragmentManager;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.DismissCallback;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ActivityDialog;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDialogTop extends SafeShowBaseDialog implements View.OnClickListener, OkGoCallback {

	private DismissCallback paymentListener;
	private View rootView;
	private ApiClient requestClient;
	private String tag = "FragmentDialogTop";
	/**
	 * Each IntPair holds first = day count and second = gold price, in the order given by the
	 * server.
	 */
	private ArrayList<IntPair> priceOptions = new ArrayList<>();
	private LinearLayout item1Layout;
	private LinearLayout item3Layout;
	private LinearLayout item2Layout;
	private TextView price2View;
	private TextView price3View;
	private int dynId;
	private TextView price1View;
	/**
	 * Starts at 0, so the first option is selected and is what Pay sends if the user taps no tile.
	 */
	private int selectedIndex = 0;

	public final void showWithPrices(FragmentManager fm, JSONObject json, int dynId, DismissCallback callback) {
		JSONArray priceArr = json.optJSONArray("topPriceList");
		for (int i = 0; i < priceArr.length(); i++) {
			JSONObject item = priceArr.optJSONObject(i);
			// optInt gives 0 for a missing day or gold key, so a malformed entry still adds an
			// option, with a value of 0.
			priceOptions.add(new IntPair(item.optInt("day"), item.optInt("gold")));
		}

		this.dynId = dynId;
		paymentListener = callback;
		this.showSafely(fm, tag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the app's styleDialog theme with the normal style flags.
		setStyle(STYLE_NORMAL, R.style.styleDialog);
	}

	@Override
	public void onStart() {
		super.onStart();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Window window = getDialog().getWindow();
		// Sizes the window to the full display width and height.
		window.setLayout(dm.widthPixels, dm.heightPixels);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		rootView = inflater.inflate(R.layout.fragment_dialog_top, container);

		requestClient = new ApiClient(getActivity(), this);

		// The view code reads indexes 0 to 2 directly, so fewer than three options close the
		// dialog before any lookup.
		if (priceOptions.size() < 3) {
			dismiss();
			return rootView;
		}
		item1Layout = rootView.findViewById(R.id.ll_item1);
		item2Layout = rootView.findViewById(R.id.ll_item2);
		item3Layout = rootView.findViewById(R.id.ll_item3);
		item1Layout.setOnClickListener(this);
		item2Layout.setOnClickListener(this);
		item3Layout.setOnClickListener(this);

		price1View = rootView.findViewById(R.id.tv_price1);
		price2View = rootView.findViewById(R.id.tv_price2);
		price3View = rootView.findViewById(R.id.tv_price3);

		((TextView) rootView.findViewById(R.id.tv_day1)).setText(priceOptions.get(0).first + getString(R.string.day));
		price1View.setText(priceOptions.get(0).second + getString(R.string.gold));

		((TextView) rootView.findViewById(R.id.tv_day2)).setText(priceOptions.get(1).first + getString(R.string.day));
		price2View.setText(priceOptions.get(1).second + getString(R.string.gold));

		((TextView) rootView.findViewById(R.id.tv_day3)).setText(priceOptions.get(2).first + getString(R.string.day));
		price3View.setText(priceOptions.get(2).second + getString(R.string.gold));

		rootView.findViewById(R.id.bt_cancle).setOnClickListener(this);
		rootView.findViewById(R.id.bt_pay).setOnClickListener(this);

		refreshSelection();
		return rootView;
	}

	/**
	 * Marks exactly one tile selected and gives its price the first color and the other two prices
	 * the second color. A selectedIndex outside 0 to 2 changes nothing.
	 */
	private void refreshSelection() {
		switch (selectedIndex) {
			case 0:
				item1Layout.setSelected(true);
				item2Layout.setSelected(false);
				item3Layout.setSelected(false);
				price1View.setTextColor(Color.parseColor("#FF012F"));
				price2View.setTextColor(Color.parseColor("#FF8D00"));
				price3View.setTextColor(Color.parseColor("#FF8D00"));
				break;
			case 1:
				item1Layout.setSelected(false);
				item2Layout.setSelected(true);
				item3Layout.setSelected(false);
				price1View.setTextColor(Color.parseColor("#FF8D00"));
				price2View.setTextColor(Color.parseColor("#FF012F"));
				price3View.setTextColor(Color.parseColor("#FF8D00"));
				break;
			case 2:
				item1Layout.setSelected(false);
				item2Layout.setSelected(false);
				item3Layout.setSelected(true);
				price1View.setTextColor(Color.parseColor("#FF8D00"));
				price2View.setTextColor(Color.parseColor("#FF8D00"));
				price3View.setTextColor(Color.parseColor("#FF012F"));
				break;
		}

	}

	@Override
	public void okGoSuccess(JSONObject jobject, Call call, Response response, int reqId, Object object) {
		if (5003 == reqId) {
			// The balance becomes accountGold, or 0 if the response lacks that key; the callback
			// runs before the dialog closes.
			AppStatus.getInstance().getUserSession().setGold(jobject.optInt("accountGold"));
			paymentListener.onDismiss();
			dismiss();
		}
	}

	@Override
	public void okGoError(int code, String errmsg, int reqId) {
		if (!TextUtils.isEmpty(errmsg)) {
			ToastUtils.show(errmsg, Toast.LENGTH_SHORT);
			// Code -7001 shows the message and also opens ActivityDialog. No error path dismisses
			// this dialog, so the user can choose again.
			if (code == -7001) {
				ActivityDialog actDialog = new ActivityDialog(getActivity());
				actDialog.show();
			}
		} else {
			ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (requestClient != null) {
			requestClient.release();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_cancle:
				dismiss();
				break;

			case R.id.bt_pay:
				// When offline, no request is sent and the failure is reported through okGoError
				// as request 5003.
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					okGoError(-1, getString(R.string.net_error_tip), 5003);
					return;
				}

				try {
					JSONObject body = new JSONObject();
					body.put("dynId", dynId);
					// The body sends the day count and gold price of the current selectedIndex
					// together with dynId.
					body.put("day", priceOptions.get(selectedIndex).first);
					body.put("gold", priceOptions.get(selectedIndex).second);
					requestClient.send(5003, body, true, FragmentDialogTop.this);
				} catch (Exception e) {
					e.printStackTrace();
					okGoError(-1, getString(R.string.data_error_tip), 5003);
				}
				break;

			case R.id.ll_item1:
				selectedIndex = 0;
				refreshSelection();
				break;

			case R.id.ll_item2:
				selectedIndex = 1;
				refreshSelection();
				break;

			case R.id.ll_item3:
				selectedIndex = 2;
				refreshSelection();
				break;
		}
	}
}
