/*
 * Builds a non-cancelable consent AlertDialog from an inflated layout and forwards button clicks
 * to an OnDialogListener. The constructor computes the width as 70% of the screen height in
 * landscape, or of the width otherwise, and inflates the root view. onCreate installs that view,
 * then bindViews finds the title, content and button views, applyConfig writes texts and colors
 * from an AuthUiConfig, and bindListeners wires the buttons. Any failure in onCreate dismisses the
 * dialog and reports the error through listener.onError.
 */
package com.mob.commons.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mob.RHolder;
import com.mob.commons.dialog.utils.ResourceHelper;
import com.mob.tools.MobLog;
import com.mob.tools.utils.ReflectHelper;

public class AuthDialog extends AlertDialog {
    private Context context;
    private int dialogWidth;
    private ViewGroup rootView;
    private AuthUiConfig config;
    private TextView titleView;
    private TextView contentView;
    private TextView rejectView;
    private TextView acceptView;
    /**
     * Gets onAgree or onDisagree after a button dismisses the dialog, or onError if setting up the
     * views in onCreate fails.
     */
    OnDialogListener listener;

    public AuthDialog(Context context, AuthUiConfig config, OnDialogListener listener) {
        super(context, RHolder.getInstance().getDialogThemeId());
        {
            this.context = context;
            this.config = config;
            this.listener = listener;

            // Example: in landscape with a reported size of {2340, 1080}, dialogWidth = (int)(1080
            // * 0.7) = 756. If getScreenSize falls back to {0, 0}, the width becomes 0.
            if(this.context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE){
                dialogWidth =(int)(getScreenHeight(context)*0.7);
            }
            else {
                dialogWidth =(int)(getScreenWidth(context)*0.7);
            }
            // The dialog can be closed only through its buttons, because back presses and outside
            // touches are ignored.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
        // Inflated without a parent; the layout params are supplied later, in onCreate.
        rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(RHolder.getInstance().getDialogLayoutId(), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // The width is the precomputed dialogWidth, the height wraps the content, and the
            // weight is 0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT,0);
            setContentView(rootView, params);
            bindViews();
            bindListeners();
        } catch(Throwable t){
            MobLog.getInstance().d(t);
            dismiss();
            listener.onError(t);
        }
    }

    private void bindViews(){
        // Views are first looked up by child position: title at 0, scroll view at 2, button row at
        // 4, and buttons at 0 and 2 within the row. The code falls back to id lookups by resource
        // name only when a position is empty, and the casts assume this layout shape.
        titleView = (TextView) rootView.getChildAt(0);
        if(titleView == null) {
            titleView = (TextView) rootView.findViewById(ResourceHelper.getIdRes(context, "mobcommon_authorize_dialog_title_tv"));
        }
        ScrollView scrollView = (ScrollView) rootView.getChildAt(2);
        if(scrollView !=null) {
           contentView = (TextView) scrollView.getChildAt(0);
            if(contentView == null) {
                contentView = (TextView) rootView.findViewById(ResourceHelper.getIdRes(context, "mobcommon_authorize_dialog_content_tv"));
            }
        }
        if(contentView != null) {
            // LinkMovementMethod makes links in the content, such as the anchor in the default
            // HTML text, respond to taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        LinearLayout llyBtns = (LinearLayout) rootView.getChildAt(4);
        if(llyBtns != null) {
            rejectView = (TextView) llyBtns.getChildAt(0);
            if(rejectView == null) {
                rejectView = (TextView) rootView.findViewById(ResourceHelper.getIdRes(context, "mobcommon_authorize_dialog_reject_tv"));
            }
            acceptView = (TextView) llyBtns.getChildAt(2);
            if(acceptView == null) {
                acceptView = (TextView) rootView.findViewById(ResourceHelper.getIdRes(context, "mobcommon_authorize_dialog_accept_tv"));
            }
        }
        // Runs after the lookups above because it writes directly into the found views.
        applyConfig();
    }

    private void applyConfig(){
        // Best-effort: an exception here, such as from a missing view, is logged and the remaining
        // customization is skipped, leaving the layout's own text and colors.
        try {
            if (config != null){
                int ready;
                ready = config.getTextSize();
                // Non-positive sizes keep the layout default; the builder seeds this value with
                // 18.
                if(ready > 0) {
                    titleView.setTextSize(ready);
                }
                String str = config.getTitle();
                if(!TextUtils.isEmpty(str)) {
                    titleView.setText(str);
                }
                str = config.getContent();
                if(!TextUtils.isEmpty(str)) {
                    // Content is parsed as HTML, so markup such as the anchor in the default
                    // content becomes a clickable span.
                    Spanned li = Html.fromHtml(str);
                    if(li != null) {
                        contentView.setText(li);
                    }
                }
                str = config.getPositiveText();
                if(!TextUtils.isEmpty(str)) {
                    acceptView.setText(str);
                }
                str = config.getNegativeText();
                if(!TextUtils.isEmpty(str)) {
                    rejectView.setText(str);
                }
                // Assumes the background is a GradientDrawable so its fill color can be replaced;
                // any other drawable type throws and ends customization through the outer catch.
                GradientDrawable clr = ((GradientDrawable) rootView.getBackground());
                if(clr != null) {
                    // Precedence: a color resolved from the resource id is used when it is
                    // non-zero. Otherwise the string is parsed with Color.parseColor, e.g.
                    // "#FF0000". A resolved value of 0 counts as unset.
                    ready = ResourceHelper.getColor(config.getBackgroundColorId());
                    if(ready != 0) {
                        clr.setColor(ready);
                    }else {
                        str = config.getBackgroundColorStr();
                        if(!TextUtils.isEmpty(str)) {
                            try {
                                clr.setColor(Color.parseColor(str));
                            } catch(Throwable t) {
                                // A malformed color string is logged and leaves only this color
                                // unchanged; the later steps still run.
                                MobLog.getInstance().e("Parse color failed", t);
                            }
                        }
                    }
                }
                clr = (GradientDrawable) acceptView.getBackground();
                if(clr != null) {
                    ready = ResourceHelper.getColor(config.getPositiveColorId());
                    if(ready != 0) {
                        clr.setColor(ready);
                    }else {
                        str = config.getPositiveColorStr();
                        if(!TextUtils.isEmpty(str)) {
                            try {
                                clr.setColor(Color.parseColor(str));
                            } catch(Throwable t) {
                                MobLog.getInstance().e("Parse color failed", t);
                            }
                        }
                    }
                }
                clr = (GradientDrawable) rejectView.getBackground();
                if(clr != null) {
                    ready = ResourceHelper.getColor(config.getNegativeColorId());
                    if(ready != 0) {
                        clr.setColor(ready);
                    }else {
                        str = config.getNegativeColorStr();
                        if(!TextUtils.isEmpty(str)) {
                            try {
                                clr.setColor(Color.parseColor(str));
                            } catch(Throwable t) {
                                MobLog.getInstance().e("Parse color failed", t);
                            }
                        }
                    }
                }
            }
        } catch(Throwable t) {
            MobLog.getInstance().e(t, "Customize auth dialog ui exception.");
        }
    }

    private void bindListeners() {
        // Each button dismisses the dialog before notifying the listener.
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthDialog.this.dismiss();
                listener.onAgree();
            }
        });
        rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthDialog.this.dismiss();
                listener.onDisagree();
            }
        });
    }

    private int getScreenWidth(Context context) {
        int[] size = getScreenSize(context);
        return size[0];
    }

    private int getScreenHeight(Context context) {
        int[] size = getScreenSize(context);
        return size[1];
    }

    /**
     * Returns {width, height} in pixels, or {0, 0} when the window service or the size lookup
     * fails. Below API 17 it reads display metrics; from API 17 it calls getRealSize reflectively
     * on the display.
     */
    private int[] getScreenSize(Context context) {
        WindowManager wm = null;
        try {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } catch(Throwable t) {
            MobLog.getInstance().w(t, "get ScreenSize Exception");
        }
        if (null == wm) {
            return new int[]{0, 0};
        }
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT < 17) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            return new int[]{dm.widthPixels, dm.heightPixels};
        }
        try {
            Point size = new Point();
            ReflectHelper.invokeInstanceMethod(display, "getRealSize", new Object[] { size });
            return new int[]{size.x, size.y};
        } catch(Throwable t) {
            MobLog.getInstance().w(t, "get SCreenSize Exception");
        }
        return new int[]{0, 0};
    }
}
