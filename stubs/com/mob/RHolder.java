// Stand-in for the Mob SDK core (not served): the resource ids of the consent screen, looked up by
// name in the app's resources (0 when the app has none).
package com.mob;

import com.mob.commons.dialog.utils.ResourceHelper;

public final class RHolder {

    private static final RHolder INSTANCE = new RHolder();

    private RHolder() {
    }

    public static RHolder getInstance() {
        return INSTANCE;
    }

    public int getActivityThemeId() {
        return ResourceHelper.getStyleRes(MobSDK.getContext(), "mobcommon_TranslucentTheme");
    }

    public int getDialogThemeId() {
        return ResourceHelper.getStyleRes(MobSDK.getContext(), "mobcommon_DialogStyle");
    }

    public int getDialogLayoutId() {
        return ResourceHelper.getLayoutRes(MobSDK.getContext(), "mobcommon_authorize_dialog");
    }
}
