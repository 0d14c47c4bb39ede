package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, as a launcher starts it: StartActivity under AppStatus against the server replacement.
 * It also writes target/start-screen.png, the first screen a user sees (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    private TestSession session;

    @Before
    public void startServer() throws Exception {
        session = new TestSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        session.close();
    }

    @Test
    public void newUserCountsDownToTheLoginScreen() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue("config 1000 stored", TestSession.idleUntil(() -> !AppStatus.getConfig().getId().isEmpty(), 10000));
        // A frame lets Glide size the splash view; its decode then posts the image.
        ImageView splash = activity.findViewById(R.id.bgSplash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue("splash shown", TestSession.idleUntil(() -> splash.getDrawable() != null, 5000));
        saveScreen(activity.getWindow().getDecorView(), new File("target/start-screen.png"));

        TextView time = activity.findViewById(R.id.tv_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("2" + activity.getString(R.string.second), time.getText().toString());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivityEn.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineStartShowsRetryThatLoadsTheConfig() throws Exception {
        session.server.stop();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View retry = activity.findViewById(R.id.retrybtn);
        assertTrue("retry shown", TestSession.idleUntil(() -> retry.getVisibility() == View.VISIBLE, 10000));

        session.close();
        session = new TestSession();
        retry.performClick();
        assertTrue("config 1000 stored", TestSession.idleUntil(() -> !AppStatus.getConfig().getId().isEmpty(), 10000));
        assertEquals(View.GONE, retry.getVisibility());
    }

    private static void saveScreen(View view, File file) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
