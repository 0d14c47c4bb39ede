// Stand-in for Advanced Luban (not served): compresses image files to JPEG copies in the app's cache
// that fit a pixel box and a size limit (scaled down with BitmapFactory, quality lowered with
// Bitmap.compress). The work runs on a background thread; the listener is called on the main thread.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Compresses each file to a JPEG in the cache directory, shrinking it to fit a box and then
 * lowering quality in steps of ten until it fits a size limit. Unlike Advanced Luban, whose first
 * and third gears follow their own sizing rules, every gear except CUSTOM_GEAR here uses a
 * 1280-pixel box and 200 KB, and only CUSTOM_GEAR is defined.
 */
public class Luban {

    /** The gear that uses the limits set on the builder; other gears use the default limits. */
    public static final int CUSTOM_GEAR = 4;

    private static final int DEFAULT_MAX_SIDE = 1280;
    private static final int DEFAULT_MAX_KB = 200;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final File cacheDir;
    private final List<File> files;
    private int gear = CUSTOM_GEAR;
    private int maxSizeKb;
    private int maxWidth;
    private int maxHeight;

    private Luban(Context context, List<File> files) {
        this.cacheDir = new File(context.getCacheDir(), "luban_disk_cache");
        this.files = files;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, Collections.singletonList(file));
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** Largest output size in KB (0 = the default). */
    public Luban setMaxSize(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    public Luban setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Luban setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public void launch(final OnMultiCompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        WORKER.execute(() -> {
            try {
                List<File> results = new ArrayList<>();
                for (File file : files) {
                    results.add(compressOne(file));
                }
                main.post(() -> listener.onSuccess(results));
            } catch (Throwable e) {
                main.post(() -> listener.onError(e));
            }
        });
    }

    private File compressOne(File source) throws IOException {
        boolean custom = gear == CUSTOM_GEAR;
        int boxWidth = custom && maxWidth > 0 ? maxWidth : DEFAULT_MAX_SIDE;
        int boxHeight = custom && maxHeight > 0 ? maxHeight : DEFAULT_MAX_SIDE;
        int limitBytes = (custom && maxSizeKb > 0 ? maxSizeKb : DEFAULT_MAX_KB) * 1024;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        // Decode at the largest power-of-two reduction that still covers the box.
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= boxWidth && bounds.outHeight / (sample * 2) >= boxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        float scale = Math.min(1f, Math.min(boxWidth / (float) bitmap.getWidth(), boxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > limitBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();

        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        File target = File.createTempFile("luban_", ".jpg", cacheDir);
        try (FileOutputStream stream = new FileOutputStream(target)) {
            out.writeTo(stream);
        }
        return target;
    }
}
