/*
 * Drives the consent flow twice, first tapping Disagree and then Agree, and checks both
 * PolicyStorage and the value handed to the OperationCallback. answer() requests consent and
 * expects the next started activity to be FakeActivity.Shell. Robolectric only records that start,
 * so the test builds the shell from the intent itself, finds the AuthDialog it shows, and taps a
 * button by its text. It then runs the looper, checks that the shell is finishing, and polls up to
 * 5 s for the callback's value.
 */
package com.mob.commons.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.commons.PolicyStorage;
import com.mob.commons.dialog.entity.InternalPolicyUi;
import com.mob.tools.FakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The consent flow: PolicyDialogManager opens AuthActivity2, whose AuthDialog answer reaches MobSDK and the caller. */
@RunWith(RobolectricTestRunner.class)
public class PolicyDialogManagerTest {

    @Test
    public void rejectThenAcceptReachSdkAndCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MobSDK.init(app);

        // Disagree tells the caller false and leaves consent ungranted.
        assertFalse(answer(app, "Disagree"));
        assertFalse(PolicyStorage.isPolicyGranted());

        // Still not granted, so the dialog is asked again.
        assertTrue(answer(app, "Agree"));
        assertTrue(PolicyStorage.isPolicyGranted());
    }

    /** Asks for consent, taps the button with this text, and returns what the caller was told. */
    private static boolean answer(Application app, String button) throws InterruptedException {
        // Guarded by its own lock because onComplete may run on a thread other than the test's.
        final List<Boolean> told = new ArrayList<>();
        PolicyDialogManager.getInstance().canContinueBusiness(null,
                new InternalPolicyUi("Privacy", "Terms text", "Agree", "Disagree"),
                new OperationCallback<Boolean>() {
                    @Override
                    public void onComplete(Boolean data) {
                        synchronized (told) {
                            told.add(data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Any failure report turns into an AssertionError on whatever thread
                        // delivers it.
                        throw new AssertionError(t);
                    }
                });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FakeActivity.Shell.class.getName(), started.getComponent().getClassName());
        // setup() creates and resumes the shell, which opens the dialog.
        ActivityController<FakeActivity.Shell> host = Robolectric.buildActivity(FakeActivity.Shell.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AuthDialog);
        find(dialog.getWindow().getDecorView(), button).performClick();
        // Runs the tasks the click posted, including the shell finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.get().isFinishing());
        // The answer can arrive after the click, so the test waits up to 5 s and returns the first
        // value.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (told) {
                if (!told.isEmpty()) {
                    return told.get(0);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the caller was not told");
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly. A Button is a
     * TextView, so buttons match. Returns null when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
