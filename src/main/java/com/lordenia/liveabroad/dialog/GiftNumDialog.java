/*
 * Popup near the bottom of the screen offering fixed gift quantities. showWithCallback stores the
 * callback and then shows the dialog. Each number button passes its quantity to the callback, and
 * every click also closes the dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.callback.SelectNumCallback;

public class GiftNumDialog extends SafeShowBaseDialog implements
		View.OnClickListener{

	private Context context;
	private String tag = "GiftNumDialog";
	private View rootView;

	private SelectNumCallback callback;

	public final void showWithCallback(Context context, FragmentManager fm, SelectNumCallback callback) {
		this.context = context;
		this.callback = callback;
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
		// Only the seven buttons wired below respond to clicks; each uses this dialog as its
		// listener.
		rootView = inflater.inflate(R.layout.popwindow_giftnum, container);

		rootView.findViewById(R.id.num_1).setOnClickListener(this);
		rootView.findViewById(R.id.num_10).setOnClickListener(this);
		rootView.findViewById(R.id.num_30).setOnClickListener(this);
		rootView.findViewById(R.id.num_66).setOnClickListener(this);
		rootView.findViewById(R.id.num_188).setOnClickListener(this);
		rootView.findViewById(R.id.num_520).setOnClickListener(this);
		rootView.findViewById(R.id.num_1314).setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if(dialog != null){
			int width = ViewGroup.LayoutParams.WRAP_CONTENT;
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;

			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// With BOTTOM gravity, y counts upward from the bottom edge, and with
			// CENTER_HORIZONTAL, x shifts right of center; both offsets are in pixels.
			window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			params.x = 120;
			params.y = 100;
			window.setAttributes(params);
			// The window wraps its content in both directions.
			window.setLayout(width, height);
		}
	}

	// 礼物选择
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.num_10:
				callback.selectNum(10);
				break;
			case R.id.num_30:
				callback.selectNum(30);
				break;
			case R.id.num_66:
				callback.selectNum(66);
				break;
			case R.id.num_188:
				callback.selectNum(188);
				break;
			case R.id.num_520:
				callback.selectNum(520);
				break;
			case R.id.num_1314:
				callback.selectNum(1314);
				break;
			// Any id without its own case falls back to a quantity of 1, the same as the num_1
			// button.
			case R.id.num_1:
			default:
				callback.selectNum(1);
				break;
		}
		// Runs after every branch, so each pick reports one number and then closes the popup.
		dismiss();
	}
}
