/*
 * Shows a centered dialog with no title and a single VIP button, through SafeShowBaseDialog's
 * showSafely. Callers pass a VoidCallback to showWithListener, which stores it before showing. A
 * tap on the button runs that callback and then dismisses the dialog. onDestroy drops the callback
 * reference so the dialog no longer holds it.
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

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.callback.VoidCallback;

public class BuyVipChatDialog extends SafeShowBaseDialog implements View.OnClickListener {
    private VoidCallback listener;
    private View contentView;
    private String tag = "BuyVipChatDialog";

    /**
     * The listener is stored before showing because onClick reads it, and the fixed tag is used as
     * the fragment tag.
     */
    public final void showWithListener(FragmentManager manager, VoidCallback listener) {
        this.listener = listener;
        showSafely(manager,tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removing the title and making the window background transparent lets the inflated layout
        // draw its own shape.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        contentView = inflater.inflate(R.layout.fragment_dialog_buyvip_chat, container);
        contentView.findViewById(R.id.vip).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // The width is 80% of the screen width, so a display 1080 pixels wide gives an
            // 864-pixel dialog, and the height wraps the content.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            dialog.getWindow()
                    .setLayout((int) (0.8d * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip: {
                // Runs the callback before dismissing, and expects showWithListener to have
                // supplied the listener.
                listener.onDone();
                dismiss();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }
}
