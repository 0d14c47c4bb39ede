/*
 * Non-cancelable dialog that shows one line of text in a fixed layout. The message can be set
 * before or after the view exists: onCreate applies a stored message, and setMessage updates the
 * view once it has been created. show and dismiss do nothing while the owning activity is missing
 * or destroyed, and they print any exception instead of throwing it.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bingoshow.msapp.R;

public final class MessageDialog extends Dialog {


    private TextView messageView;
    private boolean cancelable = false;
    private boolean canceledOnTouchOutside = false;
    private boolean flag = false;
    private String message = null;

    private Activity activity;


    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException.
     */
    private MessageDialog(Context context, int theme) {
        super(context, R.style.CustomTheme_Dialog_NoDim);
        this.activity = (Activity) context;
    }
    public MessageDialog(Context context, String msg) {
        this(context, R.style.CustomTheme_Dialog_NoDim);
        this.message = msg;
    }


    public MessageDialog(Context context) {
        this(context, R.style.CustomTheme_Dialog_NoDim);
    }

    /**
     * The message is always stored, but the view only changes when it exists and the text is
     * non-empty; a null or empty message leaves the old text showing.
     */
    public void setMessage(String message) {
        this.message = message;
        if(!TextUtils.isEmpty(message) && messageView != null)
            messageView.setText(message);
    }

    @Override
    public void show() {
        try {
            // Showing or dismissing a dialog for a destroyed activity can fail, so this check and
            // the catch below keep those calls from crashing the app.
            if(activity == null || activity.isDestroyed()){
                return;
            }else{
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            if(activity == null || activity.isDestroyed()){
                return;
            }else{
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_avld);
        messageView = findViewById(R.id.msg);
        // The dialog cannot be closed by the back key or an outside touch, so the calling code
        // must call dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if ((message != null) && (message.length() > 0)) {
            messageView.setText(message);
        }
    }

}
