package com.lordenia.liveabroad.faceunity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lordenia.liveabroad.faceunity.BeautyRenderer;

/**
 * The beauty panel of the host screen: one seek bar for the beauty level of the bound renderer,
 * 0 (off) to 100 (full). Moving it sets the renderer's level and reports the new level.
 */
public class BeautyControlView extends LinearLayout {

    public interface OnLevelChangeListener {
        void onLevelChange(float level);
    }

    private final SeekBar levelBar;
    private BeautyRenderer renderer;
    private OnLevelChangeListener levelChangeListener;

    public BeautyControlView(Context context) {
        this(context, null);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        levelBar = new SeekBar(context);
        levelBar.setMax(100);
        levelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    onLevelChanged(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(levelBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Binds the panel to the renderer and sets both to the given level, 0 (off) to 1 (full).
     */
    public void setRenderer(BeautyRenderer renderer, float level) {
        this.renderer = renderer;
        renderer.setLevel(level);
        levelBar.setProgress(Math.round(renderer.getLevel() * 100));
    }

    public void setOnLevelChangeListener(OnLevelChangeListener listener) {
        this.levelChangeListener = listener;
    }

    private void onLevelChanged(float level) {
        if (renderer != null) {
            renderer.setLevel(level);
        }
        if (levelChangeListener != null) {
            levelChangeListener.onLevelChange(level);
        }
    }
}
