/*
 * Builds a simple alert with a title, a message and one or two buttons, shown through showSafely
 * under the tag notifyDialog. Each of the three show methods stores the texts and listeners in
 * fields and then shows the fragment. onCreateDialog reads those fields when the dialog is
 * created, so they must be set before showing. showWithListeners always makes the dialog
 * non-cancelable.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

public class NotifyDialog extends SafeShowBaseDialog {


    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private String TAG = "notifyDialog";
    /**
     * onCreateDialog adds a negative button only when this is non-null; show and
     * showWithPositiveListener leave it untouched, so on a fresh instance they add none.
     */
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    public final void show(String title, String message, String positiveText, boolean isCancel, FragmentManager fragmentManager) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        positiveListener = new NotifyDialogNoopClickListener(this);

        // Passing true leaves cancelability as it already is, rather than calling
        // setCancelable(true).
        if (!isCancel) {
            setCancelable(false);
        }

        showSafely(fragmentManager, TAG);

    }

    public final void showWithPositiveListener(String title, String message, String positiveText, boolean isCancel, FragmentManager fragmentManager, DialogInterface.OnClickListener onClickListener) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        // A null onClickListener is stored as is, and onCreateDialog still adds the positive
        // button with it.
        this.positiveListener = onClickListener;

        if (!isCancel) {
            setCancelable(false);
        }

        showSafely(fragmentManager, TAG);

    }

    public final void showWithListeners(String title, String message, String negativeText, String positiveText, FragmentManager fragmentManager, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
        setCancelable(false);

        showSafely(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(this.title)
                .setMessage(this.message)
                .setPositiveButton(this.positiveText, positiveListener);

        // negativeText is used only when a negative listener exists; text alone adds no button.
        if (this.negativeListener != null) {
            builder.setNegativeButton(this.negativeText, negativeListener);
        }

        return builder.create();
    }
}
