// Stand-in for AndPermission (not served): checks and requests runtime permissions through the
// platform (ContextCompat.checkSelfPermission / ActivityCompat.requestPermissions). A request's
// outcome is read from the platform when the asking activity resumes after the system dialog; the
// settings flow opens the app's system settings page and calls back when the activity resumes.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {

    private static final int REQUEST_CODE = 0x2E01;

    private AndPermission() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** hasPermissions, for a fragment's activity. */
    public static boolean hasPermissions(Fragment fragment, String... permissions) {
        return hasPermissions(fragment.requireContext(), permissions);
    }

    /** Starts a request from an activity. */
    public static Options with(Activity activity) {
        return new Options(activity, null);
    }

    /** Starts a request from a fragment (asked through its activity). */
    public static Options with(Fragment fragment) {
        return new Options(null, fragment);
    }

    public static final class Options {
        private final Activity activity;
        private final Fragment fragment;

        Options(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        /** Runtime permissions. */
        public Runtime runtime() {
            return new Runtime(activity != null ? activity : fragment.requireActivity());
        }
    }

    public static final class Runtime {
        private final Activity activity;

        Runtime(Activity activity) {
            this.activity = activity;
        }

        /** The permissions to ask for. */
        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(activity, permissions);
        }

        /** The app's system settings page. */
        public SettingRequest setting() {
            return new SettingRequest(activity);
        }
    }

    public static final class PermissionRequest {
        private final Activity activity;
        private final String[] permissions;
        private Rationale rationale;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        PermissionRequest(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        /** The rationale (kept, not shown). */
        public PermissionRequest rationale(Rationale rationale) {
            this.rationale = rationale;
            return this;
        }

        /** Called with all the permissions when all are granted. */
        public PermissionRequest onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        /** Called with the permissions still denied. */
        public PermissionRequest onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        /**
         * Starts: with everything granted the outcome comes at once; otherwise the platform is
         * asked and the outcome is read when the activity resumes.
         */
        public void start() {
            if (hasPermissions(activity, permissions)) {
                report();
                return;
            }
            ResumeWatcher.watch(activity, this::report);
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }

        private void report() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Arrays.asList(permissions));
                }
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }

    public static final class SettingRequest {
        private final Activity activity;
        private Setting.Action comeback;

        SettingRequest(Activity activity) {
            this.activity = activity;
        }

        /** Called when the user comes back from the settings page. */
        public SettingRequest onComeback(Setting.Action comeback) {
            this.comeback = comeback;
            return this;
        }

        /** Opens the app's system settings page. */
        public void start() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            try {
                ResumeWatcher.watch(activity, this::comeBack);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                comeBack();
            }
        }

        private void comeBack() {
            if (comeback != null) {
                comeback.onAction();
            }
        }
    }

    /**
     * Runs an action once, the next time the activity resumes (or never, if it is destroyed first).
     */
    private static final class ResumeWatcher implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final Runnable action;

        private ResumeWatcher(Activity activity, Runnable action) {
            this.activity = activity;
            this.action = action;
        }

        static void watch(Activity activity, Runnable action) {
            activity.getApplication().registerActivityLifecycleCallbacks(new ResumeWatcher(activity, action));
        }

        @Override
        public void onActivityResumed(Activity resumed) {
            if (resumed == activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                action.run();
            }
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            if (destroyed == activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(Activity created, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity started) {
        }

        @Override
        public void onActivityPaused(Activity paused) {
        }

        @Override
        public void onActivityStopped(Activity stopped) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
