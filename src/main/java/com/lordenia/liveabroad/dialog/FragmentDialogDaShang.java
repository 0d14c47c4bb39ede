/*
 * Dialog for tipping another user in gold. The user either picks a preset amount loaded from the
 * server or types a custom one. showForUser stores the receiving user and then shows the dialog.
 * onCreateView builds a three-column grid and requests the presets with request 3010; okGoSuccess
 * fills the grid and preselects the first amount. Pressing OK checks the amount and the balance,
 * then sends request 7001. The selectedIndex field decides where the amount comes from: a preset
 * cell when it is 0 or more, the text field when it is -1.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import android.widget.Toast;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.DaShangBean;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.EmptyCallback;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ActivityDialog;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDialogDaShang extends SafeShowBaseDialog implements View.OnClickListener, OkGoCallback {

	private ApiClient requestClient;

	private String tag = "FragmentDialogDaShang";
	private View rootView;
	EditText coinEdit;
	BaseRecyclerAdapter<DaShangBean> giftAdapter;
	/**
	 * -1 means no preset cell is selected and the amount is read from coinEdit; clearSelection
	 * sets it back to -1.
	 */
	int selectedIndex = -1;
	private int targetUserId;
	private EmptyCallback payCallback;

	public final void showForUser(FragmentManager fm, int userId, EmptyCallback callback) {
		this.targetUserId = userId;
		this.payCallback = callback;
		showSafely(fm, tag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		rootView = inflater.inflate(R.layout.fragment_dialog_dashang, container);

		requestClient = new ApiClient(getActivity(), this);

		coinEdit = rootView.findViewById(R.id.coinEdit);
		TextView tip = rootView.findViewById(R.id.tipTxt);
		// Shows the balance held in the session when the view is built; a later balance change
		// does not redraw this text.
		tip.setText(getString(R.string.activity_buygold_mygold) + ": " + AppStatus.getInstance().getUserSession().getGold());

		rootView.findViewById(R.id.ok).setOnClickListener(this);
		rootView.findViewById(R.id.cancel).setOnClickListener(this);
		coinEdit.addTextChangedListener(new DaShangTextWatcher(this));

		RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		recyclerView.addItemDecoration(new SpaceDecoration(ToastUtils.dpToPx(getContext(), 6.0F)));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		giftAdapter = new DaShangRecyclerAdapter(this, getContext(), null, R.layout.fragment_dialog_dashang_item);
		giftAdapter.setOnItemClickListener(new DaShangItemClickListener(this));
		recyclerView.setAdapter(giftAdapter);

		// When offline, the 3010 failure goes through okGoError, which dismisses the dialog
		// because it has no amounts to show.
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			okGoError(-1, getString(R.string.net_error_tip), 3010);
		} else {
			try {
				requestClient.send(3010, null, true, this);
			} catch (Exception e) {
				e.printStackTrace();
				okGoError(-1, getString(R.string.data_error_tip), 3010);
			}
		}


		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				dismiss();
				break;

			case R.id.ok:
				// Rejects the case where no preset is selected and the text field is empty or only
				// spaces.
				if (selectedIndex == -1 && coinEdit.getText().toString().trim().length() == 0) {
					ToastUtils.show(getString(R.string.chat_gift_coin_error), Toast.LENGTH_SHORT);
					return;
				}
				int giftCoin;
				// A selected preset takes priority over any typed text.
				if (selectedIndex >= 0) {
					giftCoin = giftAdapter.getData().get(selectedIndex).getCoin();
				} else {
					// Text that is not a number parses to the default 0, which the next check
					// rejects; "abc" gives 0 and shows the coin error toast.
					giftCoin = FileSizeUtils.parseInt(coinEdit.getText().toString().trim(), 0);
				}

				if (giftCoin <= 0) {
					ToastUtils.show(getString(R.string.chat_gift_coin_error), Toast.LENGTH_SHORT);
					return;
				}

				// An amount above the session balance sends nothing: it opens ActivityDialog and
				// closes this one. With 50 gold and a 100 preset, no request is made.
				if (giftCoin > AppStatus.getInstance().getUserSession().getGold()) {
					ActivityDialog dia = new ActivityDialog(getActivity());
					dia.show();
					dismiss();
					return;
				}

				if (!NetworkUtils.isNetworkAvailable(getContext())) {
					okGoError(-1, getString(R.string.net_error_tip), 7001);
				} else {
					try {
						JSONObject jsonObject = new JSONObject();
						// The request body is type 1, the receiver from showForUser, and the
						// checked amount.
						jsonObject.put("type", 1);
						jsonObject.put("userIdTo", targetUserId);
						jsonObject.put("gold", giftCoin);
						requestClient.send(7001, jsonObject, true, this);
					} catch (Exception e) {
						e.printStackTrace();
						okGoError(-1, getString(R.string.data_error_tip), 7001);
					}
				}
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;

			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			Window window = dialog.getWindow();
			// Width is 88% of the screen width, cut to an int: 1080 px gives 950 px. Height wraps
			// the content.
			window.setLayout((int) (dm.widthPixels * 0.88), height);
		}
	}

	@Override
	public void okGoSuccess(JSONObject jobject, Call call, Response response, int reqId, Object object) {
		if (reqId == 3010) {
			try {
				ArrayList<DaShangBean> arrayList = new ArrayList<>();
				// goldList is read as an array of plain integers, and each entry becomes one cell;
				// a missing key throws and is handled by the catch below.
				JSONArray jsonArray = jobject.getJSONArray("goldList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.optJSONObject(i);
					DaShangBean model = new DaShangBean();
					model.setCoin(jsonArray.getInt(i));
					// Only the first entry is preselected. An empty list leaves selectedIndex
					// unchanged, so the amount then comes from the text field.
					if (i == 0) {
						selectedIndex = 0;
						model.setSelect(true);
					}
					arrayList.add(model);
				}
				giftAdapter.setData(arrayList);

			} catch (Exception e) {
				// A malformed 3010 response is sent to okGoError as a 3010 failure, which closes
				// the dialog.
				okGoError(-1, getString(R.string.data_error_tip), 3010);
			}
		} else if (reqId == 7001) {
			try {
				// The session balance is replaced with the server's userGold, or 0 if that key is
				// absent.
				AppStatus.getInstance().getUserSession().setGold(jobject.optInt("userGold", 0));
				int giftCoin;
				if (selectedIndex >= 0) {
					giftCoin = giftAdapter.getData().get(selectedIndex).getCoin();
				} else {
					giftCoin = FileSizeUtils.parseInt(coinEdit.getText().toString().trim(), 0);
				}
			} catch (Exception e) {
				ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
			}
			// The dialog closes after any 7001 response that reached this method, even if updating
			// the session threw.
			dismiss();
		}
	}

	@Override
	public void okGoError(int code, String errmsg, int reqId) {
		// A non-empty server message is shown as-is; otherwise a generic service error appears.
		// Only a 3010 failure dismisses the dialog, so after a 7001 failure it stays open for
		// another try.
		if (!TextUtils.isEmpty(errmsg)) {
			ToastUtils.show(errmsg, Toast.LENGTH_SHORT);
			if (3010 == reqId) {
				dismiss();
			}
		} else {
			ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
			if (3010 == reqId) {
				dismiss();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// requestClient is null if the view was never created, so the release call is guarded.
		if (requestClient != null) {
			requestClient.release();
		}
		payCallback = null;
	}

	// Clears the selected preset amount, if any
	static void clearSelection(FragmentDialogDaShang dialog) {
		// Does nothing when no preset is selected. Otherwise it unmarks that bean, switches the
		// amount source to the text field and redraws the grid.
		if (dialog.selectedIndex >= 0) {
			dialog.giftAdapter.getData().get(dialog.selectedIndex).setSelect(false);
			dialog.selectedIndex = -1;
			dialog.giftAdapter.notifyDataSetChanged();
		}
	}

}
