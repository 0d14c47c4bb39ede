/*
 * Shows a wheel picker of prices for one kind of paid chat, titled by priceType (1, 2 or 3).
 * showDialog stores the type, price list, start position and PairCallback before showSafely.
 * onCreateView formats each price into a label and loads the labels into the LoopView, whose
 * selections go to a PriceSelectedListener built with this dialog. onStart sizes the window to 90%
 * of the screen width.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.Wheelview.LoopView;
import com.lordenia.liveabroad.callback.PairCallback;

import java.util.ArrayList;

public class SetPriceDialog extends SafeShowBaseDialog {
    private View rootView;
    private TextView titleView;
    private LoopView loopView;

    /**
     * The values 1, 2 and 3 pick the title, and 3 also picks a different label format. Any other
     * value leaves the title as the layout defines it.
     */
    int priceType;
    /**
     * The index into prices that is shown first; it is passed to loopView.setInitPosition.
     */
    int initPosition;
    PairCallback listener;
    /**
     * Must be set through showDialog before the view is created. Each entry becomes the label at
     * the same index.
     */
    ArrayList<Integer> prices;

    private String tag = "SetPriceDialog";

    public void showDialog(FragmentManager manager, int priceType, ArrayList<Integer> prices, PairCallback callback, int initPosition) {
        this.initPosition = initPosition;
        this.priceType = priceType;
        this.prices = prices;
        this.listener = callback;
        super.showSafely(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_dialog_setprice, container);

        titleView = rootView.findViewById(R.id.title);
        loopView = rootView.findViewById(R.id.loopView);

        // 1 video, 2 audio, 3 text
        switch (priceType) {
            case 3:
                titleView.setText(getResources().getString(R.string.setprice_dialog_txt));
                break;
            case 2:
                titleView.setText(getResources().getString(R.string.setprice_dialog_audio));
                break;
            case 1:
                titleView.setText(getResources().getString(R.string.setprice_dialog_vedio));
                break;
            default:
                break;
        }

        // Five rows of the wheel are visible at once.
        loopView.setItemsVisibleCount(5);
        ArrayList<String> priceStrs = new ArrayList<>();
        for (int i = 0 ; i < prices.size(); i++) {
            // For a price of 10, type 3 formats 10 with setprice_dialog_tiao, and any other type
            // formats it with setprice_dialog_miu.
            if (priceType == 3) {
                priceStrs.add(String.format(getResources().getString(R.string.setprice_dialog_tiao), prices.get(i)));
            } else {
                priceStrs.add(String.format(getResources().getString(R.string.setprice_dialog_miu), prices.get(i)));
            }
        }
        loopView.setItems(priceStrs);
        loopView.setInitPosition(initPosition);

        // The listener is built with this dialog, whose package-private fields hold the prices and
        // the callback.
        loopView.setListener(new PriceSelectedListener(this));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = dialog.getWindow();
            // For example, a 1080 px wide screen gives a 972 px wide dialog; the height wraps the
            // content.
            dialogWindow.setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
