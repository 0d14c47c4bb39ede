/*
 * Loads images into ImageViews through one application-wide Glide request manager that every load
 * method shares. Each public method adds options to a request built by request(), or by manager()
 * directly for GIFs, and ends with into(view). The two nested transformations draw the decoded
 * bitmap into a pooled bitmap cut to a circle or to rounded corners. getCacheSize and clearCache
 * work on Glide's default cache directory and its memory cache directly.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.manager.LifecycleListener;
import com.lordenia.liveabroad.application.AppStatus;

import java.io.File;
import java.util.Collections;

/**
 * Loads images into views with Glide. A model is a URL (String), a drawable resource (Integer), a File
 * or a Uri.
 */
public final class ImageLoader {

    /**
     * Built on the first call to manager and reused by every later load. The context of that first
     * call only supplies the application context.
     */
    private static RequestManager requestManager;

    static {
        // The list adapters call setTag on the image views they load into; Glide keeps its own tag apart.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    private ImageLoader() {
    }

    /**
     * One request manager for the application, started at once and never paused, as Glide keeps for
     * an application context.
     */
    private static RequestManager manager(Context context) {
        // The lifecycle lambda calls onStart on each listener as soon as it is added, so requests
        // start at once and nothing later stops them. The tree node reports no child managers.
        if (requestManager == null) {
            requestManager = new RequestManager(context.getApplicationContext(), LifecycleListener::onStart,
                    Collections::emptySet);
        }
        return requestManager;
    }

    private static DrawableRequestBuilder<Object> request(Context context, Object model) {
        return manager(context).load(model);
    }

    public static void load(Context context, Object model, ImageView view) {
        request(context, model).into(view);
    }

    /**
     * Loads with the corners rounded by radius dp.
     */
    public static void load(Context context, Object model, ImageView view, int radius) {
        // The transformations run in order, so CenterCrop first fills the target size and the
        // corners are then rounded on that cropped bitmap.
        request(context, model).bitmapTransform(new CenterCrop(context), new RoundedTransformation(context, radius)).into(view);
    }

    public static void loadWithPlaceholder(Context context, Object model, ImageView view, int placeholder) {
        // The same drawable serves as the error image, so a failed or null model leaves the
        // placeholder showing.
        request(context, model).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadWithPlaceholder(Context context, Object model, ImageView view, int placeholder, int radius) {
        request(context, model).placeholder(placeholder).error(placeholder)
                .bitmapTransform(new CenterCrop(context), new RoundedTransformation(context, radius)).into(view);
    }

    /**
     * Loads scaled to width x height pixels.
     */
    public static void loadWithPlaceholder(Context context, Object model, ImageView view, int placeholder, int width, int height) {
        // override fixes the decoded size, and centerCrop fills those pixels without stretching.
        request(context, model).placeholder(placeholder).error(placeholder).override(width, height).centerCrop().into(view);
    }

    /**
     * A user's head image; the default head shows while loading and when there is none.
     */
    public static void loadAvatar(Context context, Object model, ImageView view) {
        // A recycled view may still carry the grey filter set by loadOfflineAvatar, so it is
        // cleared before each normal avatar load.
        view.clearColorFilter();
        request(context, model).placeholder(R.drawable.pop_empty).error(R.drawable.pop_empty).dontAnimate().into(view);
    }

    /**
     * A head image in grey, for a user who is offline.
     */
    public static void loadOfflineAvatar(Context context, Object model, ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns every colour into its grey value. The filter stays on the view until
        // loadAvatar clears it.
        matrix.setSaturation(0);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
        request(context, model).placeholder(R.drawable.pop_empty).error(R.drawable.pop_empty).dontAnimate().into(view);
    }

    public static void loadCircle(Context context, Object model, ImageView view) {
        request(context, model).bitmapTransform(new CircleTransformation(context)).into(view);
    }

    public static void loadGif(Context context, int resId, ImageView view) {
        // asGif makes Glide decode the resource as an animated GIF rather than a still frame.
        manager(context).load(resId).asGif().into(view);
    }

    /**
     * Bytes held in Glide's disk cache.
     */
    public static long getCacheSize() {
        // Glide's default internal disk cache is this named directory under the app's cache dir,
        // so its size is the sum of its files.
        return dirSize(new File(AppStatus.getInstance().getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR));
    }

    /**
     * Empties Glide's memory cache now and its disk cache on a background thread.
     */
    public static void clearCache() {
        final Glide glide = Glide.get(AppStatus.getInstance());
        glide.clearMemory();
        // Glide only allows clearDiskCache off the main thread, while clearMemory must run on it.
        new Thread(glide::clearDiskCache).start();
    }

    /**
     * Adds up file lengths recursively. A missing file counts 0, and a directory whose listFiles
     * returns null adds nothing.
     */
    private static long dirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += dirSize(child);
            }
        }
        return size;
    }

    /**
     * Crops to a circle.
     */
    static final class CircleTransformation extends BitmapTransformation {

        CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Takes the centred square. For example, a 300x200 source gives size 200, x 50 and y
            // 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // Reuses a bitmap from Glide's pool when one of this size is free, and otherwise
            // allocates a new one.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // With a clamped shader on the square, a circle of radius size/2 at the centre touches
            // all four edges.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so cached circle results are kept apart from
            // other transformations.
            return "ImageLoader.CircleTransformation";
        }
    }

    /**
     * Rounds the corners by a radius given in dp.
     */
    static final class RoundedTransformation extends BitmapTransformation {
        private final float radius;

        RoundedTransformation(Context context, int radiusDp) {
            super(context);
            // Converts dp to pixels once. For example, 8 dp at density 2.0 gives a radius of 16
            // px.
            this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // Rounds the corners of the source at its own size and ignores outWidth and outHeight.
            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the id, so results with different radii are cached separately.
            return "ImageLoader.RoundedTransformation(" + radius + ")";
        }
    }
}
