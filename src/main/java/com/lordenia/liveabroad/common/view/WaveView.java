/*
 * Draws two filled sine waves clipped to the largest centred circle. Both waves rest on the
 * vertical middle and share one amplitude; the second is a quarter wave ahead and drawn over the
 * first with a higher alpha. The package-private setters store a ratio and invalidate, so each
 * animator tick becomes one redraw.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two sine waves across a circle, as the voice-room speaking animation. WaveHelper moves them by
 * setting the wave shift (0..1 of a wave length) and amplitude ratio.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path clip = new Path();
    private float waveShiftRatio;
    private float amplitudeRatio = 0.05f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setWaveShiftRatio(float ratio) {
        waveShiftRatio = ratio;
        invalidate();
    }

    void setAmplitudeRatio(float ratio) {
        amplitudeRatio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is zero; returning here also keeps drawWave from dividing by a
        // zero width.
        if (w == 0 || h == 0) {
            return;
        }
        clip.reset();
        // The radius is half the shorter side: a 200 x 100 view gets a circle of radius 50 at
        // (100, 50).
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        // Both colours share one RGB; only the alpha differs, 0x66 for the back wave and 0x99 for
        // the front one.
        drawWave(canvas, w, h, waveShiftRatio, 0x6628C8FF);
        drawWave(canvas, w, h, waveShiftRatio + 0.25f, 0x9928C8FF);
        canvas.restoreToCount(save);
    }

    private void drawWave(Canvas canvas, int w, int h, float shift, int color) {
        // The amplitude scales with height: h = 100 and ratio 0.05 put crests 5 px above and below
        // the middle line at 50.
        float amplitude = h * amplitudeRatio;
        float level = h / 2f;
        path.reset();
        // The path starts at the bottom-left, follows the wave and returns along the bottom edge,
        // so it fills the area under the wave.
        path.moveTo(0, h);
        // Sampling every 2 px; when w is odd the last sample is w - 1 and the lineTo(w, h) below
        // closes the right edge.
        for (int x = 0; x <= w; x += 2) {
            // x / w spans exactly one wave across the width, and shift adds phase: at x = 0 with
            // shift 0.25 the sine is 1, so y = level + amplitude, below the middle because y grows
            // downward.
            double angle = 2 * Math.PI * (x / (double) w + shift);
            path.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        path.lineTo(w, h);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
