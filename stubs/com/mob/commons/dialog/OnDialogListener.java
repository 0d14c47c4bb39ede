// Stand-in for a Mob SDK internal (not served): the answer of the consent dialog.
package com.mob.commons.dialog;

public interface OnDialogListener {

    void onAgree();

    void onDisagree();

    void onError(Throwable t);
}
