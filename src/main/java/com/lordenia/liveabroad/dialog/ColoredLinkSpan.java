/*
 * Clickable text span that draws its link in the app's blue color, with no underline and no
 * shadow. The dialog is held only to read resources, and subclasses supply the click action.
 */
package com.lordenia.liveabroad.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.bingoshow.msapp.R;

class ColoredLinkSpan extends ClickableSpan {

    private UserAgreementDialog dialog;

    ColoredLinkSpan(UserAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The default link style is applied first and then overridden, so the underline and color
        // set below win.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(dialog.getResources().getColor(R.color.blue));
        ds.clearShadowLayer();
    }

    /**
     * Does nothing here; AgreementLinkSpan overrides this to ask for the policy.
     */
    @Override
    public void onClick(@NonNull View widget) {

    }

}
