/*
 * Styles a TextView as a level badge. The background is picked by five-level band, and the text
 * shows the number as LV.n for wealth or ★n for diamond. The equals, hashCode, toString and getter
 * methods read no fields and work only from fixed null or zero values.
 */
package com.lordenia.liveabroad.common2;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;

public class LevelBadge {
    @SuppressLint("DefaultLocale")
    public static void setWealthLevel(int level, TextView view) {
        // Example: level 12 falls in 11 to 15, so the lv11 drawable and the text LV.12 are set; a
        // level of 0 or less, or above 20, keeps the old background.
        if (level > 0 && level <= 5) {
            view.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.wealth_lv1));
        } else if (level >= 6 && level <= 10) {
            view.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.wealth_lv6));
        } else if (level >= 11 && level <= 15) {
            view.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.wealth_lv11));
        } else if (level >= 16 && level <= 20) {
            view.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.wealth_lv16));
        }
        // The text is set for every level, including ones outside the drawable bands; %d is
        // formatted with the default locale.
        view.setText(String.format("LV.%d", level));
    }

    /**
     * Uses the same bands as setWealthLevel with the diamond drawables, and puts a star before the
     * number.
     */
    public static void setDiamondLevel(int level, TextView view) {
        if (level > 0 && level <= 5) {
            view.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.diamond_lv1));
        } else if (level >= 6 && level <= 10) {
            view.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.diamond_lv6));
        } else if (level >= 11 && level <= 15) {
            view.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.diamond_lv11));
        } else if (level >= 16 && level <= 20) {
            view.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.diamond_lv16));
        }
        view.setText(String.format("★%d", level));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LevelBadge that = (LevelBadge) o;
        // bundleName is always null here, so distinct instances never compare equal and only the
        // identity check above returns true.
        String bundleName = null;
        return !TextUtils.isEmpty(bundleName) && bundleName.equals(that.getBundleName());
    }

    /**
     * Always 0, which agrees with equals, since only identical instances are equal.
     */
    @Override
    public int hashCode() {
        String bundleName = null;
        return !TextUtils.isEmpty(bundleName) ? bundleName.hashCode() : 0;
    }

    /**
     * Prints the same Effect string with null names and zero numbers for every instance.
     */
    @Override
    public String toString() {
        String bundleName = null;
        String path = null;
        int resId = 0;
        int maxFace = 0;
        int effectType = 0;
        int description = 0;
        return "Effect{" +
                "bundleName='" + bundleName + '\'' +
                ", resId=" + resId +
                ", path='" + path + '\'' +
                ", maxFace=" + maxFace +
                ", effectType=" + effectType +
                ", description=" + description +
                '}';
    }

    /**
     * The getters return constants: null for the bundle name and 0 for the others.
     */
    public String getBundleName() {
        return null;
    }

    public int getResId() {
        return 0;
    }

    public int getMaxFace() {
        return 0;
    }
}
