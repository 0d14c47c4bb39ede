// Stand-in for the Mob tools "fake activity" (not served): a screen object that show() runs inside
// the host activity FakeActivity.Shell (which the manifest must declare); the host passes its
// lifecycle on.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FakeActivity {

    private static final String EXTRA_KEY = "com.mob.tools.FakeActivity.key";
    private static final Map<String, FakeActivity> pending = new HashMap<>();
    private static int nextKey;

    protected Activity activity;

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void setContentView(View view) {
        activity.setContentView(view);
    }

    /** Starts the host activity, which runs this screen. */
    public void show(Context context, Intent intent) {
        String key;
        synchronized (pending) {
            key = String.valueOf(nextKey++);
            pending.put(key, this);
        }
        Intent start = intent == null ? new Intent() : new Intent(intent);
        start.setClass(context, Shell.class);
        start.putExtra(EXTRA_KEY, key);
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }

    /** The host activity of a FakeActivity. */
    public static class Shell extends Activity {

        private FakeActivity screen;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            synchronized (pending) {
                screen = pending.remove(getIntent().getStringExtra(EXTRA_KEY));
            }
            if (screen == null) {
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
            screen.activity = this;
            screen.onCreate();
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            if (screen != null) {
                screen.onResume();
            }
        }

        @Override
        protected void onDestroy() {
            if (screen != null) {
                screen.onDestroy();
            }
            super.onDestroy();
        }
    }
}
