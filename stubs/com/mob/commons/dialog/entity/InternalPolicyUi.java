// Stand-in for a Mob SDK internal (not served): the texts of the consent dialog.
package com.mob.commons.dialog.entity;

/**
 * Holds the four dialog texts given to the constructor; each getter returns its argument
 * unchanged, null included.
 */
public class InternalPolicyUi {

    private final String titleText;
    private final String contentText;
    private final String positiveBtnText;
    private final String negativeBtnText;

    public InternalPolicyUi(String titleText, String contentText, String positiveBtnText, String negativeBtnText) {
        this.titleText = titleText;
        this.contentText = contentText;
        this.positiveBtnText = positiveBtnText;
        this.negativeBtnText = negativeBtnText;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getContentText() {
        return contentText;
    }

    public String getPositiveBtnText() {
        return positiveBtnText;
    }

    public String getNegativeBtnText() {
        return negativeBtnText;
    }
}
