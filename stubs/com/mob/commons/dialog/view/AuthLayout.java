// Stand-in for a Mob SDK internal (not served): the empty, full-screen backdrop behind the consent
// dialog.
package com.mob.commons.dialog.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AuthLayout {

    private final Context context;

    public AuthLayout(Context context) {
        this.context = context;
    }

    public View build() {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }
}
