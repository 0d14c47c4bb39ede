/*
 * Collects a title, an icon resource id and a confirm text through chained setters, then packs
 * them into the argument Bundle of a new FantasyNotifyDialog. Title and icon are always stored, as
 * null and 0 if never set.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.text.TextUtils;

public final class FantasyNotifyDialogBuilder {

    private int icon;
    private CharSequence title;
    private CharSequence confirmText;

    public final FantasyNotifyDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public final FantasyNotifyDialogBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public final FantasyNotifyDialogBuilder setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public final FantasyNotifyDialog build() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("title", title);
        bundle.putInt("icon", icon);
        if (!TextUtils.isEmpty(null)) {
            bundle.putCharSequence("cancel", null);
        }
        // A null or empty confirm text leaves the "confirm" key out of the arguments entirely,
        // rather than storing an empty value.
        if (!TextUtils.isEmpty(confirmText)) {
            bundle.putCharSequence("confirm", confirmText);
        }
        FantasyNotifyDialog dialog = new FantasyNotifyDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
}
