/*
 * Decides whether a product may proceed under the privacy policy and, when consent is still
 * needed, shows the consent dialog. canContinueBusiness checks in order whether the policy is
 * necessary, whether it is already granted, and whether the dialog is allowed and switched on.
 * Only when consent is missing and the dialog may be shown does it build an AuthUiConfig and
 * launch AuthActivity2, which reads the config and product back from this singleton. The stored
 * product, allowed flag, color settings and config are shared state that the latest calls
 * overwrite.
 */
package com.mob.commons.dialog;

import android.content.Context;
import android.content.Intent;

import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.commons.MobProduct;
import com.mob.commons.PolicyState;
import com.mob.commons.PolicyStorage;
import com.mob.commons.dialog.entity.InternalPolicyUi;
import com.mob.commons.dialog.entity.MobPolicyUi;
import com.mob.tools.MobLog;

public class PolicyDialogManager {
    /**
     * Volatile so the double-checked lazy initialization in getInstance publishes a fully
     * constructed object.
     */
    private static volatile PolicyDialogManager instance;
    private MobProduct product;
    /**
     * Null until setPolicyAllowed or the first loadAllowed call, which caches the value read from
     * PolicyStorage.
     */
    private Boolean policyAllowed;
    private MobPolicyUi policyUi;
    private AuthUiConfig dialogConfig;

    private PolicyDialogManager() {
    }

    public static PolicyDialogManager getInstance() {
        if(instance == null) {
            synchronized(PolicyDialogManager.class) {
                if(instance == null) {
                    instance = new PolicyDialogManager();
                }
            }
        }
        return instance;
    }

    public void canContinueBusiness(MobProduct product, InternalPolicyUi iPolicyUi, OperationCallback<Boolean> callback) {
        try {
            MobLog.getInstance().d("canIContinueBusiness()");
            // Stored first so that AuthActivity2 can report the grant result for this product.
            this.product = product;
            boolean ppNece = PolicyState.isPolicyNecessary();
            MobLog.getInstance().d("====> ppNece: " + ppNece);
            // The early results are delivered synchronously on the calling thread, unlike the
            // dialog path, whose result arrives later on a new thread started by AuthActivity2.
            if(!ppNece) {
                if(callback != null) {
                    callback.onComplete(true);
                }
                return;
            }
            boolean ppGrtd = PolicyState.isPolicyGranted();
            MobLog.getInstance().d("====> ppGrtd: " + ppGrtd);
            if(ppGrtd) {
                if(callback != null) {
                    callback.onComplete(true);
                }
                return;
            }
            boolean allowDlg = loadAllowed();
            boolean dlgSwth = PolicyState.isDialogSwitchOn();
            MobLog.getInstance().d("====> allowDlg: " + allowDlg);
            MobLog.getInstance().d("====> dlgSwth: " + dlgSwth);
            // Consent is needed but the dialog may not be shown, so the answer is false and
            // nothing is displayed.
            if(!allowDlg || !dlgSwth) {
                if(callback != null) {
                    callback.onComplete(false);
                }
                return;
            }
            showDialog(iPolicyUi, callback);
        }catch(Throwable t) {
            MobLog.getInstance().e(t);
            if(callback != null) {
                callback.onFailure(t);
            }
        }
    }

    public void setPolicyAllowed(boolean allowed) {
        this.policyAllowed = allowed;
        // Persisted as well as cached, so the stored choice outlives this instance.
        PolicyStorage.setDialogAllowed(policyAllowed);
    }

    public void setPolicyUi(MobPolicyUi policyUi) {
        this.policyUi = policyUi;
    }

    public MobProduct getProduct() {
        return this.product;
    }

    public AuthUiConfig getDialogConfig() {
        return dialogConfig;
    }

    private boolean loadAllowed() {
        if(policyAllowed == null) {
            policyAllowed = PolicyStorage.getDialogAllowed();
        }
        return policyAllowed.booleanValue();
    }

    private MobPolicyUi getPolicyUi() {
        return policyUi;
    }

    private void showDialog(InternalPolicyUi iPolicyUi, OperationCallback<Boolean> callback) {
        // Built before launching so that the config is ready when AuthActivity2 reads it in its
        // first onResume.
        dialogConfig = buildDialogConfig(iPolicyUi);
        Context context = MobSDK.getContext();
        // With no SDK context nothing is shown and the callback is not called.
        if(context != null) {
            showActivity(context, callback);
        }
    }

    private void showActivity(Context context, OperationCallback<Boolean> callback) {
        AuthActivity2 activity = new AuthActivity2(callback);
        activity.show(context, new Intent());
    }

    private AuthUiConfig buildDialogConfig(InternalPolicyUi iPolicyUi) {
        AuthUiConfigBuilder builder = new AuthUiConfigBuilder();
        // Text overrides come from the internal UI; null or empty values keep the builder's
        // defaults.
        if(iPolicyUi != null) {
            builder.setTitle(iPolicyUi.getTitleText()).setContent(iPolicyUi.getContentText())
                    .setPositiveText(iPolicyUi.getPositiveBtnText())
                    .setNegativeText(iPolicyUi.getNegativeBtnText());
        }
        MobPolicyUi mUi = getPolicyUi();
        // Colors come only from the separately set MobPolicyUi; without it the dialog keeps its
        // layout colors.
        if(mUi != null) {
            builder.setNegativeColorId(mUi.getNegativeBtnColorId())
                    .setPositiveColorId(mUi.getPositiveBtnColorId())
                    .setBackgroundColorId(mUi.getBackgroundColorId())
                    .setBackgroundColorStr(mUi.getBackgroundColorStr())
                    .setPositiveColorStr(mUi.getPositiveBtnColorStr())
                    .setNegativeColorStr(mUi.getNegativeBtnColorStr());
        }
        return builder.build();
    }
}
