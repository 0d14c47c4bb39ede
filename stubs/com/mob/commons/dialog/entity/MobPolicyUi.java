// Stand-in for a Mob SDK internal (not served): the colors of the consent dialog (resource ids,
// -1 when unset, or color strings).
package com.mob.commons.dialog.entity;

/**
 * Holds three colour resource ids, each -1 until setColorIds, and three colour strings, each null
 * until setColorStrs; both setters return this for chaining, and the getters return the stored
 * values as they are.
 */
public class MobPolicyUi {

    private int backgroundColorId = -1;
    private int positiveBtnColorId = -1;
    private int negativeBtnColorId = -1;
    private String backgroundColorStr;
    private String positiveBtnColorStr;
    private String negativeBtnColorStr;

    public MobPolicyUi setColorIds(int backgroundColorId, int positiveBtnColorId, int negativeBtnColorId) {
        this.backgroundColorId = backgroundColorId;
        this.positiveBtnColorId = positiveBtnColorId;
        this.negativeBtnColorId = negativeBtnColorId;
        return this;
    }

    public MobPolicyUi setColorStrs(String backgroundColorStr, String positiveBtnColorStr, String negativeBtnColorStr) {
        this.backgroundColorStr = backgroundColorStr;
        this.positiveBtnColorStr = positiveBtnColorStr;
        this.negativeBtnColorStr = negativeBtnColorStr;
        return this;
    }

    public int getBackgroundColorId() {
        return backgroundColorId;
    }

    public int getPositiveBtnColorId() {
        return positiveBtnColorId;
    }

    public int getNegativeBtnColorId() {
        return negativeBtnColorId;
    }

    public String getBackgroundColorStr() {
        return backgroundColorStr;
    }

    public String getPositiveBtnColorStr() {
        return positiveBtnColorStr;
    }

    public String getNegativeBtnColorStr() {
        return negativeBtnColorStr;
    }
}
