/*
 * Shows a list of payment methods chosen from the app's channel and config, and reports the picked
 * method's id to a PositionCallback. show stores the callback and adds the dialog through
 * showSafely. onCreateView builds the list and wires the item and finish clicks, onStart sizes the
 * window, and onDestroy drops the callback. An item tap sends its payId and then closes the
 * dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.LocalPaywayAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.PositionCallback;
import com.lordenia.liveabroad.entity.LocalPayway;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.payment.VisaCheckoutPayment;
import com.lordenia.liveabroad.utils.ChannelUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PaywayDialog extends SafeShowBaseDialog implements View.OnClickListener {


    private String TAG = "PaywayDialog";

    private RecyclerView paywayList;

    /**
     * Set only by show and cleared in onDestroy; item clicks skip the call while it is null.
     */
    PositionCallback paymentCallback;
    LocalPaywayAdapter adapter;
    VisaCheckoutPayment paymentHelper;
    private String channel;
    private View rootView;

    public final void show(FragmentManager manager, PositionCallback paymentCallback) {
        this.paymentCallback = paymentCallback;
        showSafely(manager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog window gets no title bar and a transparent background, so only the inflated
        // layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_dialog_payway, container);

        // 设置RecyclerView
        paywayList = (RecyclerView) rootView.findViewById(R.id.rvPayway);
        paywayList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.dividier));
        paywayList.addItemDecoration(itemDecoration);
        adapter = new LocalPaywayAdapter(new ArrayList<>());
        paywayList.setAdapter(adapter);

        // Three channel cases give different lists: a channel containing "google", a domestic or
        // Samsung channel, and every other channel, which gets ids 1 and 2.
        channel = ToastUtils.getChannel(AppStatus.getInstance());
        if (channel.contains("google")) {
            // Inside each branch this local list shadows the RecyclerView field of the same name.
            // With versionVerify 1 and a UMENG_CHANNEL containing "google", the list is Google
            // only (id 4). Otherwise Google is joined by Payssion (7) when payssionIsHide is 1 and
            // by PayPal (8) when versionVerify is not 1. So payssionIsHide 1 with versionVerify 0
            // gives ids 4, 7 and 8.
            List<LocalPayway> paywayList = new ArrayList<>();
            if (AppStatus.getInstance().getConfig().getVersionVerify() == 1 && ChannelUtils.getMetaData(getActivity(), "UMENG_CHANNEL").contains("google")) {
                paywayList.add(new LocalPayway(4, getString(R.string.payway_google), R.drawable.payway_google));
            } else {
                paywayList.add(new LocalPayway(4, getString(R.string.payway_google), R.drawable.payway_google));
                if (AppStatus.getInstance().getConfig().getPayssionIsHide() == 1) {
                    paywayList.add(new LocalPayway(7, getString(R.string.payway_payssion), R.drawable.payway_payssion));
                }
                if (AppStatus.getInstance().getConfig().getVersionVerify() != 1) {
                    paywayList.add(new LocalPayway(8, getString(R.string.payway_paypal), R.drawable.payway_paypal));
                }
            }
            adapter.addData(paywayList);
        } else if (FileSizeUtils.isDomestic(channel) || FileSizeUtils.isSamsungChannel()) {

            List<LocalPayway> paywayList = new ArrayList<>();
            // PayPal (8) always comes first here, and Samsung (9) is added only for the Samsung
            // channel.
            paywayList.add(new LocalPayway(8, getString(R.string.payway_paypal), R.drawable.payway_paypal));
            if (FileSizeUtils.isSamsungChannel()) {
                paywayList.add(new LocalPayway(9, "Samsung", R.drawable.payway_samsung));
            }
            adapter.addData(paywayList);
        } else {
            List<LocalPayway> paywayList = new ArrayList<>();
            paywayList.add(new LocalPayway(1, getString(R.string.payway_wx), R.drawable.payway_wx));
            paywayList.add(new LocalPayway(2, getString(R.string.payway_zfb), R.drawable.payway_zfb));
            adapter.addData(paywayList);
        }
        rootView.findViewById(R.id.finish).setOnClickListener(this);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The callback receives the tapped row's payId, not its position, so reordering the
            // lists does not change the ids sent.
            LocalPayway localPayway = (LocalPayway) adapter.getData().get(position);
            if (paymentCallback != null)
                paymentCallback.onPosition(localPayway.getPayId());
            dismiss();
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Window window = dialog.getWindow();
            // The width is 85% of the screen width, truncated to whole pixels: a 1080-pixel-wide
            // display gives 918. The height wraps the content.
            window.setLayout((int) ((double) metrics.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the callback here keeps the destroyed dialog from holding on to the caller that
        // passed it to show.
        paymentCallback = null;
    }
}
