/*
 * Hosts the privacy-consent dialog inside a FakeActivity and turns the user's choice into a
 * Boolean result. onCreate applies a theme, falling back to a named translucent style, and
 * installs an AuthLayout. The first onResume then builds an AuthDialog from the config held by the
 * PolicyDialogManager singleton. Agree, disagree and dialog errors all end in finishWithResult,
 * which reports the choice through MobSDK.submitPermissionGrantResult, hands it to the caller's
 * callback on a new thread, and finishes the activity.
 */
package com.mob.commons.dialog;

import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.RHolder;
import com.mob.commons.dialog.view.AuthLayout;
import com.mob.commons.dialog.utils.ResourceHelper;
import com.mob.tools.FakeActivity;
import com.mob.tools.MobLog;

public class AuthActivity2 extends FakeActivity {
    /**
     * Receives the outcome for the caller; may be null, in which case notifyCallback does nothing.
     */
    private OperationCallback<Boolean> callback;
    private AuthDialog authDialog;

    public AuthActivity2(OperationCallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        //set activity theme
        int activityTheme = RHolder.getInstance().getActivityThemeId();
        // If the configured theme id cannot be applied, the named translucent style is tried
        // instead; if that also fails, the first error t is delivered to the callback as a failure
        // and the activity is asked to finish.
        try {
            activity.setTheme(activityTheme);
        } catch(Throwable t) {
            MobLog.getInstance().e(t);
            try {
                int styleId = ResourceHelper.getStyleRes(activity, "mobcommon_TranslucentTheme");
                activity.setTheme(styleId);
            } catch(Throwable t1) {
                MobLog.getInstance().e(t1);
                notifyCallback(callback, t);
                activity.finish();
            }
        }
        super.onCreate();
        setContentView(new AuthLayout(activity).build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is built on the first resume only and stays open across later resumes.
        if (authDialog == null) {
            showAuthDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showAuthDialog() {
        AuthUiConfig dialogConf = PolicyDialogManager.getInstance().getDialogConfig();
        // Each dialog outcome maps to a result: agree gives true, while disagree and error both
        // give false.
        AuthDialog dialog = new AuthDialog(activity, dialogConf, new OnDialogListener() {
            @Override
            public void onAgree() {
                finishWithResult(true);
            }

            @Override
            public void onDisagree() {
                finishWithResult(false);
            }

            @Override
            public void onError(Throwable t) {
                activity.finish();
                finishWithResult(false);
            }
        });
        // Assigned before show() so that later onResume calls see a non-null field and do not
        // build a second dialog.
        authDialog = dialog;
        dialog.show();
    }

    private void submitResult(boolean accepted) {
        // The product reported is whatever PolicyDialogManager.canContinueBusiness last stored;
        // success or failure of this submission is only logged and does not change the result
        // given to the callback.
        MobSDK.submitPermissionGrantResult(accepted, PolicyDialogManager.getInstance().getProduct(),
                        new OperationCallback<Void>() {
                            @Override
                            public void onComplete(Void data) {
                                MobLog.getInstance().d("Submit pp grnt rst: S.");
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                MobLog.getInstance().d("Submit pp grnt rst: F.");
                            }
                        });
    }

    /**
     * The grant result is submitted first, then the caller is notified, and only then does the
     * activity finish.
     */
    final void finishWithResult(boolean result) {
        submitResult(result);
        notifyCallback(callback, result);
        activity.finish();
    }

    // Delivers a Throwable as failure or a Boolean as result on a new thread
    private void notifyCallback(final OperationCallback<Boolean> callback, final Object result) {
        if(callback == null) {
            return;
        }
        // Runs the callback off the calling thread, so callers cannot assume it executes on the UI
        // thread. Exceptions thrown by the callback are caught and logged, and a result that is
        // neither Throwable nor Boolean is ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(result instanceof Throwable) {
                        callback.onFailure((Throwable) result);
                    }else if(result instanceof Boolean) {
                        callback.onComplete((Boolean) result);
                    }
                } catch(Throwable t) {
                    MobLog.getInstance().e(t);
                }
            }
        }).start();
    }
}
